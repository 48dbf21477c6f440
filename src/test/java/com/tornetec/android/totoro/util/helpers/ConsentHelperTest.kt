/*
 * Checks how ConsentHelper.toAppsFlyerConsent turns the privacy toggles and a flag into GDPR
 * subject, data-usage and ad-personalisation consent. Items are built from the cookie content type
 * enum with a chosen toggle state.
 */
package com.tornetec.android.totoro.util.helpers

import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum.FUNCTIONAL_AND_ANALYTICAL
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE_AND_ADVERTISEMENT
import com.tornetec.android.totoro.gdpr.model.GDPRPrivacySettingsItem
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The consent the GDPR screens hand to AppsFlyer, built from the cookie toggles the user set.
 */
class ConsentHelperTest {

    /**
     * Titles each item with its enum name, since only the type and the toggle are read.
     */
    private fun item(type: com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum, selected: Boolean) =
        GDPRPrivacySettingsItem(titleName = type.name, isToggleSelected = selected, cookieMoreInfoContentType = type)

    @Test
    fun advertisementToggleGivesDataUsageAndPersonalisationConsent() {
        // All three toggles on, with false as the second argument. The non-null assertion requires
        // a result.
        val consent = ConsentHelper.toAppsFlyerConsent(
            listOf(item(FUNCTIONAL_AND_ANALYTICAL, true), item(MARKETING_PERFORMANCE, true), item(MARKETING_PERFORMANCE_AND_ADVERTISEMENT, true)),
            false
        )!!
        // The user counts as subject to GDPR here with the flag false, and in the other test with
        // it true.
        assertEquals(listOf(true, true, true), listOf(consent.isUserSubjectToGDPR, consent.hasConsentForDataUsage, consent.hasConsentForAdsPersonalization))
    }

    @Test
    fun unselectedOrMissingMarketingTogglesGiveNoConsent() {
        // listed but not selected counts as not given; no list at all is functional only
        for (list in listOf(listOf(item(MARKETING_PERFORMANCE_AND_ADVERTISEMENT, false), item(MARKETING_PERFORMANCE, true)), null)) {
            // The advertisement toggle listed but off blocks both consents, even with performance
            // marketing on. A null list gives the same result.
            val consent = ConsentHelper.toAppsFlyerConsent(list, true)!!
            assertEquals(listOf(true, false, false), listOf(consent.isUserSubjectToGDPR, consent.hasConsentForDataUsage, consent.hasConsentForAdsPersonalization))
        }
    }
}
