/*
 * Caches the icon, name and badge views once per item view, and update fills them from an item.
 */
package com.fennonia.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MenuHolder<M extends IMenuItem> extends RecyclerView.ViewHolder {
    private final ImageView image;
    private final TextView name, dot;

    public MenuHolder(View itemView) {
        super(itemView);
        this.image = itemView.findViewById(R.id.imageViewIcon);
        this.name = itemView.findViewById(R.id.textViewName);
        this.dot = itemView.findViewById(R.id.textViewCount);
    }


    public void update(M item) {
        final String text = item.getDotText();
        dot.setText(text);
        // The badge is hidden only for null text. An empty string still leaves it visible.
        dot.setVisibility(text != null ? View.VISIBLE : View.GONE);
        image.setImageResource(item.getIcon());
        name.setText(item.getName());
    }
}
