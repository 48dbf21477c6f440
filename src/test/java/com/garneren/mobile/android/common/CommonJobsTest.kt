/*
 * Checks shared helpers under Robolectric: typed preferences written and read back, the
 * connectivity status derived from network capabilities, link ranges in rich JSON text, and date
 * and duration formatting from resource patterns. Each test builds its own objects from the
 * application context. The date range test sets the default locale and loads the date patterns
 * before it formats anything.
 */
package com.garneren.mobile.android.common

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.repository.connectivity.ConnectivityRepository
import com.garneren.mobile.android.common.repository.connectivity.ConnectivityStatus
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.richjsonformat.factory.toRichJsonFormat
import com.garneren.mobile.android.common.richjsonformat.model.RichJsonFormatEntityRangeType
import com.garneren.mobile.android.common.richjsonformat.model.dto.RichJsonFormatDto
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.buildDatesAndTimes
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.helper.DateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.google.gson.Gson
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class CommonJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun preferencesAreSavedAndReadBackByType() {
        // Each value is wrapped in a PreferencesType that carries both its type and the value to
        // store.
        val preferences = PreferenceRepository(app)
        preferences.savePreference(PreferencesType.PrefString("nl"), "country")
        preferences.savePreference(PreferencesType.PrefInt(3), "launches")

        assertEquals("nl", preferences.getString("country", null))
        assertEquals(3, preferences.getInt("launches", 0))
        preferences.removePreference("country")
        // After removal the key is absent, so the given default comes back.
        assertEquals("fr", preferences.getString("country", "fr"))
    }

    @Test
    fun connectivityReportsLowSpeedAndMissingValidation() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Puts capabilities with internet, optionally validated, at the given downstream bandwidth
        // on the active network, then builds a repository on them and reads its status.
        fun statusWith(validated: Boolean, kbps: Int): ConnectivityStatus {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            if (validated) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(capabilities).setLinkDownstreamBandwidthKbps(kbps)
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
            val repository = ConnectivityRepository(app) { true }
            // Advances the main looper six seconds so the work the repository posts there runs
            // before the status is read.
            ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS)
            // The repository is closed after its status is read, so each call reads from a new
            // one.
            return repository.statusFlow.value.also { repository.close() }
        }
        // At 150 kbps on a validated network the status is LowSpeed; an unvalidated network is
        // NoConnection even at 5000 kbps; validated at 5000 kbps gives NoWarning.
        assertEquals(ConnectivityStatus.LowSpeed, statusWith(validated = true, kbps = 150))
        assertEquals(ConnectivityStatus.NoConnection, statusWith(validated = false, kbps = 5000))
        assertEquals(ConnectivityStatus.NoWarning, statusWith(validated = true, kbps = 5000))
    }

    @Test
    fun richJsonLinksKeepTheirTypeAndUrl() {
        // The JSON has one section with one text and two ranges: a LINK over the first seven
        // characters carrying a URL, and a bold range with no data.
        val dto = Gson().fromJson(
            """{"sections":[{"type":"title","rjf":[{"text":"Baggage rules","inlineEntityRanges":[
               {"type":"LINK","offset":0,"length":7,"data":{"url":"https://example.org/bags"}},
               {"type":"bold","offset":8,"length":5}]}]}]}""",
            RichJsonFormatDto::class.java,
        )
        val ranges = dto.toRichJsonFormat().sections.single().texts.single().inlineEntityRanges
        assertEquals(RichJsonFormatEntityRangeType.Link, ranges[0].typeRichJsonFormat)
        assertEquals("https://example.org/bags", ranges[0].url)
        // The bold range gets no type, so of the two ranges only the link is typed.
        assertNull(ranges[1].typeRichJsonFormat)
    }

    @Test
    fun dateRangesAndDurationsAreFormattedFromTheResourcePatterns() {
        // The UK locale and the patterns read from the app resources fix the expected strings.
        Locale.setDefault(Locale.UK)
        DateFormatter.initDatePatterns(app)
        val start = DateImmutable(DateImmutable.parseDateTime("2026-03-02T10:00", isGmt = false)!!)
        val sameMonth = DateImmutable(DateImmutable.parseDateTime("2026-03-09T10:00", isGmt = false)!!)
        val nextYear = DateImmutable(DateImmutable.parseDateTime("2027-01-05T10:00", isGmt = false)!!)

        // In the same month the start keeps only its day, across years both dates are written in
        // full, and two nulls give a dash.
        assertEquals("02 - 09 Mar 2026", DateFormatter.formatDateRange(app, start, sameMonth))
        assertEquals("02 Mar 2026 - 05 Jan 2027", DateFormatter.formatDateRange(app, start, nextYear))
        assertEquals("-", DateFormatter.formatDateRange(app, null, null))
        // 3900 seconds are 65 minutes, written 1h05; -300 seconds come out as 05min, without the
        // sign.
        assertEquals("1h05", DateFormatter.formatDuration(app.resources, 3900))
        assertEquals("05min", DateFormatter.formatDuration(app.resources, -300))
    }

    @Test
    fun timelineDatesShowTheArrivalDayOnlyWhenItDiffers() {
        val formatter = AppDateFormatter(StringProvider(app))
        val departure = DateImmutable.parseDateTime("2026-03-02T22:15")!!
        val nextDay = DateImmutable.parseDateTime("2026-03-03T06:40")!!

        // The arrival falls on the next calendar day, so a final date is set and the severity is
        // Error.
        val overnight = buildDatesAndTimes(formatter, departure, nextDay, AppDateFormatType.DayMonth)
        assertEquals("22:15", overnight.initialTime)
        assertEquals("06:40", overnight.finalTime)
        assertEquals(formatter.formatImmutableDate(DateImmutable(nextDay), AppDateFormatType.DayMonth), overnight.finalDate)
        assertEquals(Severity.Error, overnight.severity)

        // One hour later, 3,600,000 ms, stays on the same day, so no final date is given; with no
        // arrival the severity is Information.
        val sameDay = buildDatesAndTimes(formatter, departure, departure + 3_600_000, AppDateFormatType.DayMonth)
        assertNull(sameDay.finalDate)
        assertEquals(Severity.Information, buildDatesAndTimes(formatter, departure, null, AppDateFormatType.DayMonth).severity)
    }
}
