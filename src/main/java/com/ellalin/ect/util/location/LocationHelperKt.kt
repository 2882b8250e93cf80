/*
 * Adds reverse geocoding to an AMap fix. It builds a GeocodeSearch, sends an asynchronous query
 * for the address within 1000 m of the fix's coordinates, and passes the formatted address to the
 * callback when the search returns.
 */
@file:JvmName("LocationHelperKt")

package com.ellalin.ect.util.location

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.geocoder.RegeocodeQuery

fun AMapLocation.fetchAddress(context:Context,callback:(String)->Unit){
    val geocodeSearch = GeocodeSearch(context)
    geocodeSearch.setOnGeocodeSearchListener(object:GeocodeSearch.OnGeocodeSearchListener{
        override fun onGeocodeSearched(geocodeResult: GeocodeResult, code: Int) {
        }

        override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
            // The result code is not checked; a missing result or address gives the callback an
            // empty string.
            callback(result?.regeocodeAddress?.formatAddress ?: "")
        }
    })

    val latLonPoint = LatLonPoint(this.latitude, this.longitude)
    val query = RegeocodeQuery(latLonPoint, 1000f, GeocodeSearch.AMAP)//latLonPoint-是传入的坐标，就是一个经纬度位置  1000-是与该位置附近多少米范围内查找
    geocodeSearch.getFromLocationAsyn(query)
}
