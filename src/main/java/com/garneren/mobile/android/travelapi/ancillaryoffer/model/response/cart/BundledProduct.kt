package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

/**
 * Interface to handle the bundled product.
 */
interface BundledProduct
