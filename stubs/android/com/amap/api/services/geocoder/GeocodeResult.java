// Stand-in for AMap search (not served here): the answer to an address lookup, never asked for by the app.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
