package com.ellalin.ect.data.user;

import java.io.Serializable;

/**
 * 短信验证类型
 *
 */

public enum VerifySmsCodeType implements Serializable
{
    /***********************< 用户绑定  >**************************/
    USER_BANDING,

    /***********************< 忘记密码  >**************************/
    FORGET_PASSWORD;
}
