/*
 * Lets BaseViewModel reload or repeat a failed load without knowing the source type.
 */
package com.ellalin.ect.adapter.paging

interface IDataSource {
    fun refresh()

    fun retry()
}
