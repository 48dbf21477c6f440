package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Represents the content of a travel destination.
 *
 * @property paragraph The paragraphs of the destination content.
 * @property travelGuideName The name of the travel guide.
 * @property intro The introductory text of the destination.
 * @property mainVideo The main video associated with the destination.
 * @property seoBaseline The SEO baseline metadata.
 * @property slideshow The slideshow media content.
 * @property otherVideos A list of other videos related to the destination.
 * @property map The map data for the destination.
 */
data class DestinationContentDto(
    @field:SerializedName("paragraph") val paragraph: List<ParagraphItemDto>? = null,
    @field:SerializedName("travelGuideName") val travelGuideName: String? = null,
    @field:SerializedName("intro") val intro: String? = null,
    @field:SerializedName("mainVideo") val mainVideo: MainVideoDto? = null,
    @field:SerializedName("seoBaseline") val seoBaseline: SeoBaselineDto? = null,
    @field:SerializedName("slideshow") val slideshow: SlideshowDto? = null,
    @field:SerializedName("otherVideos") val otherVideos: List<OtherVideosItemDto>? = null,
    @field:SerializedName("map") val map: MapDto? = null
)
