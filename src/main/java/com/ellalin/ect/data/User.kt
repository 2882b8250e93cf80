/*
 * Holds the current user as one shared User instance and fills it from preferences. loadDiskBuffer
 * reads a stored User through XPreferences, hands it to XHelper to load into this instance, and
 * then mirrors employeeInfo. The role checks read userInfo.roles and treat a missing userInfo as
 * having no roles.
 */
package com.ellalin.ect.data

import android.content.Context
import com.garrolia.xpreference.XPreferences
import com.ellalin.ect.data.KeySetting.UserSetting
import com.ellalin.ect.data.user.BaseUser
import com.ellalin.ect.data.user.UserRole
import com.ellalin.ect.util.XHelper

class User : BaseUser() {

    companion object {
        @Transient
        @JvmField
        val it = User()

        @Transient
        private var loaded = false

        val instance: User
            get() = it

        val empId: Int
            get() = it.userInfo.employeeInfo.id
    }

    fun loadDiskBuffer(helper: XHelper, context: Context) {
        // The flag is set even when no stored user is found.
        loaded = true

        XPreferences.get(context, UserSetting.user, User::class.java)?.let {
            // The stored User is passed to the helper together with BaseUser's class; this step is
            // skipped when nothing is stored.
            helper.loadData(it, this@User, BaseUser::class.java)
        }
        // The field is null when userInfo is null.
        employeeInfo=userInfo?.employeeInfo
    }

    fun isAreaManager():Boolean{
        val roles=userInfo?.roles
        return roles!=null && roles.contains(UserRole.AREA_MANAGER)
    }
    // 0 when the user holds the LIST_ALLL_LIMIT role, otherwise 1
    fun getListAllLimit():Int{
        val roles=userInfo?.roles
        return if(roles!=null && roles.contains(UserRole.LIST_ALLL_LIMIT)) 0 else 1
    }
    val hasPermissionOf_LIST_ALLL_LIMIT:Boolean
        get() {
            val roles=userInfo?.roles
            return roles!=null && roles.contains(UserRole.LIST_ALLL_LIMIT)
        }
    fun isClerk():Boolean{
        val roles=userInfo?.roles
        return roles!=null && roles.contains(UserRole.CLERK)
    }

    private inline fun <reified T : Any> readFromDisk(context: Context): T? {
        return XPreferences.get(context, UserSetting.user, T::class.java)
    }

    override fun getUserId(): Int {
        // Returns -1 when userInfo or vasSysUserinfo is missing.
        return userInfo?.vasSysUserinfo?.id ?: -1
    }

}
