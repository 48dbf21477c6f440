/*
 * Declares the closed set of item kinds a caller can branch over exhaustively: share text,
 * buttons, per-passenger titles, offers, bought products, cards and bottom sheets. Each kind is a
 * data class, so equality and copy cover all its constructor fields, and only PaxOffer has a
 * mutable field.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.model

import androidx.annotation.StringRes
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ContentImage

/**
 * Because the class is sealed, adding a subtype breaks every exhaustive when over EnvironmentItem
 * until that when handles the new case.
 */
sealed class EnvironmentItem {

    data class SafShareText(
        val text: String
    ) : EnvironmentItem()

    data class SafExplainedButton(
        val title: String?
    ) : EnvironmentItem()

    data class SafContributeTitle(
        val title: String
    ) : EnvironmentItem()

    data class PaxTitle(
        val name: String,
        val fbIcon: Int?,
        val automationPrefix: String,
    ) : EnvironmentItem()

    /**
     * The mutable selected field is part of the generated equals and hashCode, so toggling it
     * makes the offer unequal to earlier copies and changes its hash while it sits in a hash-based
     * collection.
     */
    data class PaxOffer(
        val id: String,
        val paxId: String,
        val title: String?,
        val description: String?,
        val xp: String?,
        val monetaryPrice: Price?,
        val milesPrice: Price?,
        val productClass: String?,
        val automationPrefix: String,
        val enable: Boolean = true,
        var selected: Boolean = false,
    ) : EnvironmentItem()

    /**
     * Unlike PaxOffer, description here is a string resource id that must be resolved, not ready
     * text.
     */
    data class PaxBoughtProduct(
        val paxId: String,
        @StringRes val description: Int,
        val monetaryPrice: Price?,
        val milesPrice: Price?,
        val automationPrefix: String
    ) : EnvironmentItem()

    data class SafSurchargeCard(
        val text: String
    ) : EnvironmentItem()

    data class CarbonFootprintCard(
        val title: String?,
        val description: String?,
        val co2Emission: String?,
        val image: ContentImage?,
        @StringRes val bottomSheetCTAId: Int?
    ) : EnvironmentItem()

    data class SAFSurchargeBottomSheet(
        val title: String?,
        val textBlocks: List<String>
    ) : EnvironmentItem()

    data class SAFExplanationBottomSheet(
        val bottomSheetTitle: String,
        val image: ContentImage?,
        val textBlocks: List<SAFExplanationTextBlock>
    ) : EnvironmentItem()

    data class CarbonFootprintBottomSheet(
        @StringRes val titleId: Int?,
        val image: ContentImage?,
        val textBlocks: List<SAFExplanationTextBlock>,
        val textCard: SAFExplanationTextBlock?
    ) : EnvironmentItem()
}
