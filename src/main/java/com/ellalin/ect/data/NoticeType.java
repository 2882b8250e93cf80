/*
 * The kinds of notice: orders, stock warnings and packages.
 */
package com.ellalin.ect.data;

public enum NoticeType {
    order, stockWarning, packages
}
