/*
 * Wraps an optional partner banner list that defaults to empty but also allows null.
 */
package com.garneren.mobile.android.homepage.model

import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerItem

data class PartnersHomeCard(
    val partners: List<CommercialBannerItem>? = listOf(),
) : HomeCard("PARTNERS_HOME_CARD")
