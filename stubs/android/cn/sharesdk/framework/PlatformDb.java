// Stand-in for ShareSDK (not served): the stored sign-in of a platform, always empty.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getToken() {
        return null;
    }

    public String getUserId() {
        return null;
    }
}
