/*
 * A selectable item that also supplies the text shown for it.
 */
package com.ellalin.ect.util.interfaces;

import com.garrolia.xintent.interfaces.Selectable;

public interface IOption extends Selectable {
    String getOptionText();
}
