/*
 * Declares a fixed set of serializable constants that name app-wide settings. One of them,
 * guideLook, is deprecated.
 */
package com.ellalin.ect.data.KeySetting;

import java.io.Serializable;

public enum AppSetting implements Serializable {
    phone, defaultPwd, apkUrl, domain, @Deprecated guideLook, pushMessage, lastCrashDate, errorMsg, functions,
    NO_COMPRESS_IMAGE,rotate,longLight, zoomIn,traffic,DEBUG_AUTO_CHECK, IGNORE_OPTIONAL_UPDATE
}
