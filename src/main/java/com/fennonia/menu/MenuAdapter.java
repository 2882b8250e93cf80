/*
 * Binds IMenuItem lists to a RecyclerView, using function_item_layout unless another layout is
 * given. Each created view gets the adapter as its click listener, and each bind stores the
 * position on the view. A click reads that position back, looks up the item and starts it.
 */
package com.fennonia.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MenuAdapter<M extends IMenuItem>
        extends IBaseAdapterR<M, MenuHolder<M>> implements View.OnClickListener {

    public MenuAdapter(Context context, List<M> data) {
        this(context, data, R.layout.function_item_layout);
    }

    public MenuAdapter(Context context, List<M> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public MenuHolder<M> onCreateViewHolder(ViewGroup parent,
                                            View itemView,
                                            int viewType) {
        itemView.setOnClickListener(this);
        return new MenuHolder<>(itemView);
    }

    @Override
    public void onBindViewHolder(MenuHolder<M> holder, M item, int i) {
        // The layout resource id serves as the tag key, since setTag with a key requires a
        // resource id. The tag is rewritten on every bind, so a recycled view keeps the correct
        // position.
        holder.itemView.setTag(layoutId, i);
        holder.update(item);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag(layoutId);
        M item = data.get(position);
        item.start(v.getContext());
    }
}
