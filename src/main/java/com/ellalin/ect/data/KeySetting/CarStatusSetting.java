/*
 * Maps a vehicle state to one of five display statuses, each with a numeric code, a label and a
 * drawable icon. Both get overloads prefer the realtime record's numeric state and pass it to
 * parse. parse falls back to unkown when nothing matches.
 */
package com.ellalin.ect.data.KeySetting;

import com.ellalin.ect.R;
import com.ellalin.ect.data.watch.GroupVehicleInfo;
import com.ellalin.ect.data.watch.VehicleLastPos;

import java.io.Serializable;

public enum CarStatusSetting implements Serializable {
    offline(1, "离线", R.drawable.car_top_offline),
    stop(2, "停车", R.drawable.car_top_stop),
    warning(3, "报警", R.drawable.car_top_warning),
    unlocation(4, "未定位", R.drawable.car_top_unlocation),
    unkown(-1, "", R.drawable.car_top_online);

    CarStatusSetting(int code, String name, int icon) {
        this.code = code;
        this.name = name;
        this.icon = icon;
    }

    public final int code;
    public final String name;
    public final int icon;

    /**
     * A non-null code is matched by code and name is ignored. A null code is matched by name, and
     * a null name also yields unkown without throwing. Example: parse(3, null) returns warning,
     * and parse(null, "停车") returns stop.
     */
    public static CarStatusSetting parse(Integer code, String name) {
        if (code != null) {
            for (CarStatusSetting r : CarStatusSetting.values()) {
                if (r.code == code) return r;
            }
        } else {
            for (CarStatusSetting r : CarStatusSetting.values()) {
                if (r.name.equals(name)) return r;
            }
        }
        return unkown;
    }

    public static CarStatusSetting get(GroupVehicleInfo info) {
        if (info.getRealdata() != null) {
            return parse(info.getRealdata().getIstate(), null);
        } else {
            return parse(null, info.getIstate());
        }
    }

    /**
     * With no realtime record this always returns unkown, because the lookup gets neither a code
     * nor a name.
     */
    public static CarStatusSetting get(VehicleLastPos.Data info) {
        if (info.getRealdata() != null) {
            return parse(info.getRealdata().getIstate(), null);
        } else {
            return parse(null, null);
        }
    }
}
