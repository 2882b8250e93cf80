/*
 * Option button holder whose layout is fixed to option_button_layout; open for subclasses.
 */
package com.ellalin.ect.util

import android.view.View
import com.ellalin.ect.R

open class OptionButtonHolder(v: View) : BaseOptionButtonHolder(v,R.layout.option_button_layout)
