/*
 * A device type and model together with a count.
 */
package com.ellalin.ect.data;

public interface ITravelingDevice  {
    int getCount();

    String getType();

    String getModel();
}
