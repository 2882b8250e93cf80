/*
 * Declares a Selectable item that exposes a key and a typed value.
 */
package com.ellalin.ect.data;

import com.garrolia.xintent.interfaces.Selectable;

public interface SelectableKeyValue<V> extends Selectable{
  String getKey();
  V getValue();
}
