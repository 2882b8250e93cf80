/*
 * Spinner adapter that shows a hint for a null entry, which it appends to the caller's list, so
 * that list must be modifiable.
 */
package com.ellalin.ect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrolia.xintent.adapter.IBaseAdapter;

import java.util.List;

/**
 * 带提示信息的Spinner adapter
 */
public class SpinnerHintAdaper<T> extends IBaseAdapter<T> {

   public final String hint;

   public SpinnerHintAdaper(Context context, List<T> items, String hint) {
      super(context, items, android.R.layout.simple_spinner_dropdown_item);
      this.hint = hint;
      items.add(null);
   }

   @Override
   public int getCount() {
      int count = super.getCount();
      // Subtracting one hides the appended null from the count; a base count of 0 stays 0 instead
      // of going negative.
      return count > 0 ? count - 1 : 0;
   }

   @Override
   public void updateItemView(final T item, int position, View itemContainer, ViewGroup parent) {
      // The root of simple_spinner_dropdown_item is a TextView subclass, so the cast holds.
      TextView textView = (TextView) itemContainer;

      if (item == null) {
         textView.setText("");
         textView.setHint(hint);
      }else {
         textView.setText(item.toString());
      }
   }
}
