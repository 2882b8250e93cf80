/*
 * Serializable wrapper around the mutable list of image holders.
 */
package com.ellalin.ect.activity.checkin

import java.io.Serializable

data class ImageFiles(val images: MutableList<ImageHolder> = ArrayList()): Serializable
