/*
 * Holds the content for a destination detail view: title, intro, description sections, slide-show
 * pictures, videos, gallery entries and rankings. Every field has a default, so an instance can be
 * built from partial data.
 */
package com.tornetec.android.totoro.destination.model

import androidx.compose.runtime.internal.StabilityInferred

import com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideo
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideoContent
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPictureSlideShow
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationRanking

/**
 * Title and intro default to null. The four nullable lists default to empty but may still be set
 * to null, so readers must null-check them, unlike the non-null gallery and ranking lists.
 */
@StabilityInferred(parameters = 0)
data class DestinationDetailData(
    val title: String? = null,
    val intro: String? = null,
    val descriptionList: List<DestinationDescription>? = emptyList(),
    val slideShowPictures: List<DestinationPictureSlideShow>? = emptyList(),
    val otherVideos: List<DestinationOtherVideo>? = emptyList(),
    val otherVideoContent: List<DestinationOtherVideoContent>? = emptyList(),
    val galleryData: List<DestinationGalleryData> = emptyList(),
    val rankingData: List<DestinationRanking> = emptyList(),
)
