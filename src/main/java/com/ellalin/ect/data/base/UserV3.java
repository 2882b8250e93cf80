/*
 * Extends OauthResponse with public token fields (access, refresh, type, expiry, scope, jti) plus
 * a user id and a license.
 */
package com.ellalin.ect.data.base;

import com.ellalin.ect.net.data.OauthResponse;

public class UserV3 extends OauthResponse {
    public String access_token;
    public String token_type;
    public String refresh_token;
    public int expires_in;
    public String scope;
    public String jti;
    public int userId;
    public String license;
}
