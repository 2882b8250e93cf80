/*
 * Defines string codes for the internal and external corporation categories and for the customer
 * position.
 */
package com.ellalin.ect.data.base;

public class Dictionary {
    public static final String CORPCATEGORY_INNER = "CORPCATEGORY_INT";
    public static final String CORPCATEGORY_EXTERNAL = "CORPCATEGORY_EXT";
    public static final String CUSTOMER_POSITION = "POSITIONCODE_CUST";
}
