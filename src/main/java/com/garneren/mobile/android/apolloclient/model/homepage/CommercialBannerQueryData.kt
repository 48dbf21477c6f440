package com.garneren.mobile.android.apolloclient.model.homepage

/**
 * Data class for Commercial banner data for the Homepage
 */
data class CommercialBannerQueryData(
    val campaigns: List<CommercialBannerItem> = emptyList(),
    val partners: List<CommercialBannerItem> = emptyList(),
)
