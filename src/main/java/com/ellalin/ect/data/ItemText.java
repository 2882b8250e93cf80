/*
 * Supplies the text shown for a list item.
 */
package com.ellalin.ect.data;

public interface ItemText {
    String getItemText();
}
