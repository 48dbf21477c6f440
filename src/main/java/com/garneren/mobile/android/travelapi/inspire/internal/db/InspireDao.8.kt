package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.Dao
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture

@Dao
abstract class InspireDao {

    /**
     * Loads the picture of each destination code and fills in its related lists.
     * Codes without a stored picture are skipped.
     */
    @Transaction
    open suspend fun loadDestinationPictures(
        destinationCodes: List<String>,
        available: Boolean?,
        language: String?
    ): List<DestinationPicture> {
        // Results keep the order of destinationCodes, and a repeated code yields a repeated entry.
        // Every query runs inside the one transaction, so each picture matches its lists.
        return destinationCodes.mapNotNull { code ->
            loadDestinationPicture(code, available, language)?.apply {
                // A null from any related query becomes an empty list, so these fields are never
                // left null.
                rankings = loadDestinationRankings(id) ?: emptyList()
                countries = loadDestinationCountries(id) ?: emptyList()
                paragraphs = loadDestinationParagraphs(id) ?: emptyList()
                slideShows = loadDestinationPictureSlideShows(id) ?: emptyList()
                otherVideos = loadDestinationOtherVideos(id) ?: emptyList()
                otherVideoContents = loadDestinationOtherVideoContents(id) ?: emptyList()
            }
        }
    }
}
