/*
 * Declares getters for a longitude and a latitude as doubles.
 */
package com.ellalin.ect.data.base;

public interface ICar {
    double getLon();

    double getLat();
}
