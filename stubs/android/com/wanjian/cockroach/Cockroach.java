// Stand-in for Cockroach (not served): keeps the main thread looping after an exception and hands every uncaught exception to the handler.
package com.wanjian.cockroach;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class Cockroach {
    private static ExceptionHandler handler;

    private Cockroach() {
    }

    public static synchronized void install(Context context, ExceptionHandler exceptionHandler) {
        boolean installed = handler != null;
        handler = exceptionHandler;
        if (installed) return;
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handler.onUncaughtExceptionHappened(t, e));
        // Under Robolectric the main looper is driven by the test thread: looping there would never return.
        if ("robolectric".equals(Build.FINGERPRINT)) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            handler.onEnterSafeMode();
            while (true) {
                try {
                    Looper.loop();
                } catch (Throwable e) {
                    if (isChoreographerException(e)) handler.onMayBeBlackScreen(e);
                    else handler.onBandageExceptionHappened(e);
                }
            }
        });
    }

    // An exception thrown while drawing a frame leaves the window without a next frame.
    private static boolean isChoreographerException(Throwable e) {
        for (StackTraceElement element : e.getStackTrace()) {
            if (element.getClassName().equals("android.view.Choreographer")) return true;
        }
        return false;
    }
}
