package com.ellalin.ect.data;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 基础地址数据 model
 * 包括省市区和附加字段
 */
public class AddressItemBase implements Serializable{

   public String province;
   public String city;
   public String district;
   public String addr;
   public String name;
   public String telphone;

   public String getAddress(){
      // A null field counts as empty text. isNotEmpty is therefore false only when all
      // four fields are null or empty strings.
      return getAddressWithoutDistrict() + nonNull(addr);
   }

   private static String nonNull(String s){
      return s == null ? "" : s;
   }

   public String getAddressWithoutDistrict(){
      return nonNull(province) + nonNull(city) + nonNull(district);
   }

   public boolean isNotEmpty(){
      return !TextUtils.isEmpty(getAddress());
   }
}
