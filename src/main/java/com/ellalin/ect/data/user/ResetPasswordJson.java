/*
 * Request body for a password reset, carrying the user id, mobile number, old password and new
 * password. All fields are set once in the constructor.
 */
package com.ellalin.ect.data.user;

import java.io.Serializable;

public class ResetPasswordJson implements Serializable
{
    public final Integer id;
    private final String mobile;
    private final String pwd;
    private final String new_pwd;

    public ResetPasswordJson(String mobile, String psw)
    {
        // Leaves id and the old password null, so only the mobile number and the new password are
        // set.
        this(null, mobile, null, psw);
    }

    public ResetPasswordJson(Integer userId, String mobile, String oldPwd, String newPwd)
    {
        this.id = userId;
        this.mobile = mobile;
        this.pwd = oldPwd;
        this.new_pwd = newPwd;
    }
}
