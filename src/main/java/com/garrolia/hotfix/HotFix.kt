package com.garrolia.hotfix

import android.app.Application
import android.content.Context
import com.garrolia.hotfix.updater.PatchVersionUtil
import dalvik.system.DexClassLoader
import java.io.File

object HotFix {
    /**
     * Creates the IAppInit named by className and hands it the application. A patch that
     * PatchVersionUtil saved for a newer versionCode than the installed one is where the classes of
     * className's package come from; without one, the installed classes.
     */
    @JvmStatic
    fun init(application: Application, className: String) {
        val code = application.getSharedPreferences(PatchVersionUtil.PREFERENCES, Context.MODE_PRIVATE).getInt(PatchVersionUtil.KEY_VERSION_CODE, 0)
        @Suppress("DEPRECATION")
        val loader = if (code > application.packageManager.getPackageInfo(application.packageName, 0).versionCode)
            PatchClassLoader(File(application.filesDir, "patch/$code.apk").path, application.codeCacheDir.path,
                className.substringBeforeLast('.') + ".", application.classLoader)
        else application.classLoader
        val appInit = loader.loadClass(className).newInstance() as IAppInit
        appInit.onAppCreate(application)
    }
}

/** Looks in the patch before the parent for the classes under prefix; all others, as IAppInit, come from the parent. */
private class PatchClassLoader(apk: String, dexDir: String, private val prefix: String, parent: ClassLoader) :
    DexClassLoader(apk, dexDir, null, parent) {
    override fun loadClass(name: String, resolve: Boolean): Class<*> {
        if (name.startsWith(prefix)) try {
            return findLoadedClass(name) ?: findClass(name)
        } catch (e: ClassNotFoundException) {
            // not in the patch: the installed class
        }
        return super.loadClass(name, resolve)
    }
}
