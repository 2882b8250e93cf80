/*
 * Serializable holder for a car owner's name and mobile number.
 */
package com.ellalin.ect.data;

import java.io.Serializable;

public class CarOwner implements Serializable {

   public String name;
   public String mobile;
}
