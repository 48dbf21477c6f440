/*
 * Builds click-tracking analytics for app widgets and sends each event through the Firebase
 * repository's GTM call under the event name widget_action. Each of the four methods builds a
 * parameter map from the same shared fields: market, locale language, build type, environment, app
 * version and login flag. It then adds the values that identify its widget kind, drops null
 * entries and sends the rest. AppWidgetEventParamUseCase supplies the size prefix and converts
 * status, date, itinerary and haul into event codes. Nothing is cached, so every call rereads the
 * current context and configuration.
 */
package com.tornetec.android.totoro.appwidget.analytics

import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.travelapi.reservation.enums.ResItineraryType
import com.tornetec.android.totoro.appwidget.analytics.enums.FlightTrackingStatusType
import com.tornetec.android.totoro.appwidget.analytics.enums.TripStatusType
import com.tornetec.android.totoro.appwidget.analytics.usecase.AppWidgetEventParamUseCase

/**
 * The dependencies are read-only vals and no field changes between calls, so the tracking methods
 * have no required call order.
 */
class AppWidgetEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val contextRepository: IContextRepository,
    private val applicationConfigRepository: IApplicationConfigRepository,
    private val appWidgetEventParamUseCase: AppWidgetEventParamUseCase,
) {

    /**
     * Tracking AddFlight masterwidget Open (click on it)
     */
    fun trackAddFlightOpen(isLoggedIn: Boolean, index: Int) {
        // getPictureSizePrefix(index) is concatenated between widget_ and addflight_open with no
        // separator added, so any underscore must come from the prefix. z_env is debug only when
        // staging is enabled, otherwise le, and z_login is 1 or 0. filterValues removes any entry
        // that resolves to null, so a null context or config value leaves its key out rather than
        // sending it as null.
        val params = mapOf(
            "z_support" to "widget_" + appWidgetEventParamUseCase.getPictureSizePrefix(index) + "addflight_open",
            "ti" to "widget_flight_tracking",
            "dl" to "widget",
            "z_application" to "widget",
            "z_country" to contextRepository.market,
            "z_language" to contextRepository.localeConfigFlow.value.applicationLocale.language,
            "z_host" to applicationConfigRepository.buildType,
            "z_env" to if (applicationConfigRepository.isStagingEnabled) "debug" else "le",
            "z_converged" to "app",
            "z_app_version" to applicationConfigRepository.version,
            "z_login" to if (isLoggedIn) "1" else "0",
            "z_eventplace" to "widget",
            "z_eventtype" to "widget_open",
            "z_eventvalue" to "add_a_flight",
            "z_impr_status" to "S",
            "z_impr_ref" to "flight_status",
        ).filterValues { it != null }
        // The kind of widget is told apart only by ti, z_support and z_eventvalue, since the event
        // name is the same in all four methods.
        firebaseRepository.sendGTMEvent(
            "widget_action",
            params
        )
    }

    /**
     * Tracking AddReservation masterwidget Open (click on it)
     */
    fun trackAddReservationOpen(isLoggedIn: Boolean, index: Int) {
        // This map has the same shape as the add-flight map, except for ti widget_trip, z_impr_ref
        // trip and the add_a_reservation value, which group this click with trip-widget opens.
        val params = mapOf(
            "z_support" to "widget_" + appWidgetEventParamUseCase.getPictureSizePrefix(index) + "addreservation_open",
            "ti" to "widget_trip",
            "dl" to "widget",
            "z_application" to "widget",
            "z_country" to contextRepository.market,
            "z_language" to contextRepository.localeConfigFlow.value.applicationLocale.language,
            "z_host" to applicationConfigRepository.buildType,
            "z_env" to if (applicationConfigRepository.isStagingEnabled) "debug" else "le",
            "z_converged" to "app",
            "z_app_version" to applicationConfigRepository.version,
            "z_login" to if (isLoggedIn) "1" else "0",
            "z_eventplace" to "widget",
            "z_eventtype" to "widget_open",
            "z_eventvalue" to "add_a_reservation",
            "z_impr_status" to "S",
            "z_impr_ref" to "trip",
        ).filterValues { it != null }
        // It is sent with the shared event name, so only the parameters mark this as an
        // add-reservation click.
        firebaseRepository.sendGTMEvent(
            "widget_action",
            params
        )
    }

    /**
     * Tracking FlightTracking Widget Open (click on it)
     */
    fun trackFlightTrackingOpen(
        isLoggedIn: Boolean,
        index: Int,
        flightNumber: String?,
        departureDate: DateImmutable?,
        statusType: FlightTrackingStatusType,
        origin: String?,
        destination: String?,
        haul: String?,
    ) {
        // This map adds flight details to the shared fields. Origin, destination and flight number
        // pass through as given, while status, date and haul are converted by
        // AppWidgetEventParamUseCase. Because filterValues runs last, any of these that is null is
        // omitted from the event. That includes a converted value, for example a date if
        // formatDate returns null for a null departureDate.
        val params = mapOf(
            "z_support" to "widget_" + appWidgetEventParamUseCase.getPictureSizePrefix(index) + "flight_tracking_open",
            "ti" to "widget_flight_tracking",
            "dl" to "widget",
            "z_application" to "widget",
            "z_country" to contextRepository.market,
            "z_language" to contextRepository.localeConfigFlow.value.applicationLocale.language,
            "z_host" to applicationConfigRepository.buildType,
            "z_env" to if (applicationConfigRepository.isStagingEnabled) "debug" else "le",
            "z_converged" to "app",
            "z_app_version" to applicationConfigRepository.version,
            "z_login" to if (isLoggedIn) "1" else "0",
            "z_eventplace" to "widget",
            "z_eventtype" to "widget_open",
            "z_eventvalue" to "flight_tracking",
            "z_impr_status" to "S",
            "z_impr_ref" to "flight_status",
            "z_impression" to appWidgetEventParamUseCase.getStatusValue(statusType),
            "z_origin" to origin,
            "z_destination" to destination,
            "z_departure_date" to appWidgetEventParamUseCase.formatDate(departureDate),
            "z_haul" to appWidgetEventParamUseCase.getFlightLengthCode(haul),
            "z_flight_nr" to flightNumber,
        ).filterValues { it != null }
        // Flight-tracking opens share ti and z_impr_ref with add-flight opens; only z_support and
        // z_eventvalue separate them.
        firebaseRepository.sendGTMEvent(
            "widget_action",
            params
        )
    }

    /**
     * Tracking Trip Widget Open (click on it)
     */
    fun trackTripOpen(
        isLoggedIn: Boolean,
        index: Int,
        flightNumber: String?,
        departureDate: DateImmutable?,
        tripStatusType: TripStatusType?,
        origin: String?,
        destination: String?,
        resItineraryType: ResItineraryType?,
        haul: String?,
        passengerCount: Int?,
    ) {
        // This map adds trip type and passenger count on top of the flight-style fields.
        // passengerCount is an Int, so the map's value type widens to Any? and the count stays an
        // Int rather than a String. A null count is dropped by filterValues like any other null
        // value.
        val params = mapOf(
            "z_support" to "widget_" + appWidgetEventParamUseCase.getPictureSizePrefix(index) + "trip_open",
            "ti" to "widget_trip",
            "dl" to "widget",
            "z_application" to "widget",
            "z_country" to contextRepository.market,
            "z_language" to contextRepository.localeConfigFlow.value.applicationLocale.language,
            "z_host" to applicationConfigRepository.buildType,
            "z_env" to if (applicationConfigRepository.isStagingEnabled) "debug" else "le",
            "z_converged" to "app",
            "z_app_version" to applicationConfigRepository.version,
            "z_login" to if (isLoggedIn) "1" else "0",
            "z_eventplace" to "widget",
            "z_eventtype" to "widget_open",
            "z_eventvalue" to "trip",
            "z_impr_status" to "S",
            "z_impr_ref" to "trip",
            "z_impression" to appWidgetEventParamUseCase.getTripStatusValue(tripStatusType),
            "z_origin" to origin,
            "z_destination" to destination,
            "z_departure_date" to appWidgetEventParamUseCase.formatDate(departureDate),
            "z_trip_type" to appWidgetEventParamUseCase.getItineraryValue(resItineraryType),
            "z_haul" to appWidgetEventParamUseCase.getFlightLengthCode(haul),
            "z_passenger" to passengerCount,
            "z_flight_nr" to flightNumber,
        ).filterValues { it != null }
        // The trip widget is identified here by ti widget_trip and z_eventvalue trip, under the
        // same event name.
        firebaseRepository.sendGTMEvent(
            "widget_action",
            params
        )
    }
}
