/*
 * Contract for any object that exposes a latitude and longitude.
 */
package com.ellalin.ect.util.interfaces;

public interface ILatLng {
    double getLat();
    double getLng();
}
