/*
 * Serializable contract exposing a patch's version code and its URL.
 */
package com.garrolia.hotfix.updater;

import java.io.Serializable;

public interface IPatchVersion extends Serializable {
    int getVersionCode();

    String getUrl();
}
