// Stand-in for ShareSDK (not served): hands out the QQ and WeChat platforms by name.
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public final class ShareSDK {
    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) return new QQ();
        if (Wechat.NAME.equals(name)) return new Wechat();
        return null;
    }
}
