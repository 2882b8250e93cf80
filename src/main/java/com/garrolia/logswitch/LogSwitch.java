/*
 * Answers whether logging is on for a caller, keyed by the caller's runtime class name; it returns
 * false while the map is unset or the caller is null.
 */
package com.garrolia.logswitch;

import java.util.Map;

public class LogSwitch {
    public static Object logSwitchKit;
    static Map<String,Boolean> switches;


    public static boolean isLogOpen(Object caller){
        if(null==switches || caller==null)
            return false;
        String key = caller.getClass().getName();
        Boolean isopen = switches.get(key);
        if(isopen==null) {
            // unknown callers are registered as closed
            isopen = false;
            switches.put(key,isopen);
        }
        return isopen;
    }

}
