/*
 * A marker annotation with no members, kept only in class files by default.
 */
package com.fennonia.xlog;

public @interface XLogCaller {
}
