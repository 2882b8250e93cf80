/*
 * Shared, prebuilt SimpleDateFormat patterns exposed as static constants; all except weekFormat
 * use the device's default locale.
 */
package com.ellalin.ect.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormat {
    public static final SimpleDateFormat FORMAT_DATE_SLASH_yMdHms = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    public static final SimpleDateFormat FORMAT_DATE_MINUS_yMdHms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat FORMAT_DATE_MINUS_yMdHm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat FORMAT_DATE_UNIT_yMdHm = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    public static final SimpleDateFormat FORMAT_DATE_MINUS_yMd = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Single M and d drop zero padding for month and day, unlike FORMAT_DATE_MINUS_yMd.
     */
    public static final SimpleDateFormat FORMAT_DATE_UNIT_yMd = new SimpleDateFormat("yyyy年M月d日");
    public static final SimpleDateFormat FORMAT_TIME_Hms = new SimpleDateFormat("HH:mm:ss");

    /**
     * Same pattern as FORMAT_DATE_MINUS_yMdHms, held as a separate instance.
     */
    public static final SimpleDateFormat FORMAT_DATE_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat FORMAT_DATE_MINITE = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat FORMAT_DATE_MONTH_MINITE = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * EEEE gives the full weekday name, fixed to Simplified Chinese whatever the device locale.
     */
    public static final SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.SIMPLIFIED_CHINESE);
}
