/*
 * Forwards app metrics callbacks to Airship. Page openings become screen views, while trip, user,
 * market and app-state callbacks write channel or contact attributes through editors that take
 * effect only on apply(). A user update identifies the contact by its eGin and sets profile
 * attributes, or resets the contact when no eGin is present, and logout also resets it.
 * Notification opt-in is mirrored as a Y/N attribute, a tag and Airship's user-notifications
 * switch. Null string fields are sent as empty strings rather than skipped.
 */
package com.tornetec.android.totoro.util.metrics

import android.app.Activity
import android.content.Context
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.extension.getConfirmedSegments
import com.garneren.mobile.android.travelapi.reservation.extension.getRouteLabel
import com.urbanairship.Airship
import java.util.Locale

class AirshipProvider : IMetricsProvider {

    /**
     * These keys are the attribute names stored in Airship. Renaming one writes to a new attribute
     * and leaves any value under the old name in place.
     */
    companion object {
        // Page views
        private const val LOGIN_PAGE_NAME = "Login"
        private const val HOME_PAGE_NAME = "Homepage"
        private const val TRIP_DETAIL_PAGE_NAME = "Trip detail"
        private const val FLIGHT_STATUS_SEARCH_PAGE_NAME = "Flights actuality"

        // Event properties
        private const val EVENT_FIRST_LAUNCH_DATE_EBC = "app_1st_opening_date"
        private const val EVENT_FIRST_GIN_ECB = "GIN_ECB_128"
        private const val EVENT_COUNTRY = "app_country"
        private const val EVENT_LANGUAGE = "app_language"
        private const val EVENT_APP_OPENINGS_NUMBER = "app_openings_number"
        private const val EVENT_FIRST_NAME = "firstname"
        private const val EVENT_TITLE_CODE = "civ"
        private const val EVENT_MMB_DEPARTURE_AIRPORT = "mmb_departure_airport"
        private const val EVENT_MMB_ARRIVAL_AIRPORT = "mmb_arrival_airport"
        private const val EVENT_MMB_DEPARTURE_DATE = "mmb_departure_date"
        private const val EVENT_MMB_ARRIVAL_DATE = "mmb_arrival_date"
        private const val EVENT_MMB_FLIGHT_NUMBER_DATE = "mmb_flightnumber"
        private const val EVENT_FLYING_BLUE_STATUS = "fb_statut"

        // App config properties
        private const val API_PACKAGE = "api_package"

        // Properties for "next itinerary" event
        private const val EVENT_NTI_ORIGIN_AIRPORT = "next_itinerary_origin_aiport"
        private const val EVENT_NTI_DESTINATION_AIRPORT = "next_itinerary_destination_aiport"
        private const val EVENT_NTI_DEPARTURE_DATE = "next_itinerary_departure_date"
        private const val EVENT_NTI_RETURN_DATE = "next_itinerary_arrival_date"
        private const val EVENT_NTI_DEPARTURE_TERMINAL = "next_itinerary_departure_terminal"

        // Event tags
        private const val EVENT_NOTIFICATION_CHECK_OPT_IN = "notif_co_optin"
    }

    /**
     * Set login page opened
     */
    override fun onLogonPageOpened(activity: Activity) {
        trackPage(LOGIN_PAGE_NAME)
    }

    /**
     * Set home page selected
     */
    override fun onHomeTabSelected() {
        trackPage(HOME_PAGE_NAME)
    }

    /**
     * Set trip detail opened
     */
    override fun onTripDetailOpened(activity: Activity) {
        trackPage(TRIP_DETAIL_PAGE_NAME)
    }

    /**
     * Set flight status opened
     */
    override fun onFlightStatusSearchOpened(activity: Activity) {
        trackPage(FLIGHT_STATUS_SEARCH_PAGE_NAME)
    }

    /**
     * When segment is selected in mmb
     *
     */
    override fun onSegmentSelected(segment: ResSegment) {
        // All values go on one editor, and nothing is sent until apply(). Missing airport codes or
        // route labels become empty strings, and both epochs are wrapped in DateImmutable before
        // being set.
        val event = Airship.channel.editAttributes()
            .setAttribute(EVENT_MMB_DEPARTURE_AIRPORT, segment.departureAirportCode ?: "")
            .setAttribute(EVENT_MMB_ARRIVAL_AIRPORT, segment.arrivalAirportCode ?: "")
            .setAttribute(EVENT_MMB_DEPARTURE_DATE, DateImmutable(segment.departureEpoch))
            .setAttribute(EVENT_MMB_ARRIVAL_DATE, DateImmutable(segment.arrivalEpoch))
            .setAttribute(EVENT_MMB_FLIGHT_NUMBER_DATE, segment.getRouteLabel(false) ?: "")
        event.apply()
    }

