package com.garneren.mobile.android.ancillaries.ancillaries.wifi.model

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer

/**
 * Wifi product data structure
 *
 * @property offers available offers to purchase
 * @property passenger [AncillariesPassenger] passenger associated to the current product
 * @property selectedPassenger whether the passenger is selected inside the available product
 * @property selectedOffer wifi offer selected by the user
 */
data class WifiProductData(
    private var offers: List<ProductOffer.WifiOffer>,
    private var passenger: AncillariesPassenger,
    private var selectedPassenger: Boolean,
    private var selectedOffer: ProductOffer.WifiOffer?,
)
