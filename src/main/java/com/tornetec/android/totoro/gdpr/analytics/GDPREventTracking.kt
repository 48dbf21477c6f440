/*
 * Sends the onboarding cookie-consent analytics through an IFirebaseRepository. Click actions and
 * cookie screen views both become "onboarding_action" events, with parameter values looked up in
 * GDPREventParamUseCase and commonParams appended to each map. setUserProperties writes the
 * advertising ID, the app ID and a numbered summary of the privacy toggles as user properties.
 * setUserPropertiesOnLaunch gathers those three values on a background coroutine and then hands
 * them to setUserProperties.
 */
package com.tornetec.android.totoro.gdpr.analytics

import android.content.Context
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.tornetec.android.totoro.gdpr.analytics.usecase.GDPREventParamUseCase
import com.tornetec.android.totoro.gdpr.enums.GDPRClickActionTypeEnum
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieScreenTypeEnum
import com.tornetec.android.totoro.gdpr.model.GDPRPrivacySettingsItem
import com.tornetec.android.totoro.gdpr.source.GDPRPrivacySettingsPreferenceHelper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.urbanairship.Airship
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class GDPREventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val gdprEventParamUseCase: GDPREventParamUseCase,
    private val gdprPreferenceHelper: GDPRPrivacySettingsPreferenceHelper
) {

    /**
     * Added last with +, so on a key clash these values replace the event-specific ones.
     */
    private val commonParams = mapOf(
        "z_application" to "onboarding"
    )

    fun trackClickAction(
        gdprClickActionTypeEnum: GDPRClickActionTypeEnum,
        gdprCookieMoreInfoContentTypeEnum: GDPRCookieMoreInfoContentTypeEnum?
    ) {
        // Destructured in the order the use case builds the Triple: z_support, ti, dl.
        val (support, ti, dl) = gdprEventParamUseCase.getClickEventTriple(
            gdprClickActionTypeEnum,
        )

        // The first Pair element is sent as z_eventtype and the second as z_eventvalue, whatever
        // the local names suggest.
        val (eventPlaceValue, eventTypeValue) = gdprEventParamUseCase.getClickEventPair(
            gdprClickActionTypeEnum,
            gdprCookieMoreInfoContentTypeEnum
        )

        // For ACCEPT this yields z_support onboarding_cookie_accept, ti onboarding_cookie, dl
        // button, z_eventtype cookie_selection and z_eventvalue accept, plus the fixed flow, place
        // and application values.
        val eventParams = mapOf(
            "z_support" to support,
            "ti" to ti,
            "dl" to dl,
            "z_flow_name" to "onboarding",
            "z_eventplace" to "cookie_onboarding",
            "z_eventtype" to eventPlaceValue,
            "z_eventvalue" to eventTypeValue
        ) + commonParams

        firebaseRepository.sendEvent(
            eventName = "onboarding_action",
            params = eventParams,
        )
    }

    fun trackCookieScreen(
        gdprCookieScreenTypeEnum: GDPRCookieScreenTypeEnum
    ) {
        val screenName = gdprEventParamUseCase.getCookieScreenName(gdprCookieScreenTypeEnum)
        // A screen view sends the screen name as both z_support and ti, and sends no z_eventplace,
        // z_eventtype or z_eventvalue.
        val eventParams = mapOf(
            "z_support" to screenName,
            "ti" to screenName,
            "dl" to "screenview",
            "z_flow_name" to "onboarding",
        ) + commonParams

        firebaseRepository.sendEvent(
            eventName = "onboarding_action",
            params = eventParams,
        )
    }

    /**
     * A null maid is passed through as is, and a null list makes privacySettingsParam null.
     */
    fun setUserProperties(maid: String?, appId: String, list: ArrayList<GDPRPrivacySettingsItem>?) {
        val privacySettingsParam = gdprEventParamUseCase.formatPrivacySettings(list)
        firebaseRepository.setUserProperty("z_maid", maid)
        firebaseRepository.setUserProperty("z_app_id", appId)
        // Two toggles, on then off, give "{ 1: true, 2: false }"; a null list gives "{ null }"
        // through string interpolation.
        firebaseRepository.setUserProperty("z_cookiepermission", "{ $privacySettingsParam }")
    }

    /**
     * Sets the MAID, the app ID and the cookie permissions as user properties.
     * @param context used to get the MAID
     * @param dispatcher to run coroutine setting User Property from, default = Dispatchers.IO
     */
    fun setUserPropertiesOnLaunch(
        context: Context,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        // Each call creates a new scope that no lifecycle owns, so the function returns at once
        // and the work runs on the dispatcher by itself.
        CoroutineScope(dispatcher + SupervisorJob()).launch {
            val maidId = try {
                // The advertising ID is requested only when Play Services reports SUCCESS;
                // otherwise the MAID is null.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                    ConnectionResult.SUCCESS
                ) {
                    val id = AdvertisingIdClient.getAdvertisingIdInfo(context).id
                    id
                } else null
            } catch (e: Exception) {
                // Any exception from the availability check or the ID lookup gives a null MAID, so
                // the user properties are still set.
                null
            }

            // The template turns the channel ID into a String, so a null ID would be stored as the
            // text null.
            setUserProperties(
                maidId,
                "${Airship.shared().channel.id}",
                gdprPreferenceHelper.getGDPRPrivacySettingsToggle()
            )
        }
    }


}
