/*
 * Immutable location record of airport, city and country codes and names plus an image URL, where
 * every field is nullable and defaults to null.
 */
package com.garneren.mobile.android.apolloclient.model.homepage

data class HomePageInspirationLocation(
    val airportCode: String? = null,
    val airportName: String? = null,
    val cityCode: String? = null,
    val cityName: String? = null,
    val countryCode: String? = null,
    val countryName: String? = null,
    val imageURL: String? = null
)
