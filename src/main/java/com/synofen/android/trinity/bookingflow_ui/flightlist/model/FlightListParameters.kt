/*
 * Carries the flight list screen's search type, entry point and connection index as one navigation
 * argument. It is stored in a Bundle as a Parcelable and parsed from strings as JSON with Gson.
 */
package com.synofen.android.trinity.bookingflow_ui.flightlist.model

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.synofen.android.trinity.bookingflow_ui.bookingdetails.model.EntryPoint
import com.google.gson.Gson
import kotlinx.parcelize.Parcelize

@Parcelize
data class FlightListParameters(
    val searchType: SearchType,
    val entryPoint: EntryPoint,
    val connectionIndex: Int
) : Parcelable {

    /**
     * Null values are not accepted for this argument type.
     */
    companion object NavigationType : NavType<FlightListParameters>(isNullableAllowed = false) {

        override fun get(bundle: Bundle, key: String): FlightListParameters? {
            // API 33 and above use the class-checked getParcelable. Older versions use the
            // deprecated call with a safe cast, which gives null on a type mismatch.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(key, FlightListParameters::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>(key) as? FlightListParameters
            }
        }

        override fun parseValue(value: String): FlightListParameters {
            return Gson().fromJson(value, FlightListParameters::class.java)
        }

        override fun put(bundle: Bundle, key: String, value: FlightListParameters) {
            bundle.putParcelable(key, value)
        }
    }
}
