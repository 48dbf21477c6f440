package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.util

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.BaggageScreenVersionedTextState
import com.garneren.mobile.android.ancillaries.common.model.AncillariesVersionedContent
import com.garneren.mobile.android.ancillaries.common.model.VersionedContentItems
import com.garneren.mobile.android.common.util.extension.cleanText
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toIndexedPlaceholders

/**
 * Extracts the cleaned title of the main content item.
 */
fun List<VersionedContentItems>.getMainContentText(): String? =
    find { it.tag == "MAIN_CONTENT" }?.title?.cleanText()

/**
 * Extracts the title of the checked baggage allowance item.
 */
fun List<VersionedContentItems>.getCheckedBagAllowanceText(): String? {
    return find { it.tag == "CHECKED_BAG_ALLOWANCE" }?.title?.cleanText()
}

/**
 * Maps the versioned content to BaggageScreenVersionedTextState.
 */
fun List<AncillariesVersionedContent>.mapToBaggageScreenState(): BaggageScreenVersionedTextState? {
    // Only the first content entry is read, whatever its product identifier; an empty list or a
    // null contentList gives null.
    val content = firstOrNull()?.contentList ?: return null
    // Items without a tag are dropped. On a duplicate tag, toMap keeps the last item, while the
    // find-based getters return the first.
    val itemsMap = content.mapNotNull { item -> item.tag?.let { it to item } }.toMap()

    val mainItem = itemsMap["MAIN_CONTENT"]
    val specialItem = itemsMap["SPECIAL_BAGGAGE_INFO"]
    // Only the first detail of each item feeds the placement and special texts.
    val mainDetail = mainItem?.details?.firstOrNull()
    val specialDetail = specialItem?.details?.firstOrNull()

    // A state is returned even when no tag matches, with every field null. Disclaimer details with
    // null text are skipped and the rest joined by newlines.
    return BaggageScreenVersionedTextState(
        title = mainItem?.title?.cleanText(),
        headerTitle = mainDetail?.title?.cleanText(),
        headerText = mainDetail?.text?.cleanText(),
        specialBaggageSectionTitle = specialItem?.title?.cleanText(),
        specialBaggageCardTitle = specialDetail?.title?.cleanText(),
        specialBaggageCardText = specialDetail?.text?.cleanText(),
        specialBaggageDisclaimerText = itemsMap["DISCLAIMER"]?.details
            ?.mapNotNull { it.text?.cleanText() }
            ?.joinToString("\n")
    )
}

/**
 * Specific extension for Cabin Bag Allowance (CABIN_BAG_ALLOWANCE).
 */
fun List<AncillariesVersionedContent>.findCabinBagAllowance(): VersionedContentItems? {
    return this.firstOrNull()?.contentList?.firstOrNull { it.tag == "CABIN_BAG_ALLOWANCE" }
}

/**
 * Specific extension for Dimensions (DIMENSION).
 */
fun List<VersionedContentItems>.getDimensionText(): String? = this.findDetailTextByCode("DIMENSION")

/**
 * Specific extension for Included (INCLUDED).
 */
fun List<VersionedContentItems>.getIncludedText(): String? = this.findDetailTextByCode("INCLUDED")

/**
 * Specific extension for Checked Bag Added Info (CHECKED_BAG_ADDED_INFO).
 */
fun List<VersionedContentItems>.getCheckedBagAddedText(): String? {
    val item = find { it.tag == "CHECKED_BAG_ADDED_INFO" } ?: return null
    // Null or empty texts are dropped and the rest joined with spaces, so cleaning and placeholder
    // indexing run once on the whole string. No usable text gives null, not an empty string.
    return item.details
        ?.mapNotNull { detail -> detail.text?.takeIf { it.isNotNullOrEmpty() } }
        ?.takeIf { it.isNotEmpty() }
        ?.joinToString(" ")
        ?.cleanText()
        ?.toIndexedPlaceholders()
}

/**
 * Specific extension for Checked Bag Allowance (CHECKED_BAG_ALLOWANCE).
 */
fun List<VersionedContentItems>.getCheckedBagAllowance(): String? = findDetailTextByCode("CHECKED_BAG_ALLOWANCE")

/**
 * Extracts the first detail text of the checked bag added info item (CHECKED_BAG_ADDED_INFO).
 */
fun List<VersionedContentItems>.getCheckedBagAddedInfo(): String? = findDetailTextByCode("CHECKED_BAG_ADDED_INFO")

/**
 * Helper to find items in the full content list by product identifier.
 */
fun List<AncillariesVersionedContent>.findHandBaggageItems(): List<VersionedContentItems>? {
    return this.firstOrNull { it.productIdentifier == "HandBaggage" }?.contentList
}

/**
 * Helper to find items in the full content list by product identifier.
 */
fun List<AncillariesVersionedContent>.findCheckinBaggageItems(): List<VersionedContentItems>? {
    return this.firstOrNull { it.productIdentifier == "CheckinBaggage" }?.contentList
}

/**
 * Helper to find detail text by item tag code.
 */
private fun List<VersionedContentItems>.findDetailTextByCode(code: String): String? {
    val item = find { it.tag == code } ?: return null
    // Only the first detail counts. If its text is null, the result is null even when a later
    // detail has text.
    val detail = item.details?.firstOrNull() ?: return null
    return detail.text?.cleanText()?.toIndexedPlaceholders()
}

/**
 * Finds Accessory items within a list of AncillariesVersionedContent.
 */
fun List<AncillariesVersionedContent>.findAccessoryItems(): List<VersionedContentItems>? =
    firstOrNull { it.productIdentifier == "Accessory" }?.contentList
