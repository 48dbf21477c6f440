package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerItem
import com.garneren.mobile.android.homepage.model.HPCarouselComponentItem

/**
 * Maps a [CommercialBannerItem] to an [HPCarouselComponentItem] for the homepage promotional carousel.
 * Transfers promotional banner content including title, description, URL, and image URL.
 * @return An [HPCarouselComponentItem] ready for presentation in the homepage.
 */
fun CommercialBannerItem.toHPCarouselComponentItem(): HPCarouselComponentItem = HPCarouselComponentItem(
    cardId = this.id,
    title = this.title,
    description = this.description,
    redirectionUrl = this.redirectionUrl,
    imageUrl = this.imageUrl
)
