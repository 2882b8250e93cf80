/*
 * Names per-user entries that are kept through XPreferences and resets them on account events.
 * onLogout stores the current User instance under user. onUserChanged writes null to five entries
 * and leaves user, recentCorpIds and warning as they are.
 */
package com.ellalin.ect.data.KeySetting;

import android.content.Context;

import com.garrolia.xpreference.XPreferences;
import com.ellalin.ect.data.User;

import java.io.Serializable;

public enum UserSetting implements Serializable {
    user, imToken, recentContacts, recentCorpIds, watchVehicles, homeSelectedPanel, warning, permissions;

    public static void onLogout(Context context) {
        User u = User.Companion.getInstance();
        XPreferences.INSTANCE.put(context, UserSetting.user, u);
    }
    static public void onUserChanged(Context context) {
        XPreferences.INSTANCE.put(context, UserSetting.imToken, null);
        XPreferences.INSTANCE.put(context, UserSetting.recentContacts, null);
        XPreferences.INSTANCE.put(context, UserSetting.watchVehicles, null);
        XPreferences.INSTANCE.put(context, UserSetting.homeSelectedPanel, null);
        XPreferences.INSTANCE.put(context, UserSetting.permissions, null);
    }

    @Deprecated
    public static void updateUser(Context context, User user) {
    }
}
