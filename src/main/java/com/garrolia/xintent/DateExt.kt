package com.garrolia.xintent

import android.app.DatePickerDialog
import android.content.Context
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

var Calendar.year: Int
    get() = get(Calendar.YEAR)
    set(value) = set(Calendar.YEAR, value)

/**
 * 0 for January, as in Calendar and DatePicker.
 */
var Calendar.month: Int
    get() = get(Calendar.MONTH)
    set(value) = set(Calendar.MONTH, value)

var Calendar.dayOfMonth: Int
    get() = get(Calendar.DAY_OF_MONTH)
    set(value) = set(Calendar.DAY_OF_MONTH, value)

var Calendar.houre24: Int
    get() = get(Calendar.HOUR_OF_DAY)
    set(value) = set(Calendar.HOUR_OF_DAY, value)

var Calendar.minute: Int
    get() = get(Calendar.MINUTE)
    set(value) = set(Calendar.MINUTE, value)

var Calendar.second: Int
    get() = get(Calendar.SECOND)
    set(value) = set(Calendar.SECOND, value)

/**
 * Midnight at the start of the day.
 */
fun Calendar.clearTime() {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * The last millisecond of the day.
 */
fun Calendar.setMaxTime() {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)
}

fun Date.isSameDay(millis: Long): Boolean {
    val a = Calendar.getInstance().apply { time = this@isSameDay }
    val b = Calendar.getInstance().apply { timeInMillis = millis }
    return a.year == b.year && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
}

fun Date.isToday() = isSameDay(System.currentTimeMillis())

val Date.isToday: Boolean
    @JvmName("isTodayProperty") get() = isToday()

/**
 * "" for null.
 */
fun Date?.format(format: DateFormat): String = if (this == null) "" else format.format(this)

/**
 * e.g. 2021/03/05 14:30; "" for null.
 */
fun Date?.formatSlashWithoutSecond(): String = format(SimpleDateFormat("yyyy/MM/dd HH:mm"))

fun DatePickerDialog.updateDate(calendar: Calendar) = updateDate(calendar.year, calendar.month, calendar.dayOfMonth)

/**
 * A date picker (not yet shown) opened at today; onDateSet gets the picked day at the current
 * time of day.
 */
fun createDatePickerDialog(context: Context, onDateSet: (Calendar) -> Unit): DatePickerDialog {
    val today = Calendar.getInstance()
    return DatePickerDialog(context, { _, year, month, dayOfMonth ->
        onDateSet(Calendar.getInstance().apply {
            this.year = year
            this.month = month
            this.dayOfMonth = dayOfMonth
        })
    }, today.year, today.month, today.dayOfMonth)
}

@JvmName("createDatePickerDialogOf")
fun Context.createDatePickerDialog(onDateSet: (Calendar) -> Unit) = createDatePickerDialog(this, onDateSet)
