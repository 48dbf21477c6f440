/*
 * Holds a country code and name; @Parcelize generates the Parcelable code so it can travel in
 * Android bundles.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Country(
    val code: String? = null,
    val name: String? = null,
) : Parcelable
