/*
 * Holds one check-in or check-out record, which is either built fluently or copied from a day's
 * summary and then read back for display. type, address and remarks each return this, so calls can
 * chain. The static factories copy the result, time and address from the daily record's in or out
 * fields. The getters fall back to defaults instead of returning null: an unknown result and the
 * current time.
 */
package com.ellalin.ect.data;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.checkIn.AttendResult;
import com.ellalin.ect.data.checkIn.DaylyAttendance;

import java.io.Serializable;
import java.util.Date;

public class Attendance implements Serializable {
   private static final String TYPE_CHECK_IN = "IN";
   private static final String TYPE_CHECK_OUT = "OUT";

   /**
    * 无论是签到还是签出，背后的逻辑都是 "考勤"
    */
   private Date attendtime; // 考勤时间
   /**
    * Maps to the JSON fields attendaddresslng and attendaddresslat; both stay 0.0 unless
    * address(lat, lon, address) is called.
    */
   @SerializedName("attendaddresslng")
   private double lon;
   @SerializedName("attendaddresslat")
   private double lat;
   String attendcenterid;   // 考勤中心id
   String attendaddress;      // 考勤地点
   String attendarea;       // 打卡代表的地区
   /**
    * 备注
    */
   String remarks;
   /**
    * 考勤类型: 签到/签出
    */
   String attendtype;
   /**
    * 考勤参数
    */
   String attendparam;
   /**
    * 考勤来源
    */
   String attendsource = "MOBILE";

   @SerializedName("attendresult")
   private AttendResult attendResult;

   public AttendResult getAttendResult() {
      if (attendResult == null) {
         return AttendResult.unkown;
      }
      return attendResult;
   }

   public String getStatus() {
      return getAttendResult().getMessage();
   }

   public Attendance type(boolean signIn) {
      this.attendtype = signIn ? TYPE_CHECK_IN : TYPE_CHECK_OUT;
      return this;
   }

   public boolean isCheckIn() {
      // Compares against the same literal as TYPE_CHECK_IN, so an unset type gives false.
      return "IN".equals(attendtype);
   }

   public Attendance address(double lat, double lon, String address) {
      this.lat = lat;
      this.lon = lon;
      this.attendaddress = address;
      return this;
   }

   public Attendance address(String address) {
      this.attendaddress = address;
      return this;
   }

   public Attendance remarks(String remarks) {
      this.remarks = remarks;
      return this;
   }

   public String getAddress() {
      return attendaddress;
   }

   /**
    * Falls back to the current time when no time is set, so a freshly built record reports now.
    */
   public long getTime() {
      if (attendtime != null) {
         return attendtime.getTime();
      } else {
         return System.currentTimeMillis();
      }
   }

   public boolean isEmpty() {
      // True only when both the type and the time are null; a record that has only a type set is
      // not empty.
      return attendtype == null && attendtime == null;
   }

   /**
    * Returns null when the day has no check-in; the address-only overload leaves latitude and
    * longitude at 0.0.
    */
   public static Attendance getCheckInRecord(DaylyAttendance dailyAttendance) {
      if (dailyAttendance.hasCheckIn()) {
         Attendance attendance = new Attendance();
         attendance.type(true).address(dailyAttendance.inAddress);
         attendance.attendResult = dailyAttendance.inResult;
         attendance.attendtime = dailyAttendance.inTime;
         return attendance;
      }
      return null;
   }

   public static Attendance getCheckOutRecord(DaylyAttendance dailyAttendance) {
      if (dailyAttendance.hasCheckOut()) {
         Attendance attendance = new Attendance();
         attendance.type(false).address(dailyAttendance.outAddress);
         attendance.attendResult = dailyAttendance.outResult;
         attendance.attendtime = dailyAttendance.outTime;
         return attendance;
      }
      return null;
   }
}
