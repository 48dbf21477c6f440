/*
 * Holds the banners in a property named Banners, empty by default.
 */
package com.garneren.mobile.android.travelapi.contact.entity.banners

data class BannersResponse(
    val Banners: List<Banners> = emptyList()
)
