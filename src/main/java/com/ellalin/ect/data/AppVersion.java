/*
 * Serves as both the version checker's IVersion and the patch updater's IPatchVersion. Its fields
 * are read through getters, and only the two patch fields can be set afterwards.
 */
package com.ellalin.ect.data;

import com.garrolia.hotfix.updater.IPatchVersion;
import com.garrolia.versionchecker.IVersion;
import com.ellalin.ect.BuildConfig;

/**
 * A published version of the app, or of its patch. Default-constructed, it is version 0: not new.
 */
public class AppVersion implements IVersion, IPatchVersion {
    private int versionCode;
    private String versionName;
    private String url;
    private long size;
    private String log;
    private boolean forceUpdate;
    private String patchUrl;
    private long patchSize;

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getLog() {
        return log;
    }

    /**
     * Newer than the installed app.
     */
    @Override
    public boolean isNew() {
        // For example, a versionCode of 12 against an installed 11 is new, while 11 against 11 is
        // not.
        return versionCode > getCurrentVersionCode();
    }

    @Override
    public int getCurrentVersionCode() {
        // Returns the code of the build that is running, fixed when the app was built.
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public String getPatchUrl() {
        return patchUrl;
    }

    @Override
    public long getPatchSize() {
        return patchSize;
    }

    /**
     * The patch URL and size are the only values that can be changed after the object is built.
     */
    @Override
    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    @Override
    public void setPatchSize(long size) {
        this.patchSize = size;
    }
}
