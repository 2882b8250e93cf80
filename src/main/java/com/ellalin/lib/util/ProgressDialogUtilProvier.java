/*
 * Lets a component hand out the ProgressDialogUtil instance it uses.
 */
package com.ellalin.lib.util;

public interface ProgressDialogUtilProvier {
    ProgressDialogUtil getProgressDialogUtil();
}
