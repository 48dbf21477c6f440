package com.tornetec.android.totoro.homepage

import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.homepage.model.LoungeTimelineCard
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.util.getLoungeCardData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The lounge card of the "your trip" timeline: its texts follow whether the access is bought and
 * whether the lounge has a name, it opens the shop only when there are offers, and it is the
 * active card only while the trip is on.
 */
@RunWith(RobolectricTestRunner::class)
class TimelineLoungeCardTest {

    private val strings = StringProvider(ApplicationProvider.getApplicationContext())

    private fun lounge(name: String?, purchased: Boolean, offers: Boolean) =
        LoungeTimelineCard("ABC123", 1, name, isEligible = true, hasOffers = offers, reservationResourceId = null, isPurchased = purchased)

    @Test
    fun boughtLoungeShowsItsNameAndIsActiveDuringTheTrip() {
        val card = getLoungeCardData(strings, lounge("Crown Lounge", purchased = true, offers = false), isTripActive = true)
        assertEquals("Your lounge access", card.title)
        assertEquals("Your lounge: Crown Lounge", card.description)
        assertEquals(TimelineCardStateEnum.ACTIVE, card.cardType)
        assertEquals(false, card.isClickable)
    }

    @Test
    fun unnamedLoungeOnSaleFallsBackAndOpensTheShop() {
        val card = getLoungeCardData(strings, lounge(" ", purchased = false, offers = true), isTripActive = false)
        assertEquals("Relax in a lounge", card.title)
        assertEquals("Buy access to a lounge before your flight", card.description)
        assertEquals(TimelineCardStateEnum.OTHER, card.cardType)
        assertEquals(true, card.isClickable)
    }
}
