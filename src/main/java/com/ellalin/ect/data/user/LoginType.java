/*
 * Login platforms, mapped from a third-party sharing Platform.
 */
package com.ellalin.ect.data.user;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;

import java.io.Serializable;

public enum LoginType implements Serializable
{
    qq, wx;

    public static LoginType parse(Platform p)
    {
        // A QQ platform maps to qq. Every other platform maps to wx.
        return p instanceof QQ ? qq : wx;
    }
}
