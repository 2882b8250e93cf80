/*
 * Pairs the mobile number that passed SMS verification with the purpose it was verified for.
 */
package com.ellalin.ect.data.user;

public class VerifySmsCodeResult
{
    public final String mobile;
    public final VerifySmsCodeType type;

    public VerifySmsCodeResult(String mobileNo, VerifySmsCodeType type)
    {
        this.mobile = mobileNo;
        this.type = type;
    }
}
