/*
 * A Printer that passes each call to the static Logger only when its caller's class name is in the
 * enabled list held by XLogSettings. The switch is read once in the constructor, and
 * updateLoggerable reads it again after the settings change. Instances built before loadSettings
 * see the list as it was at that moment, empty at startup unless something else has filled it.
 */
package com.fennonia.xlog;

import android.content.Context;

import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Printer;

/**
 * 加入 开关调试功能
 */
public class XLog implements Printer {
    private boolean isLoggable;
    private String callerName;

    public XLog(Object caller) {
        // The fully qualified runtime class name is used, so the settings must list names with
        // their package, and a subclass is matched by its own name.
        callerName = caller.getClass().getName();
        isLoggable = XLogSettings.isLoggerable(callerName);
    }

    public void updateLoggerable() {
        isLoggable = XLogSettings.isLoggerable(callerName);
    }

    public static void loadSettings(Context context) {
        XLogSettings.load(context);
    }

    public boolean isLoggable() {
        return isLoggable;
    }

    @Override
    public void addAdapter(LogAdapter adapter) {
        // Adapters go to the global Logger, so they affect output from every printer, not just
        // this one.
        if (isLoggable) Logger.addLogAdapter(adapter);
    }

    @Override
    public Printer t(String tag) {
        // Sets the one-time tag on Logger and returns this printer, so the caller's switch still applies.
        if (isLoggable) Logger.t(tag);
        return this;
    }

    @Override
    public void d(String message, Object... args) {
        if (isLoggable) Logger.d(message, args);
    }

    @Override
    public void d(Object object) {
        if (isLoggable) Logger.d(object);

    }

    @Override
    public void e(String message, Object... args) {
        if (isLoggable) Logger.e(message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        if (isLoggable) Logger.e(throwable, message, args);
    }

    @Override
    public void w(String message, Object... args) {
        if (isLoggable) Logger.w(message, args);
    }

    @Override
    public void i(String message, Object... args) {
        if (isLoggable) Logger.i(message, args);
    }

    @Override
    public void v(String message, Object... args) {
        if (isLoggable) Logger.v(message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        if (isLoggable) Logger.wtf(message, args);
    }

    @Override
    public void json(String json) {
        if (isLoggable) Logger.json(json);
    }

    @Override
    public void xml(String xml) {
        if (isLoggable) Logger.xml(xml);
    }

    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {
        if (isLoggable) Logger.log(priority, tag, message, throwable);
    }

    @Override
    public void clearLogAdapters() {
        // This clears the global adapters as well, but only when this caller is enabled.
        if (isLoggable) Logger.clearLogAdapters();
    }
}
