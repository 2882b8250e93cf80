/*
 * Declares a serializable class that has no fields and no behavior.
 */
package com.ellalin.ect.data.KeySetting;

import java.io.Serializable;

public class AppSettings implements Serializable {
}
