package com.garneren.mobile.android.apolloclient.model.homepage

/**
 * Data class representing a item data for Commercial banners to display on the Homepage
 */
data class CommercialBannerItem(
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