    /**
     * Update the user
     */
    override fun onUserUpdated(currentUser: User) {
        val airshipUser = Airship.contact
        // Only a non-empty eGin identifies the contact, so the "" fallback below never applies. A
        // null or empty eGin leads to the reset branch.
        if (currentUser.eGin.isNotNullOrEmpty()) {
            val gin = currentUser.eGin ?: ""
            airshipUser.identify(gin)
            val attributeEditor = airshipUser.editAttributes()
            attributeEditor.setAttribute(EVENT_FIRST_GIN_ECB, gin)
            attributeEditor.setAttribute(EVENT_FIRST_NAME, currentUser.firstName?.toTitleCase() ?: "")
            attributeEditor.setAttribute(EVENT_TITLE_CODE, currentUser.civilityCode ?: "")
            // Without a membership, the EVENT_FLYING_BLUE_STATUS attribute is removed, so a tier
            // from an earlier user does not stay on the contact.
            if (currentUser.hasFbMembership()) {
                attributeEditor.setAttribute(EVENT_FLYING_BLUE_STATUS, currentUser.tierLevelCode ?: "")
            } else {
                attributeEditor.removeAttribute(EVENT_FLYING_BLUE_STATUS)
            }
            attributeEditor.apply()
        } else {
            // A user without eGin is treated as signed out and the contact is reset, as onLogout
            // does.
            airshipUser.reset()
        }
    }

    /**
     * Set country and language to push notifications
     */
    override fun onMarketChanged(market: String, locale: Locale) {
        val event = Airship.channel.editAttributes()
            .setAttribute(EVENT_COUNTRY, market)
            .setAttribute(EVENT_LANGUAGE, locale.language)
        event.apply()
    }

    /**
     * Track the selected connection
     */
    override fun onConnectionSelected(connection: ResConnection) {
        // Reads only the confirmed return segments. The first supplies origin, departure date and
        // terminal, and the last supplies destination and arrival date, so A→B, B→C yields A to C.
        // A single segment serves as both ends, and with no confirmed segment nothing is written.
        connection.returnSegments.getConfirmedSegments().let {
            val firstSegment = it.firstOrNull()
            val lastSegment = it.lastOrNull()
            if (firstSegment != null && lastSegment != null) {
                val event = Airship.channel.editAttributes()
                    .setAttribute(EVENT_NTI_ORIGIN_AIRPORT, firstSegment.departureAirportCode ?: "")
                    .setAttribute(EVENT_NTI_DESTINATION_AIRPORT, lastSegment.arrivalAirportCode ?: "")
                    .setAttribute(EVENT_NTI_DEPARTURE_DATE, DateImmutable(firstSegment.departureEpoch))
                    .setAttribute(EVENT_NTI_RETURN_DATE, DateImmutable(lastSegment.arrivalEpoch))
                    .setAttribute(EVENT_NTI_DEPARTURE_TERMINAL, firstSegment.departureTerminal ?: "")
                event.apply()
            }
        }
    }

    /**
     * Set app openings number
     */
    override fun onIndexChanged(index: Int) {
        // The index is stored unchanged as an integer attribute.
        val appOpeningsNumbers = Airship.channel.editAttributes()
            .setAttribute(EVENT_APP_OPENINGS_NUMBER, index)
        appOpeningsNumbers.apply()
    }

    /**
     * Set first app opening date
     */
    override fun onSessionReset() {
        // Stamps the current time on every session reset, overwriting any earlier first-opening
        // date.
        Airship.channel.editAttributes()
            .setAttribute(EVENT_FIRST_LAUNCH_DATE_EBC, DateImmutable(System.currentTimeMillis()))
            .apply()
    }

    /**
     * Called when permission are changed
     *
     */
    override fun onNotificationStateChanged(context: Context, optIn: Boolean) {
        applyNotificationOptIn(EVENT_NOTIFICATION_CHECK_OPT_IN, optIn)
    }

    override fun onApiPackageSet(apiPackage: String) {
        Airship.channel.editAttributes().setAttribute(API_PACKAGE, apiPackage).apply()
    }

    /**
     * Reset the Airship contact when the user disconnects
     */
    override fun onLogout() {
        Airship.contact.reset()
    }

    /**
     * Each editor applies on its own, so a failure between them can leave the attribute, the tag
     * and the push switch out of step.
     */
    private fun applyNotificationOptIn(tag: String, optIn: Boolean) {
        // Save optin value in Airship Channel
        val airshipChannel = Airship.channel
        airshipChannel.editAttributes()
            .setAttribute(tag, if (optIn) "Y" else "N")
            .apply()
        // The tag shares the attribute's name and is present only while opted in.
        val editor = airshipChannel.editTags()
        if (optIn) {
            editor.addTag(tag)
        } else {
            editor.removeTag(tag)
        }
        editor.apply()
        // Enable / disable notifications in Airship
        Airship.push.userNotificationsEnabled = optIn
    }

    /**
     * Send an event to Airship to track a custom page
     *
     * @param screen name of page
     */
    private fun trackPage(screen: String) {
        // Records a screen view in Airship analytics under the given page name.
        Airship.analytics.trackScreen(screen)
    }
}
