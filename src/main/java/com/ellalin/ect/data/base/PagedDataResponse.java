/*
 * Types a ResponsePacket whose payload is a PagedData of the given serializable item type.
 */
package com.ellalin.ect.data.base;

import com.ellalin.ect.data.PagedData;
import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;

public class PagedDataResponse<ITEM extends Serializable> extends ResponsePacket<PagedData<ITEM>> {

    void settText(String... msg) {

    }
}
