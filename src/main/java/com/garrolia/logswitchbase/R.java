package com.garrolia.logswitchbase;

public final class R {
    private R() {
    }
}
