/*
 * Company record mapped by Gson; the service phone comes from the JSON field tel1 and can only be
 * read, through getMobile, which may return null.
 */
package com.ellalin.ect.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CorporateInfo implements Serializable {

   public int id;
   public String corpcode; // 公司代码
   public String corpname; // 公司全称
   public String corpshortname; // 公司简称
   public String corptype; // 公司类型
   public String parentcorpcode; // 父公司代码
   @SerializedName("tel1")
   private String mobile; // 服务电话

   public String getMobile() {
      return mobile;
   }
}
