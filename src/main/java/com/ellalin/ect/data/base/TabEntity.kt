/*
 * Adapts a title and two icon resource ids to the tab layout library's CustomTabEntity interface,
 * with both icons defaulting to 0.
 */
package com.ellalin.ect.data.base

import com.flyco.tablayout.listener.CustomTabEntity

open class TabEntity(val title: String, val selectedIcon: Int = 0, val unselectedIcon: Int = 0) : CustomTabEntity {

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unselectedIcon
    }
}
