package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * It represents a picture' data of a city/destination.
 *
 * @property destinationId Column identifier for the database
 * @property iataCode Code IATA code of the city
 * @property label City name of the picture's data
 * @property pictureUrl URL of the picture to display
 * @property downloadDate Save date of the data
 */
@Entity
class DestinationPicture(
    @PrimaryKey var destinationId: Long = 0,
    val iataCode: String,
    val label: String?,
    var pictureUrl: String,
    val downloadDate: Long = System.currentTimeMillis(),
    val unaccompaniedMinor: Boolean? = null,
    val tripMotive: String? = null,
    val countryCode: String? = null,
    val isTravelGuideAvailable: Boolean = false,
    val travelGuideUrl: String? = null,
    val travelGuideName: String? = null,
    val intro: String? = null,
    val title: String? = null
) {
    @Ignore
    var rankings: List<DestinationRanking> = emptyList()

    @Ignore
    var countries: List<DestinationCountry> = emptyList()

    @Ignore
    var paragraphs: List<DestinationParagraph> = emptyList()

    @Ignore
    var slideShowPictures: List<DestinationPictureSlideShow> = emptyList()

    /**
     * Child rows link back through destinationId, which must equal this destinationId.
     */
    @Ignore
    var otherVideos: List<DestinationOtherVideo> = emptyList()

    @Ignore
    var otherVideoContents: List<DestinationOtherVideoContent> = emptyList()
}
