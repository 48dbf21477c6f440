/*
 * Room loads a DestinationPicture row embedded here, plus six child lists whose rows each carry a
 * destinationId equal to the picture's destinationId. These lists are held by this wrapper and are
 * not copied into the picture's own ignored list fields. equals, hashCode and toString are written
 * by hand over the same seven properties, so two wrappers compare as equal, hash alike and print
 * together.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Class used to load automatically all objects linked to a destination
 */
class DestinationPictureWithContentAndRanking(
    @Embedded var picture: DestinationPicture,
    @Relation(parentColumn = "destinationId", entityColumn = "destinationId")
    var rankings: List<DestinationRanking>,
    @Relation(parentColumn = "destinationId", entityColumn = "destinationId")
    var countries: List<DestinationCountry>,
    @Relation(parentColumn = "destinationId", entityColumn = "destinationId")
    var paragraphs: List<DestinationParagraph>,
    @Relation(parentColumn = "destinationId", entityColumn = "destinationId")
    var slideShowPictures: List<DestinationPictureSlideShow>,
    @Relation(parentColumn = "destinationId", entityColumn = "destinationId")
    var otherVideos: List<DestinationOtherVideo>,
    @Relation(parentColumn = "destinationId", entityColumn = "destinationId")
    var otherVideoContents: List<DestinationOtherVideoContent>
) {
    override fun equals(other: Any?): Boolean {
        // The identity check short-cuts first, and the type check smart-casts other so the field
        // comparisons compile. Lists compare by size and pairwise equality in order, so the same
        // rows in another order make two wrappers unequal.
        return when {
            this === other -> true
            other !is DestinationPictureWithContentAndRanking -> false
            picture != other.picture -> false
            rankings != other.rankings -> false
            countries != other.countries -> false
            paragraphs != other.paragraphs -> false
            slideShowPictures != other.slideShowPictures -> false
            otherVideos != other.otherVideos -> false
            otherVideoContents != other.otherVideoContents -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        // The fields are folded in the same order that equals checks them. For example, with a
        // picture hash of 0 and six empty lists, each hashing to 1, the result runs 1, 32, 993,
        // 30784, 954305, 29583456.
        var result: Int = picture.hashCode()
        result = 31 * result + rankings.hashCode()
        result = 31 * result + countries.hashCode()
        result = 31 * result + paragraphs.hashCode()
        result = 31 * result + slideShowPictures.hashCode()
        result = 31 * result + otherVideos.hashCode()
        result = 31 * result + otherVideoContents.hashCode()
        return result
    }

    /**
     * The labels here are destinationRanking, destinationCountry, paragraph and otherVideoContent,
     * not the property names.
     */
    override fun toString(): String {
        return "DestinationPictureWithContentAndRanking(picture=$picture, destinationRanking=$rankings, destinationCountry=$countries, paragraph=$paragraphs, slideShowPictures=$slideShowPictures, otherVideos=$otherVideos, otherVideoContent=$otherVideoContents)"
    }
}
