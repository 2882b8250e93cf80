/*
 * Dictionary item whose displayed option text is the second underscore-separated part of its name.
 */
package com.ellalin.ect.data.stock;

import com.ellalin.ect.data.watch.DictItem;

public class StoActionType extends DictItem {
    public String getName() {
        String[] strings = name.split("_");
        return strings[1];
    }

    @Override
    public String getOptionText() {
        return getName();
    }
}
