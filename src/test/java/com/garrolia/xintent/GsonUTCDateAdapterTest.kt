/*
 * Checks that a Gson built with `GsonUTCDateAdapter` writes a `Date` as an ISO-8601 string in UTC
 * with milliseconds, and reads it back to the same instant.
 */
package com.garrolia.xintent

import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GsonUTCDateAdapterTest {
    private val gson = GsonBuilder().also { GsonUTCDateAdapter.registerTypeAdapter(it) }.create()

    @Test
    fun datesGoOverTheWireInUtcAndComeBack() {
        val date = Date(1_700_000_000_123L)
        val json = gson.toJson(date)
        assertEquals("\"2023-11-14T22:13:20.123+0000\"", json)
        assertEquals(date, gson.fromJson(json, Date::class.java))
        // Another offset parses to the same instant: 06:13:20.123 at +0800 is 22:13:20.123 UTC on
        // the day before.
        assertEquals(Date(1_700_000_000_123L), gson.fromJson("\"2023-11-15T06:13:20.123+0800\"", Date::class.java))
    }
}
