/*
 * Entry point to a native patch routine.
 */
package com.garrolia.bspatch;

public class PatchUtils {
    static {
        // Loads once, on first class use, before patch can run.
        System.loadLibrary("ApkPatchLibrary");
    }

    public static native int patch(String oldPath,String newPath,String patchPath);
}
