/*
 * Base class for sources of enabled XLog caller names. A subclass fetches the names and passes
 * them to updateSetting, which replaces the in-memory list and persists it.
 */
package com.fennonia.xlog;

import android.content.Context;

import java.util.List;

/**
 * XLog settings provider
 */
public abstract class XLogSettingProvider {
    public abstract void fetchSettings(Callback callback);

    protected void updateSetting(Context context, List<String> callers) {
        XLogSettings.upadteCallers(callers);
        XLogSettings.save(context, callers);
    }

    public interface Callback {
        void onCallback(Exception e);
    }
}
