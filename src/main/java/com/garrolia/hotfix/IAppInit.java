/*
 * Callback contract that receives the Application instance on app creation.
 */
package com.garrolia.hotfix;

import android.app.Application;

public interface IAppInit {
    void onAppCreate(Application application);
}
