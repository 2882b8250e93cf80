package com.ellalin.ect.util

import com.amap.api.maps.model.LatLng

/**
 * Maps this point through Rectification.transformWGStoGCJ, for raw WGS points shown on AMap.
 */
public fun LatLng.corrected(): LatLng = Rectification.transformWGStoGCJ(this)
