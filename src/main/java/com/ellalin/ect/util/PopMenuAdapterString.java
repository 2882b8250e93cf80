/*
 * Pop-menu adapter for plain strings, where each item's display text is the item itself.
 */
package com.ellalin.ect.util;

import com.garrolia.xintent.adapter.IPopMenuAdapter;

import java.util.List;

public abstract class PopMenuAdapterString extends IPopMenuAdapter<String> {
    public PopMenuAdapterString(List<String> list) {
        super(list);
    }

    @Override
    public String getItemText(int position) {
        return getItemData(position);
    }
}
