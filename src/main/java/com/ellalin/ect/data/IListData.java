/*
 * A serializable list of items that can report whether it is empty.
 */
package com.ellalin.ect.data;

import java.io.Serializable;
import java.util.List;

public interface IListData<ITEM> extends Serializable {
    List<ITEM> getDatas();

    boolean isEmpty();
}
