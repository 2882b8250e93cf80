/*
 * An option-button holder bound to the option_address_layout layout, adding nothing else.
 */
package com.ellalin.ect.util

import android.view.View
import com.ellalin.ect.R

class SingleLineOptionHolder(v: View) : BaseOptionButtonHolder(v, R.layout.option_address_layout)
