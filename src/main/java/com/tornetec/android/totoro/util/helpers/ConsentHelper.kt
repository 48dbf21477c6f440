package com.tornetec.android.totoro.util.helpers

import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum
import com.tornetec.android.totoro.gdpr.model.GDPRPrivacySettingsItem
import com.appsflyer.AppsFlyerConsent

/**
 * Maps [GDPRPrivacySettingsItem] state to AppsFlyer consent flags.
 *
 * Resolution rules (evaluated on the toggle state stored in the list):
 * - MARKETING_PERFORMANCE_AND_ADVERTISEMENT affirmed → all three consents = true
 * - MARKETING_PERFORMANCE affirmed only              → adStorage = [hasAcceptedAppsFlyer], rest = false
 * - Neither affirmed (only FUNCTIONAL_AND_ANALYTICAL) → all false
 *
 * A null or empty list resolves to FUNCTIONAL_AND_ANALYTICAL (all false).
 */
object ConsentHelper {

    data class AppsFlyerConsentParams(
        val adStorage: Boolean,
        val adUserData: Boolean,
        val adPersonalization: Boolean
    )

    // --- Public API ---

    /**
     * Builds an [AppsFlyerConsent] to explicitly (re-)set AppsFlyer consents.
     */
    fun toAppsFlyerConsent(consentList: List<GDPRPrivacySettingsItem>?, hasAcceptedAppsFlyerSetting: Boolean): AppsFlyerConsent? {
        val contentTypeEnum = resolveConsentType(consentList)
        val consentParams = toConsentParams(contentTypeEnum, hasAcceptedAppsFlyerSetting)
        return try {
            // Always a GDPR user, whatever type was resolved. The arguments are adUserData and
            // adPersonalization, which is not the field order of AppsFlyerConsentParams (the SDK
            // served, 6.13, has no ad-storage consent).
            AppsFlyerConsent.forGDPRUser(
                consentParams.adUserData,
                consentParams.adPersonalization
            )
        } catch (e: Exception) {
            // Any exception from the constructor yields null, so callers must cope with no consent
            // object.
            null
        }
    }

    /**
     * Returns the consent bundle for the given content type.
     *
     * @param hasAcceptedAppsFlyer whether the user accepted AppsFlyer
     */
    fun toConsentParams(
        contentTypeEnum: GDPRCookieMoreInfoContentTypeEnum,
        hasAcceptedAppsFlyer: Boolean
    ): AppsFlyerConsentParams = when (contentTypeEnum) {
        GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE_AND_ADVERTISEMENT ->
            AppsFlyerConsentParams(true, true, true)

        // Here only adStorage can become true, and only when the user accepted AppsFlyer.
        GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE ->
            if (hasAcceptedAppsFlyer) AppsFlyerConsentParams(true, false, false)
            else AppsFlyerConsentParams(false, false, false)

        GDPRCookieMoreInfoContentTypeEnum.FUNCTIONAL_AND_ANALYTICAL ->
            AppsFlyerConsentParams(false, false, false)
    }

    /**
     * MARKETING_PERFORMANCE_AND_ADVERTISEMENT is checked first, so it wins when both toggles are
     * selected. An item counts only if its toggle is selected; listed but unselected items are
     * ignored.
     */
    fun resolveConsentType(consentList: List<GDPRPrivacySettingsItem>?): GDPRCookieMoreInfoContentTypeEnum = when {
        consentList.isNullOrEmpty() -> GDPRCookieMoreInfoContentTypeEnum.FUNCTIONAL_AND_ANALYTICAL

        else -> when {
            consentList.any {
                it.cookieMoreInfoContentType == GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE_AND_ADVERTISEMENT
                        && it.isToggleSelected
            } -> GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE_AND_ADVERTISEMENT

            consentList.any {
                it.cookieMoreInfoContentType == GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE
                        && it.isToggleSelected
            } -> GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE

            else -> GDPRCookieMoreInfoContentTypeEnum.FUNCTIONAL_AND_ANALYTICAL
        }
    }
}
