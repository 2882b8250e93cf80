/*
 * Passes the configured functions, all FunctionItem values, Int.MAX_VALUE and true to the menu
 * base class, and loads permissions from the current user.
 */
package com.ellalin.ect.data.menu

import android.content.Context
import com.fennonia.menu.IMenuDataUtil
import com.fennonia.menu.MenuPermission
import com.ellalin.ect.data.FunctionItem
import com.ellalin.ect.data.KeySetting.AppSetting
import com.ellalin.ect.data.User

class MenuDataUtil(context: Context) : IMenuDataUtil<FunctionItem>(context, AppSetting.functions, FunctionItem.values(), Int.MAX_VALUE,true) {

    override fun loadPermissions(context: Context): List<MenuPermission>? {
        // Returns null when no user info is loaded.
        return User.it.userInfo?.appPermissions
    }
}
