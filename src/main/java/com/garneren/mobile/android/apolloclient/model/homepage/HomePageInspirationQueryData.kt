package com.garneren.mobile.android.apolloclient.model.homepage

/**
 * This object represents the total data of the home page inspiration
 *
 * @param campaigns List of [HomePageInspirationCommercialBanner] representing the campaigns commercial banners
 * @param partners List of [HomePageInspirationCommercialBanner] representing the partners commercial banners
 */
data class HomePageInspirationQueryData(
    val campaigns: List<HomePageInspirationCommercialBanner> = emptyList(),
    val partners: List<HomePageInspirationCommercialBanner> = emptyList()
)
