/*
 * Holds the class names whose XLog output is enabled, in one static list shared across the process
 * and mirrored in the private SharedPreferences file "XLog". Reading and replacing the list are
 * synchronized on the class.
 */
package com.fennonia.xlog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Settings
 */
class XLogSettings {
    private static final List<String> callers = new ArrayList<>();
    /**
     * The preference key is the simple class name, "XLogSettings".
     */
    private static final String KEY_SETTINGS = XLogSettings.class.getSimpleName();

    public static synchronized boolean isLoggerable(String caller) {
        return callers.contains(caller);
    }

    public static synchronized void upadteCallers(List<String> list) {
        callers.clear();
        callers.addAll(list);
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("XLog", Context.MODE_PRIVATE);
    }

    public static synchronized void load(Context context) {
        callers.clear();
        // The names are stored as a set, so order and duplicates are lost; a missing key leaves
        // the list empty.
        Set<String> stringSet = getSharedPreferences(context).getStringSet(KEY_SETTINGS, null);
        if (stringSet != null) {
            callers.addAll(stringSet);
        }
    }

    public static void save(Context context, List<String> callers) {
        // apply() updates the preferences in memory at once and writes to disk in the background.
        // Only the given list is saved, not the static one.
        getSharedPreferences(context).edit().putStringSet(KEY_SETTINGS, new HashSet<>(callers)).apply();
    }
}
