/*
 * Declares one no-argument callback, openSideMeun, for a host to implement.
 */
package com.ellalin.ect.data.base;

public interface FragmentListener {
    void openSideMeun();
}
