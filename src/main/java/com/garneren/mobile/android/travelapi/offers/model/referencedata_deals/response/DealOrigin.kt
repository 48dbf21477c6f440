/*
 * An origin entry with all fields optional, made Parcelable so it can travel in Android bundles
 * and intents.
 */
package com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties.
 */
@Parcelize
data class DealOrigin(
    val code: String? = null,
    val name: String? = null,
    val type: String? = null,
    val selectedItemLabel: String? = null,
) : Parcelable
