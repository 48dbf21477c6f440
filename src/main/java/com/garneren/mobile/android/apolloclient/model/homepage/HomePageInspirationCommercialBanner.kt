/*
 * Immutable value for one commercial banner: its text, event value, redirect and image URLs.
 */
package com.garneren.mobile.android.apolloclient.model.homepage

/**
 * The validity bounds default to null and the display flag defaults to false unless the caller
 * sets them.
 */
data class HomePageInspirationCommercialBanner(
    val id: String,
    val title: String,
    val description: String,
    val eventValue: String,
    val redirectionUrl: String,
    val imageUrl: String,
    val altImageUrl: String,
    val validFrom: Long? = null,
    val validTo: Long? = null,
    val isBannerValidToDisplay: Boolean = false
)
