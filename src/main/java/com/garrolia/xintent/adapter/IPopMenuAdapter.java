/*
 * Base adapter for the rows of a pop menu. Each row is an xintent_pop_item layout whose
 * xintent_default_text shows getItemText. The list holds the item data that onItemSelected
 * receives.
 */
package com.garrolia.xintent.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrolia.R;

import java.util.List;

/**
 * Items of a pop menu (see Helper.createPopMenu): each row shows getItemText, and a tap calls
 * onItemSelected.
 */
public abstract class IPopMenuAdapter<T> extends BaseAdapter {
    /**
     * Held as given, not copied; getCount and getItemData read it directly.
     */
    private final List<T> list;

    public IPopMenuAdapter(List<T> list) {
        this.list = list;
    }

    public abstract String getItemText(int position);

    public abstract void onItemSelected(T itemData, int position);

    public T getItemData(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemData(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent's context; a recycled row is reused and only its text is
            // replaced.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xintent_pop_item, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.xintent_default_text);
        textView.setText(getItemText(position));
        return convertView;
    }
}
