/*
 * Models, as a closed set of variants, the information a seat-map view can show for one seat or
 * for the current selection. The class is sealed, so a `when` over it must handle every subtype.
 * Each subtype except the singleton is a data class, so equality and hash codes come from its
 * constructor values.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model

import androidx.compose.runtime.Stable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AbstractPerk
import com.garneren.mobile.android.common.util.extension.Severity
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Represents the information of a seat in the seatmap
 */
@Stable
sealed class SeatmapSeatInfo {

    /**
     * Pairs the chosen seat number with pesaSeatList; equality compares the list by content.
     */
    @Stable
    data class SelectedSeat(
        val seatNumber: String,
        val pesaSeatList: List<String>
    ): SeatmapSeatInfo()

    /**
     * Prices and miles are kept as nullable strings, so no arithmetic happens here. perks is the
     * only var, so reassigning it changes this instance's equals and hashCode.
     */
    @Stable
    data class Default(
        val productId: String,
        val paxName: String,
        val productName: String,
        val displayCode: String?,
        val productDisplay: String?,
        val seatNumber: String,
        val cabin: String?,
        val isExitSeat: Boolean,
        val isFree: Boolean,
        val isBundledWithUpsell: Boolean,
        val priceAmount: String?,
        val initialPrice: String?,
        val milesAmount: String?,
        var perks: List<AbstractPerk>,
        val notifications: List<Pair<Severity, String>>,
        val remainingSeats: Int?,
    ): SeatmapSeatInfo()

    /**
     * Groups a seat's optional Offer entries with the passenger name and seat number.
     */
    @Stable
    data class Pesa(
        val productId: String,
        val productName: String?,
        val seatNumber: String,
        val cabin: String?,
        val optionalOfferList: List<Offer>,
        val paxName: String
    ): SeatmapSeatInfo() {

        /**
         * isFree sits beside nullable monetaryPrice and milesPrice; seatsCodes lists the seat
         * codes the offer applies to.
         */
        @Stable
        data class Offer(
            val productCode: String,
            val seatTitle: String,
            val seatIconUrl: String,
            val isFree: Boolean,
            val monetaryPrice: String?,
            val milesPrice: String?,
            val description: String?,
            val seatsCodes: List<String>
        )
    }

    /**
     * Every property has a default, so CabinUpsell() yields an instance with no data. The perk
     * lists default to empty but may also be null, so null and empty are two distinct states.
     */
    @Stable
    data class CabinUpsell(
        val offerId: String? = null,
        val link: String? = null,
        val cabinName: String? = null,
        val cabinCode: String? = null,
        val label: String? = null,
        val subTitle: String? = null,
        val imageUrl: String? = null,
        val includedPerks: ImmutableList<CabinUpsellPerk>? = persistentListOf(),
        val notIncludedPerks: ImmutableList<CabinUpsellPerk>? = persistentListOf(),
        val priceAmount: String? = null,
        val milesAmount: String? = null,
        val details: List<String> = emptyList(),
        val disclaimers: List<String> = emptyList(),
        val previousShopId: String? = null,
        val connectionId: String? = null,
        val columnCode: String? = null,
        val rowNumber: Int? = null,
        val upgradePriceInfoText: String? = null,
    ): SeatmapSeatInfo() {
        @Stable
        data class CabinUpsellPerk(
            val imageResource: Int? = null,
            val label: String? = null,
        )
    }

    /**
     * A single shared instance with no properties.
     */
    data object SeatSelectionNotAllowed: SeatmapSeatInfo()

    /**
     * Holds only the seat number and an optional description text.
     */
    data class Unavailable (
        val seatNumber: String,
        val description: String?,
    ): SeatmapSeatInfo()
}
