/*
 * Adapts a list of SelectableName items to single-choice rows. The checked state lives in the
 * items themselves: selectIndex rewrites it, and getSelectedItem and getView read it back.
 */
package com.ellalin.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.garrolia.xintent.interfaces.SelectableName;

import java.util.List;

/**
 * Single choice list of names; the checked item is the one whose isChecked is true.
 */
public class DefaultSelectAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<? extends SelectableName> list;

    public DefaultSelectAdapter(Context context, List<? extends SelectableName> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * The first checked item, or null when none is.
     */
    public SelectableName getSelectedItem() {
        for (SelectableName item : list) {
            // A null isChecked counts as unchecked.
            if (Boolean.TRUE.equals(item.isChecked())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Checks the item at index and unchecks every other one.
     */
    public void selectIndex(int index) {
        for (int i = 0; i < list.size(); i++) {
            // An index outside the list, such as -1, leaves every item unchecked.
            list.get(i).setChecked(i == index);
        }
        // Every row is redrawn so that the old checkmark disappears.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SelectableName getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of this platform layout is a CheckedTextView, which is what makes the cast
            // below work.
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        SelectableName item = getItem(position);
        CheckedTextView textView = (CheckedTextView) convertView;
        textView.setText(item.getName());
        textView.setChecked(Boolean.TRUE.equals(item.isChecked()));
        return convertView;
    }
}
