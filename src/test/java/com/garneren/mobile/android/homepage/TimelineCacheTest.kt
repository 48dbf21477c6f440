/*
 * Checks how the check-in card table of TimelineDatabase handles saves through its DAO. Cards from
 * two bookings are saved, then the second is saved again with a change; only that booking's latest
 * card must remain. The database allows main-thread queries because runBlocking calls the DAO on
 * the test thread.
 */
package com.garneren.mobile.android.homepage

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.homepage.database.TimelineDatabase
import com.garneren.mobile.android.homepage.database.entity.checkin.CheckInTimelineCardEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimelineCacheTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The timeline keeps the check-in card of the current booking only; a newer card of it replaces the old one. */
    @Test
    fun checkInCardOfANewBookingReplacesTheOthers() = runBlocking {
        // Built with the file name and options HomepageRepository uses
        val dao = Room.databaseBuilder(app, TimelineDatabase::class.java, "database-timeline")
            .allowMainThreadQueries().build().getCheckInTimelineCardDao()

        // The first card belongs to booking AAA111. It must be gone once another booking's card is
        // saved.
        dao.saveCheckInTimelineCard(CheckInTimelineCardEntity(id = "1", cardType = "CHECKIN", bookingCode = "AAA111", isSBY = false))
        dao.saveCheckInTimelineCard(CheckInTimelineCardEntity(id = "2", cardType = "CHECKIN", bookingCode = "BBB222", isSBY = false, passengerCount = 2))
        // Same id "2" again, now with one passenger checked in. The save replaces the earlier row
        // instead of adding one.
        dao.saveCheckInTimelineCard(CheckInTimelineCardEntity(id = "2", cardType = "CHECKIN", bookingCode = "BBB222", isSBY = false, passengerCount = 2, passengerCheckedInCount = 1))

        assertEquals(listOf("BBB222"), dao.getAllCheckInTimelineCards().map { it.bookingCode })
        // The observed row shows the update: 1 passenger checked in out of 2.
        assertEquals(1, dao.observeByBookingCode("BBB222").first()?.passengerCheckedInCount)
    }
}
