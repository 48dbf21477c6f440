/*
 * Converts cart related versioned content into the ancillaries model, mapping each entry, its
 * content items and their detail lines one to one.
 */
package com.garneren.mobile.android.ancillaries.common.util.extensions

import com.garneren.mobile.android.ancillaries.common.model.AncillariesVersionedContent
import com.garneren.mobile.android.ancillaries.common.model.VersionedContentItems
import com.garneren.mobile.android.ancillaries.common.model.VersionedItemDetails
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedVersionedContent

/**
 * Order and count are kept at every level with nothing filtered or merged, and an empty list gives
 * an empty list.
 */
fun List<RelatedVersionedContent>.toAncillariesVersionedContent(): List<AncillariesVersionedContent> {
    return this.map {
        AncillariesVersionedContent(
            version = it.version,
            contentList = it.productVersionedContentList.map { content ->
                VersionedContentItems(
                    tag = content.tag,
                    title = content.title,
                    details = content.details.map { detail ->
                        VersionedItemDetails(
                            title = detail.title,
                            text = detail.text
                        )
                    }
                )
            },
            productIdentifier = it.productIdentifier
        )
    }
}
