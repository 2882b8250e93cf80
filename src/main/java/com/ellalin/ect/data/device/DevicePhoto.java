/*
 * A device photo entry filled from a dictionary item, with a view id that defaults to -1 and a
 * flag for whether it may be deleted.
 */
package com.ellalin.ect.data.device;

import com.ellalin.ect.App;
import com.ellalin.ect.data.DictionarieItem;

public class DevicePhoto extends DictionarieItem {
    public int viewId = -1;

    public DevicePhoto init(DictionarieItem item, boolean deletable) {
        App.helper.loadData(item, this, DictionarieItem.class);
        this.deletable = deletable;
        return this;
    }

    public DevicePhoto initAsAddType() {
        viewId = -1;
        return this;
    }

    private boolean deletable;

    public boolean isDeletable() {
        return deletable;
    }
}
