/*
 * Names a preference file after the class's full name and adds "-" and the current user id when
 * isMultUserData is true. For example, class a.b.Settings with userId 7 gives "a.b.Settings-7".
 */
package com.ellalin.ect.util

import android.content.Context
import com.garrolia.xpreference.util.IPreferenceFileNameGenerator
import com.ellalin.ect.data.User

class PrefFileNameGenerator : IPreferenceFileNameGenerator {
    override fun generate(context: Context, prefClass: Class<*>): String {
        return if (isMultUserData(prefClass)) {
            prefClass.name + "-" + User.it.userId
        } else {
            prefClass.name
        }
    }

}
