/*
 * Describes an available app update: its version name and code, download URL and size, change log,
 * force-update flag and the installed version code to compare against. Every member is a getter
 * except the two patch setters, so patch URL and size can be filled in after creation.
 */
package com.garrolia.versionchecker;

import java.io.Serializable;

public interface IVersion extends Serializable {
    public abstract String getVersionName();

    public abstract String getUrl();

    public abstract boolean isForceUpdate();

    public abstract int getVersionCode();

    public abstract String getLog();

    public abstract boolean isNew();

    public abstract int getCurrentVersionCode();

    public abstract long getSize();

    public abstract String getPatchUrl();

    public abstract long getPatchSize();

    public abstract void setPatchUrl(String patchUrl);

    public abstract void setPatchSize(long size);
}
