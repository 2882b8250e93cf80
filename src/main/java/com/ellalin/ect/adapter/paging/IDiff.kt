/*
 * BaseViewModel's item type is bound to this, so every paged item type must implement it.
 */
package com.ellalin.ect.adapter.paging

interface IDiff<T> {
    fun isDiff(other:T):Boolean
}
