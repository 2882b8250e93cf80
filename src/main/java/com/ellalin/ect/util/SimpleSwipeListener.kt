/*
 * Keeps at most one swipe item open. It remembers the last opened layout and closes that one when
 * a different layout starts opening.
 */
package com.ellalin.ect.util

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout

class SimpleSwipeListener : BGASwipeItemLayout.BGASwipeItemLayoutDelegate {
    private var lastSwipeLayout: BGASwipeItemLayout? = null

    override fun onBGASwipeItemLayoutOpened(swipeItemLayout: BGASwipeItemLayout) {
        lastSwipeLayout = swipeItemLayout
    }

    override fun onBGASwipeItemLayoutStartOpen(swipeItemLayout: BGASwipeItemLayout) {
        // A layout that reopens itself is left alone, so it is not closed under the user's finger.
        if (swipeItemLayout != lastSwipeLayout) closeLastSwipeLayout()
    }

    override fun onBGASwipeItemLayoutClosed(swipeItemLayout: BGASwipeItemLayout) {}

    fun closeLastSwipeLayout(withAnim: Boolean = true) {
        lastSwipeLayout?.run {
            if (withAnim) closeWithAnim() else close()
            // Clearing the reference makes a repeat call do nothing.
            lastSwipeLayout = null
        }
    }
}
