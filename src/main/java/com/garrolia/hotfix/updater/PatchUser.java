/*
 * Serializable data holder with user and uuid lists, a version string and a tip flag.
 */
package com.garrolia.hotfix.updater;

import java.io.Serializable;
import java.util.List;

public class PatchUser implements Serializable {
    public List<String> users;
    public List<String> uuids;
    /**
     * Holds "*" unless assigned.
     */
    public String version = "*";
    public boolean showTip;
}
