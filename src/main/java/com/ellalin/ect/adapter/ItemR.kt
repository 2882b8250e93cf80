/*
 * Pairs a clicked view with its list position for click callbacks.
 */
package com.ellalin.ect.adapter

import android.view.View

data class ItemR(val v: View, val postion: Int)
