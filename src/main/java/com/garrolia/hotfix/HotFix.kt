package com.garrolia.hotfix

import android.app.Application

object HotFix {
    /**
     * Creates the IAppInit named by className and hands it the application.
     */
    @JvmStatic
    fun init(application: Application, className: String) {
        val appInit = application.classLoader.loadClass(className).newInstance() as IAppInit
        appInit.onAppCreate(application)
    }
}
