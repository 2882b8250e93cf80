/*
 * Holds the process-wide preference file name generator, object converter and debug flag. init
 * fills only the values still unset, so a setGenerator or setConverter call made before init
 * survives it. Each setter replaces its value whenever it is called. All three entry points
 * refresh debug from the app's flags.
 */
package com.garrolia.xpreference

import android.content.Context
import android.content.pm.ApplicationInfo
import com.garrolia.xpreference.util.GsonConverter
import com.garrolia.xpreference.util.IPreferenceFileNameGenerator
import com.garrolia.xpreference.util.ObjectConverter
import com.garrolia.xpreference.util.PreferenceFileNameGenerator

/**
 * The file name generator and converter of all preferences; init gives the defaults to those not set.
 */
object XPreferencesSetting {
    var generator: IPreferenceFileNameGenerator? = null
        private set
    var converter: ObjectConverter? = null
        private set
    var debug = false
        private set

    fun init(context: Context) {
        initDebug(context)
        if (generator == null) generator = PreferenceFileNameGenerator()
        if (converter == null) converter = GsonConverter().init(context)
    }

    @JvmStatic
    fun setGenerator(context: Context, generatorClass: Class<out IPreferenceFileNameGenerator>) {
        initDebug(context)
        // newInstance needs a public no-argument constructor.
        generator = generatorClass.newInstance()
    }

    @JvmStatic
    fun setConverter(context: Context, converterClass: Class<out ObjectConverter>) {
        initDebug(context)
        converter = converterClass.newInstance().init(context)
    }

    private fun initDebug(context: Context) {
        // Infix and binds tighter than !=, so this reads (flags and FLAG_DEBUGGABLE) != 0.
        debug = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
