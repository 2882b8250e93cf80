/*
 * Serializable pair of a local image file and its uploaded URL, both optional.
 */
package com.ellalin.ect.activity.checkin

import java.io.File
import java.io.Serializable

data class ImageHolder(var file: File? = null, var url: String? = null):Serializable
