/*
 * Describes a selected top deal and doubles as its own navigation argument type, stored in a
 * Bundle as a Parcelable and parsed from JSON text.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.model

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavType
import com.google.gson.Gson
import kotlinx.parcelize.Parcelize

@Parcelize
data class TopDealSelected(
    val zoneCode: String,
    var originCode: String?,
    val countryCode: String,
    val locationName: String,
    val locationCode: String,
    val tripTypeCode: String,
    val cabinCode: String,
    val allDealUrl: String,
) : Parcelable {
    companion object NavigationType : NavType<TopDealSelected>(isNullableAllowed = false) {

        /**
         * From API 33 the typed getParcelable is used; older versions use the deprecated call with
         * a safe cast, which yields null for any other type.
         */
        override fun get(bundle: Bundle, key: String): TopDealSelected? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(key, TopDealSelected::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>(key) as? TopDealSelected
            }

        override fun parseValue(value: String): TopDealSelected {
            // Gson maps JSON keys to field names, so renaming a field changes the accepted JSON.
            return Gson().fromJson(value, TopDealSelected::class.java)
        }

        override fun put(bundle: Bundle, key: String, value: TopDealSelected) {
            bundle.putParcelable(key, value)
        }

    }
}
