/*
 * Creates an instance through the public no-argument constructor, wrapping any reflection failure
 * in IllegalStateException that names the class.
 */
package com.garrolia.xpreference

internal fun <T> createNewInstance(cls: Class<T>): T {
    try {
        val cr = cls.getConstructor()
        if (!cr.isAccessible) cr.setAccessible(true)
        return cr.newInstance()
    } catch (e: Exception) {
        throw IllegalStateException("newInstance error: ${cls.name}", e)
    }
}
