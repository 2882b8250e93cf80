/*
 * Carries the preselected pair for the two-wheel picker and receives the confirmed pair.
 */
package com.ellalin.ect.util

interface WheelView2Status<L : IChildren<R>, R> {
    val leftSelected: L?
    val rightSelected: R?

    fun onSelected(left: L?, right: R?)
}
