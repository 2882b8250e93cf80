/*
 * Serializable holder for a single fileName string.
 */
package com.ellalin.ect.data.base;

import java.io.Serializable;

public class UploadResult implements Serializable {
    public String fileName;
}
