package com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.amexbag

/**
 * Request containing the information for an "Amex bag" related API call
 */
data class AmexBagRequest(val action: String, val productClass: String, val type: String)
