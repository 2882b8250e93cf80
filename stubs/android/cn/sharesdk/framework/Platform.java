// Stand-in for ShareSDK (not served): a sign-in platform that never authorises; showUser reports an error to the listener.
package cn.sharesdk.framework;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();

    public abstract String getName();

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        if (listener != null) listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(getName() + " sign-in is not authorised"));
    }
}
