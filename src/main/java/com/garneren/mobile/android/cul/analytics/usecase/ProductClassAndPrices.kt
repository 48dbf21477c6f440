package com.garneren.mobile.android.cul.analytics.usecase

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price

/**
 * Class that contains the productClass and the associated prices.
 */
data class ProductClassAndPrices(val productClass : String? = null, val priceList : List<Price> = emptyList())
