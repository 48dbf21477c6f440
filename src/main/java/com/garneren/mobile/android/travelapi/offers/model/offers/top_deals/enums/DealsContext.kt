package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.enums

/**
 * Context of the displayed deals
 */
enum class DealsContext { HOME, DEALS }
