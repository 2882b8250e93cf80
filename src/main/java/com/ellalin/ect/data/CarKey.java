/*
 * Gson-mapped car key lookup result in which every field is a list of strings; Response wraps it
 * for API replies.
 */
package com.ellalin.ect.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarKey implements Serializable {
   @SerializedName("prodid")
   public List<String> id;
   public List<String> owner;
   @SerializedName("licenseplatenum")
   public List<String> plate;
   public List<String> vin;

   public static class Response extends ResponsePacket<CarKey> {
   }
}
