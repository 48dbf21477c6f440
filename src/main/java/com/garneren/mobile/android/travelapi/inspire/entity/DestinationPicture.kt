package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * It represents a picture' data of a city/destination.
 *
 * @property rowId Column identifier for the database
 * @property iataCode Code IATA code of the city
 * @property cityName City name of the picture's data
 * @property pictureUrl URL of the picture to display
 * @property timestamp Save date of the data
 */
@Entity
class DestinationPicture(
    @PrimaryKey var rowId: Long = 0,
    val iataCode: String,
    val cityName: String?,
    var pictureUrl: String,
    val timestamp: Long = System.currentTimeMillis(),
    val active: Boolean? = null,
    val subtitle: String? = null,
    val imageUrl: String? = null,
    val featured: Boolean = false,
    val caption: String? = null,
    val credit: String? = null,
    val copyright: String? = null,
    val link: String? = null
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
     * Child rows link back through pictureId, which must equal this rowId.
     */
    @Ignore
    var otherVideos: List<DestinationOtherVideo> = emptyList()

    @Ignore
    var otherVideoContents: List<DestinationOtherVideoContent> = emptyList()
}
