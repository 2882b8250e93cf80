/*
 * Contract for a dialog that sets its button text and reports the items chosen in multiple
 * selection.
 */
package com.ellalin.ect.util

interface OptionDialog<DATA> {
    fun setButtonText(title:String)
    fun onMultipleSelected(callback: (List<DATA>) -> Unit)
}
