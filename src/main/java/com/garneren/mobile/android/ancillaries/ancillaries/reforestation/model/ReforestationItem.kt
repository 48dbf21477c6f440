/*
 * Defines the closed set of entries a reforestation view can hold, so a `when` over
 * ReforestationItem must handle each subtype. Passenger entries may carry a cash price, a miles
 * price, both or neither.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.model

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price

sealed class ReforestationItem {
    data class BoughtProductPax(
        val id: String,
        val name: String,
        val fbIcon: Int?,
        val monetaryPrice: Price?,
        val milesPrice: Price?
    ) : ReforestationItem()

    data class ReforestationIntroductionBlock(
        val title: String,
        val description: String
    ) : ReforestationItem()

    data class ReforestationSocialImpactBlock(
        val title: String,
        val description: String,
        val btnLabel: String
    ) : ReforestationItem()

    data class ReforestationBottomSheet(
        val title: String,
        val textBlocks: List<ReforestationExplanationTextBlock>
    ) : ReforestationItem()

    /**
     * `selected` is the only mutable field and can change in place; because data-class equality
     * includes it, toggling it changes `equals` and `hashCode` results.
     */
    data class ReforestationPax(
        val id: String,
        val productId: String,
        val name: String,
        val fbIcon: Int?,
        val xp: String?,
        val monetaryPrice: Price?,
        val milesPrice: Price?,
        var selected: Boolean
    ) : ReforestationItem()

    /**
     * Reuses the same text-block type as the bottom sheet and adds a button label.
     */
    data class ReforestationSelectedProjectsBlock(
        val title: String,
        val textBlocks: List<ReforestationExplanationTextBlock>,
        val btnLabel: String
    ) : ReforestationItem()
}
