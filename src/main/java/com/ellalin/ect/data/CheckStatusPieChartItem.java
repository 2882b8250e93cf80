/*
 * Attendance statuses for a pie chart, each with a label and a color that is parsed once from hex
 * when the enum loads.
 */
package com.ellalin.ect.data;

import android.graphics.Color;

public enum CheckStatusPieChartItem {
   fullAttendance("全勤", "#93d27e"),
   rest("调休", "#4dd2c8"),
   sickLeave("病假", "#657995"),
   personalLeave("事假", "#28a7cd"),
   beLate("迟到", "#e15949");

   public final String label;
   public final int color;

   CheckStatusPieChartItem(String label, String color) {
      this.label = label;
      this.color = Color.parseColor(color);
   }
}
