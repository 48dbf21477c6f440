/*
 * Tests CRSRepository, built the way the app builds it, with a preferences helper and an in-memory
 * database. The locale in StubTravelConfig selects the market. The fetch methods return partners,
 * promotional banners, and emergency and disruption banners. The dismiss test links three calls:
 * the fetch stores the banners, the observe flow reads them, and dismissBanner hides one from that
 * flow. A German locale gets no content for either banner kind.
 */
package com.garneren.mobile.android.travelapi.crs

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.travelapi.stubAuthorization
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.garneren.mobile.android.travelapi.crs.util.Severity
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class CRSRepositoryTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()

    @After
    fun stop() = server.close()

    /** Built as the app's repository module builds it, with an in-memory database. */
    private fun repository(locale: Locale = Locale("nl", "NL")) = CRSRepository(
        app, StubTravelConfig(server.baseUrl, locale), stubAuthorization(app, server),
        CRSPreferencesHelper(PreferenceRepository(app)), inMemory = true,
    )

    @Test
    fun partnersAreFetchedAndOnlyCompleteOnesAreKept() = runBlocking {
        val repository = repository()
        // The first fetch returns every partner the server sends, the incomplete one included.
        // Only the cache leaves it out, as the second call shows.
        val fetched = repository.getPartner(false)
        assertEquals(listOf("partner_car", "partner_hotel", "partner_broken"), fetched.map { it.eventValue })
        // A second call within 24 hours reads the cache, which holds only the complete partners.
        assertEquals(listOf("partner_car", "partner_hotel"), repository.getPartner(false).map { it.eventValue })
    }

    @Test
    fun promotionalBannersKeepTheActiveOnesWithTheirLinkOnTheMarketDomain() = runBlocking {
        val banners = repository().getPromotionalBanner(false)
        assertEquals(listOf("campaign_sun"), banners.map { it.bannerId })
        val link = banners.single().redirectionUrl!!
        // The link is passed as the failure message, so a mismatch prints it.
        assertTrue(link, link.startsWith("https://") && link.endsWith("/NL/nl/deals/winter-sun"))
    }

    @Test
    fun emergencyBannerComesBeforeDisruptionWithItsSeverity() = runBlocking {
        val banners = repository().getEmergencyAndDisruptionBanner(true)
        assertEquals(listOf(BannerType.EMERGENCY, BannerType.DISRUPTION), banners.map { it.type })
        assertEquals(listOf(Severity.ERROR, Severity.WARNING), banners.map { it.severity })
        // This link stands as given, not on the market domain path that the promotional link uses.
        assertEquals("https://status.example/snow", banners.first().redirectionUrl)
    }

    @Test
    fun aDismissedBannerIsNoLongerShown() = runBlocking {
        val repository = repository()
        // The fetch stores the banners before the flow is read, so the flow has both of them to
        // show.
        repository.getEmergencyAndDisruptionBanner(true)
        val shown = repository.observeEmergencyAndDisruptionBanners().first()
        val emergency = shown.single { it.type == BannerType.EMERGENCY }
        // Dismissing takes both the banner type and the stored id. Afterwards the flow leaves that
        // banner out.
        repository.dismissBanner(BannerType.EMERGENCY, emergency.id)
        assertEquals(listOf(BannerType.DISRUPTION), repository.observeEmergencyAndDisruptionBanners().first().map { it.type })
    }

    @Test
    fun aMarketWithoutContentGivesNoBanners() = runBlocking {
        // de-DE as locale, a market for which the server has no content.
        val repository = repository(Locale("de", "DE"))
        assertEquals(emptyList<Any>(), repository.getEmergencyAndDisruptionBanner(true))
        assertEquals(emptyList<Any>(), repository.getPromotionalBanner(true))
    }
}
