/*
 * Adds Kotlin extensions over the AMap SDK that convert a map coordinate to a search point,
 * reverse-geocode it to an address string, set a marker icon from a drawable resource and move the
 * camera with an optional zoom.
 */
package com.ellalin.ect.util

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.geocoder.RegeocodeQuery

fun LatLng.toLatLonPoint():LatLonPoint = LatLonPoint(latitude, longitude)

/**
 * Each call builds its own GeocodeSearch and returns at once; callback runs later from the
 * listener.
 */
fun LatLng.fetchAddress(context:Context, callback:(String)->Unit ){
    val geocodeSearch = GeocodeSearch(context)
    geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener{

        // Only reverse queries are issued here, so this forward-geocode callback just yields an
        // empty string.
        override fun onGeocodeSearched(geocodeResult: GeocodeResult, code: Int) {
            callback("")
        }

        override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
            // An empty string stands for a missing result or a missing address.
            val fullAddress = result?.regeocodeAddress?.formatAddress ?: ""
            callback(fullAddress)
        }
    })
    //latLonPoint 地理坐标点，radius 查询范围，单位米，GeocodeSearch.AMAP（高德） GeocodeSearch.GPS（gps）
    val query = RegeocodeQuery(toLatLonPoint(), 1000f, GeocodeSearch.AMAP)
    geocodeSearch.getFromLocationAsyn(query)

}

/**
 * Resolves the drawable resource id to a BitmapDescriptor and returns the same options, so calls
 * can be chained.
 */
fun MarkerOptions.icon(icon:Int):MarkerOptions {
    return this.icon(BitmapDescriptorFactory.fromResource(icon))
}

fun AMap.moveCamera( latLng: LatLng, zoom: Float? = null){
    // A null zoom keeps the current zoom level; the call below resolves to the SDK's own
    // moveCamera(CameraUpdate).
    val update = if(zoom == null) CameraUpdateFactory.newLatLng(latLng) else CameraUpdateFactory.newLatLngZoom(latLng, zoom)
    moveCamera(update)
}
