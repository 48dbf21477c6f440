/*
 * Maps commercial banner items into homepage carousel items, one carousel item per banner, keeping
 * their order.
 */
package com.tornetec.android.totoro.homepage.util

import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerItem
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.homepage.model.HPCarouselComponentItem

fun toCarouselItems(partners: List<CommercialBannerItem>): List<HPCarouselComponentItem> {
    return if (partners.isNotEmptyCollection()) partners.map {
        // The banner's eventValue becomes the cardId; title, description, redirectionUrl and
        // imageUrl copy across by the same names.
        HPCarouselComponentItem(
            cardId = it.eventValue,
            title = it.title,
            description = it.description,
            redirectionUrl = it.redirectionUrl,
            imageUrl = it.imageUrl,
        )
    } else {
        // When isNotEmptyCollection reports false, an empty list is returned and nothing is
        // mapped.
        emptyList()
    }
}
