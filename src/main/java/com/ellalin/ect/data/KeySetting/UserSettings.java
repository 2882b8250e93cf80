/*
 * Holds one serializable attendance rule as a user-level setting.
 */
package com.ellalin.ect.data.KeySetting;

import com.ellalin.ect.data.checkIn.AttendRule;

import java.io.Serializable;

public class UserSettings implements Serializable {
    public AttendRule attendRule;
}
