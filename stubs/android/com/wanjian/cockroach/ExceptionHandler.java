// Stand-in for Cockroach (not served): what the app is told when an exception would have crashed it.
package com.wanjian.cockroach;

public abstract class ExceptionHandler {
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    protected abstract void onBandageExceptionHappened(Throwable throwable);

    protected abstract void onEnterSafeMode();

    protected abstract void onMayBeBlackScreen(Throwable e);
}
