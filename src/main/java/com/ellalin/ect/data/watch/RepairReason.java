/*
 * Pairs one dictionary item with its list of child items for a tree of repair reasons, and shows
 * the item's option text as its string form.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.util.IChildren;

import java.util.List;

public class RepairReason implements IChildren<DictItem> {

    /**
     * transient keeps kid out of Java serialization and out of Gson's default output.
     */
    public transient DictItem kid;

    public DictItem item;
    public List<DictItem> list;

    /**
     * Returns this so creation and setting can be chained.
     */
    public RepairReason withItem(DictItem item) {
        this.item = item;
        return this;
    }

    @Override
    public List<DictItem> children() {
        return list;
    }

    @Override
    public String toString() {
        // Needs item to be set first.
        return item.getOptionText();
    }

}
