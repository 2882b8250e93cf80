package com.garrolia.xintent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrolia.xintent.interfaces.IFindViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that inflates layoutId once per row and binds it in updateItemView. While a row is
 * bound, findViewById looks inside that row, so XCommon.setText(this, id, value) works in
 * updateItemView.
 */
public abstract class IBaseAdapter<T> extends BaseAdapter implements IFindViewById {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final int layoutId;
    private List<T> items;
    private View bindingView;

    /**
     * The list is kept, not copied; null becomes an empty list.
     */
    public IBaseAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = datas != null ? datas : new ArrayList<T>();
    }

    public List<T> getDatas() {
        return items;
    }

    public void setDatas(List<T> datas) {
        this.items = datas != null ? datas : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        bindingView = convertView;
        updateItemView(getItem(position), position, convertView, parent);
        bindingView = null;
        return convertView;
    }

    public abstract void updateItemView(T item, int position, View convertView, ViewGroup parent);

    @Override
    public <V extends View> V findViewById(int id) {
        return bindingView.findViewById(id);
    }
}
