package com.tornetec.android.totoro.util.metrics

import android.app.Activity
import android.content.Context
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import java.util.Locale

/**
 * Analytics hooks dispatched to the registered metrics providers.
 *
 * Every callback has a no-op default so concrete providers such as
 * [AirshipProvider] or [CrashlyticsProvider] only override what they need.
 */
interface IMetricsProvider {

    fun onApiPackageSet(apiPackage: String) {}

    /**
     * The user is non-null here. Logging out is reported separately through onLogout.
     */
    fun onUserUpdated(currentUser: User) {}

    fun onLogout() {}

    fun onSessionReset() {}

    fun onMarketChanged(market: String, locale: Locale) {}

    /** Fires when the user selects the Home tab. */
    fun onHomeTabSelected() {}

    /** Fires when a Trip Detail screen is entered. */
    fun onTripDetailOpened(activity: Activity) {}

    /** Fires when the Flight Status search screen is entered. */
    fun onFlightStatusSearchOpened(activity: Activity) {}

    /** Fires when the Login screen is entered. */
    fun onLogonPageOpened(activity: Activity) {}

    /**
     * This callback takes a Context instead of an Activity, so implementations must not assume a
     * screen is showing.
     */
    fun onNotificationStateChanged(context: Context, enabled: Boolean) {}

    fun onIndexChanged(index: Int) {}

    fun onSegmentSelected(segment: ResSegment) {}

    fun onConnectionSelected(connection: ResConnection) {}

    /** Fires when any activity is paused. */
    fun onActivityPaused(activity: Activity) {}

    /**
     * Implementations receive the exception only. Nothing here rethrows it.
     */
    fun onErrorReported(exception: Exception) {}

    /**
     * toProductCode lives in the companion, so callers must import it explicitly to use it on a
     * ProductClass.
     */
    companion object {
        /**
         * Maps this [ProductClass] value to its short business code.
         *
         * @return the short business code, or [ProductClass.className] as
         * fallback if the value is not in the mapping table.
         */
        fun ProductClass.toProductCode(): String = when (this) {
            ProductClass.SEAT -> "SEA"
            ProductClass.LUGGAGE -> "BAG"
            ProductClass.ENVIRONMENTAL -> "ENV"
            ProductClass.INSURANCE -> "INS"
            ProductClass.LOUNGE -> "LOU"
            ProductClass.MEAL -> "MEA"
            ProductClass.WIFI -> "WIFI"
            // Two product classes share one code here and for "HTL", so a code cannot be mapped
            // back to a single ProductClass.
            ProductClass.CAR_SERVICES, ProductClass.CAR_SERVICES_PRODUCT -> "CAR"
            ProductClass.REFORESTATION -> "E_CO2"
            ProductClass.CHANGE_PASS -> "FLX"
            ProductClass.ACCOMODATION, ProductClass.ACCOMMODATION_PRODUCT -> "HTL"
            ProductClass.CONCIERGERIE -> "SCS"
            else -> className
        }
    }
}
