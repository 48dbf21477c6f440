/*
 * Holds the featured deals, origin name and fallback list produced by createFeaturedDealsData.
 */
package com.tornetec.android.totoro.homepage.model

data class HPFeaturedDealsData(
    val deals: List<HPFeaturedDeal> = emptyList(),
    val originLocationName: String?,
    val fallbackFeaturedDeals: List<Int>? = emptyList()
)
