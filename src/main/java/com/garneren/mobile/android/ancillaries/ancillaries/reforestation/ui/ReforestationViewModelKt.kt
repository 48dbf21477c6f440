/*
 * Turns a `VersionedDetail` into a `ReforestationExplanationTextBlock`. Its optional `text`
 * becomes a leading plain item, and each entry of `lines` follows as a bullet-point item.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.ui

import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.model.ReforestationExplanationTextBlock
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.model.ReforestationExplanationTextBlockItem
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.VersionedDetail

internal fun VersionedDetail.toExplanationTextBlock(): ReforestationExplanationTextBlock {
    // A null or empty text is dropped instead of becoming an empty item.
    val text = text.takeIf { it.isNotNullOrEmpty() }?.let { text ->
        ReforestationExplanationTextBlockItem(text)
    }
    // A null or empty `lines` gives null here, which `orEmpty()` below turns into no bullets.
    val links = lines?.takeIf { it.isNotEmptyCollection() }?.map {
        ReforestationExplanationTextBlockItem(text = it, bulletPoint = true)
    }

    // Order is the text first, then the bullets in list order. For example, text "A" with lines
    // ["B", "C"] gives items A, •B, •C. When both parts are empty, the result is a block with no
    // items.
    return ReforestationExplanationTextBlock(
        items = listOfNotNull(text) + links.orEmpty()
    )
}
