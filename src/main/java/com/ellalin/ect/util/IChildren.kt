/*
 * Declares a generic contract for types that expose a list of child items.
 */
package com.ellalin.ect.util

interface IChildren<T> {
    fun children():List<T>
}
