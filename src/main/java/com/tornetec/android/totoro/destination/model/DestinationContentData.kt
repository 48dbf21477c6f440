package com.tornetec.android.totoro.destination.model

import com.garneren.mobile.android.travelapi.inspire.entity.DestinationRanking

/**
 * Contains the body content of the destination page.
 *
 * @property title The title of the destination.
 * @property intro An introductory text describing the destination.
 * @property travelGuideUrl An optional URL for a travel guide.
 * @property descriptionList A list of structured description blocks (title + body).
 * @property slideShowPictureList Items used in the slideshow.
 * @property otherVideoItemList Other video items.
 * @property galleryItemList Items displayed in the gallery.
 * @property rankingItemList Ranking data of the destination.
 */
data class DestinationContentData(
    val title: String? = null,
    val intro: String? = null,
    val travelGuideUrl: String? = null,
    val descriptionList: List<DestinationDescription>? = emptyList(),
    val slideShowPictureList: List<DestinationGalleryData>? = emptyList(),
    val otherVideoItemList: List<DestinationGalleryData>? = emptyList(),
    val galleryItemList: List<DestinationGalleryData> = emptyList(),
    val rankingItemList: List<DestinationRanking> = emptyList()
)
