package com.garneren.mobile.android.bookingflow_ui.flightlist.model

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.google.gson.Gson
import kotlinx.parcelize.Parcelize

/**
 * Parameters required to display the flight list screen.
 *
 * @property searchType Type of search performed by the user.
 * @property entryPoint Source of navigation.
 * @property connectionIndex Index of the current connection.
 * @property flightListCo2AndSortUIVariation CO2 emissions and sort UI variation identifier.
 * @property seatMapButtonDisplayVariation Seat map button display variation identifier.
 */
@Parcelize
@StabilityInferred(parameters = 0)
data class FlightListParameters(
    val searchType: SearchType,
    val entryPoint: EntryPoint,
    val connectionIndex: Int,
    val flightListCo2AndSortUIVariation: String,
    val seatMapButtonDisplayVariation: String,
) : Parcelable {
    /**
     * NavType for passing the parameters as a navigation argument.
     */
    companion object NavigationType : NavType<FlightListParameters>(false) {

        /**
         * From API 33 the typed getParcelable is used. Older versions use the untyped call with a
         * safe cast, so a missing key or a value of another type yields null.
         */
        override fun get(bundle: Bundle, key: String): FlightListParameters? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(key, FlightListParameters::class.java)
        } else {
            // The untyped overload is deprecated from API 33 but is the only one on older
            // versions.
            @Suppress("DEPRECATION")
            bundle.getParcelable(key) as? FlightListParameters
        }

        /**
         * Used when the argument arrives as a string, such as a route or default value. It expects
         * this class's JSON form.
         */
        override fun parseValue(value: String): FlightListParameters =
            Gson().fromJson(value, FlightListParameters::class.java)

        /**
         * Stored as a Parcelable so that get can read it back with getParcelable under the same
         * key.
         */
        override fun put(bundle: Bundle, key: String, value: FlightListParameters) {
            bundle.putParcelable(key, value)
        }
    }
}
