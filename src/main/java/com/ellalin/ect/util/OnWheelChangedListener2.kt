/*
 * Gives empty default bodies for all four wheel callbacks, so an implementer overrides only the
 * events it handles.
 */
package com.ellalin.ect.util

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView

interface OnWheelChangedListener2 : OnWheelChangedListener {
    override fun onWheelScrolled(wheelView: WheelView, offset: Int) {

    }

    override fun onWheelSelected(wheelView: WheelView, position: Int) {

    }

    override fun onWheelScrollStateChanged(wheelView: WheelView, state: Int) {

    }

    override fun onWheelLoopFinished(wheelView: WheelView) {

    }
}
