/*
 * A generic RecyclerView adapter base that holds a context, an inflater, one layout id and the
 * data list; a null list becomes an empty one. It inflates the same layout for every view type and
 * passes the inflated view to the subclass's three-argument onCreateViewHolder. Binding fetches
 * the item by position and hands it to the subclass's three-argument onBindViewHolder.
 */
package com.fennonia.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用 ViewHolder 省去每次调用 findViewById
 */
public abstract class IBaseAdapterR<DATA,
        HOLDER extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<HOLDER> {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final int layoutId;
    public final List<DATA> data;

    public IBaseAdapterR(Context context, List<DATA> data, int layoutId) {
        this.context = context;
        // A null list becomes an empty ArrayList, so getItemCount returns 0 rather than failing.
        this.data = data != null ? data : new ArrayList<DATA>();
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public HOLDER onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(layoutId, parent, false);
        return onCreateViewHolder(parent, itemView, viewType);
    }

    public abstract HOLDER onCreateViewHolder(ViewGroup parent, View itemView, int viewType);

    public DATA getItem(int position) {
        return data.get(position);
    }

    @Override
    public void onBindViewHolder(HOLDER holder, int position) {
        onBindViewHolder(holder, getItem(position), position);
    }

    public abstract void onBindViewHolder(HOLDER holder, DATA item, int position);

    public final void notifyItemChanged(DATA item) {
        // indexOf matches by equals, so only the first equal item is refreshed. An item not in the
        // list is ignored.
        int index = data.indexOf(item);
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
