/*
 * Gson-mapped, serializable address with contact, company and default flag; Response and ListData
 * wrap it for single and paged replies.
 */
package com.ellalin.ect.data;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.App;

import java.io.Serializable;

public class AddressItem implements Serializable {

   public Integer id;
   public String mobile;
   @SerializedName("contactperson")
   public String name;
   @SerializedName("corpname")
   private String company; // 公司名
   // 地址类型
   @SerializedName("addresstype")
   public String addressType;
   //邮政编码
   public String postcode;
   // 省
   public String province;
   // 市
   public String city;
   // 区
   public String district;
   // 详细地址
   @SerializedName("detailaddress")
   public String detailAddress;
   public String remarks; // 备注
   public Integer empid; // 员工id
   // 是否为 默认地址(Y/N)
   @SerializedName("defaultflag")
   private String defaultFlag;

   public void setCompany(String company) {
      this.company = company;
   }

   /**
    * Returns an empty string instead of null, so callers can show the value directly.
    */
   public String getCompany() {
      return company == null ? "" : company;
   }

   /**
    * 获取省市区数组
    *
    * @return 省市区字符串
    */
   public String[] getPCD() {
      // Entries are null for any of the three fields that was never set.
      return new String[]{province, city, district};
   }

   /**
    * 转化成完整的省、市、区、详细地址格式
    */
   public String getLongAddress() {
      // Depends on App.helper, which onAppCreate creates only in the main process.
      return App.helper.append(province, city, district, detailAddress);
   }

   /**
    * 设置 默认地址 属性
    *
    * @param asDefault 是否为 默认地址
    */
   public void asDefaultAddress(boolean asDefault) {
      defaultFlag = asDefault ? "Y" : "N";
   }

   /**
    * 判断是否为 默认地址
    *
    * @return 返回值: true 为默认地址
    */
   public boolean isDefaultAddress() {
      // The flag is stored as Y or N; this returns true only for Y, so null or any other value
      // counts as not default.
      return "Y".equals(defaultFlag);
   }

   public static class Response extends ResponsePacket<AddressItem> {
   }

   public static class ListData extends PagedData<AddressItem> {
   }
}
