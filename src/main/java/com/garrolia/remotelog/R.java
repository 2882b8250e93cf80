package com.garrolia.remotelog;

public final class R {
    private R(){}
    public static final class string{
        public static final int app_name = 0x7f11002e;
        public final static int X_LC_ID=0x7f110001;
        public final static int X_LC_KEY=0x7f110002;
        private string(){}
    }
}
