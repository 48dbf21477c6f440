/*
 * Data model for a lounge product on one segment, holding per-passenger entries, facilities and
 * each passenger's optional offer.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.model

import kotlinx.collections.immutable.ImmutableList

/**
 * The lists are kotlinx ImmutableList, so holders cannot change them in place.
 */
data class LoungeProduct(
    val segmentId: String,
    val loungeName: String,
    val cityName: String?,
    val airport: String?,
    val loungeLocation: String,
    val loungeImageLink: String?,
    val paxList: ImmutableList<LoungePax>,
    val facilities: ImmutableList<Facility>,
    val paymentTitle: String?,
) {
    data class LoungePax(
        val paxId: String,
        val paxName: String,
        val paxTierLevelIconId: Int?,
        val hasFBLoungeVoucher: Boolean,
        val fbInformation: String?,
        val boughtProduct: Boolean,
        val eligibleProduct: Boolean,
        val offer: Offer?,
    )

    data class Facility(
        val name: String,
        val imageLink: String,
    )

    /**
     * selected is the only var here, so it can change in place, and data-class equality and
     * hashing include it.
     */
    data class Offer(
        val productId: String,
        val currencyPrice: String?,
        val milesPrice: String?,
        var selected: Boolean,
    )
}
