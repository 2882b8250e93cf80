/*
 * Callback that receives a clicked view and its position as an ItemR.
 */
package com.ellalin.ect.adapter

interface OnItemClickListenerR {
    fun onItemClick(item: ItemR)
}
