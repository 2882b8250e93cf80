/*
 * Builds the form fields for a third-party platform login as a string map. Each chained call adds
 * or overwrites one key in the map.
 */
package com.ellalin.ect.data.user;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PlatformLoginRequest implements Serializable
{
    private Map<String, String> map = new HashMap<>();

    public PlatformLoginRequest()
    {
        // Preset usertype "E", the same code that UserInfo.UserType uses for EMPLOYEE.
        map.put("usertype", "E");
    }

    public PlatformLoginRequest openId(LoginType lt, String token)
    {
        // The key is the enum constant name, "qq" or "wx". Calling again with the same type
        // overwrites the earlier token.
        map.put(lt.name(), token);
        return this;
    }

    public PlatformLoginRequest token(String token)
    {
        map.put("token", token);
        return this;
    }

    public PlatformLoginRequest mobile(String mobile)
    {
        map.put("mobile", mobile);
        return this;
    }

    public Map<String, String> getFieldMap()
    {
        // Returns the internal map itself, so later builder calls change maps that were already
        // handed out.
        return map;
    }
}
