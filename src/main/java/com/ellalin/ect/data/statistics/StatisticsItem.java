/*
 * Statistics categories, each with a display name and an icon resource.
 */
package com.ellalin.ect.data.statistics;

import com.ellalin.ect.R;

public enum StatisticsItem {
    orders("总计", R.drawable.statistics_icon_orders),
    orderRemove("拆除", R.drawable.statistics_icon_order_remove),
    stock("库存", R.drawable.statistics_icon_stock),
    orderNew("新装", R.drawable.statistics_icon_order_new),
    orderFix("售后", R.drawable.statistics_icon_order_fix),
    attendance("考勤", R.drawable.statistics_icon_more),
    ;

    private final String name;
    public int icon;
    StatisticsItem(String name, int id){
        this.name = name;
        this.icon = id;
    }

    /**
     * With prefix, orders gives "区域总计" while attendance gives "考勤统计"; without prefix, both give
     * the bare name.
     */
    public String getName(boolean prefix){
        if(prefix){
            if(this == attendance){
                return name + "统计";
            }
            return "区域" + name;
        }
        return name;
    }
}
