package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.Dao
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideo
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationParagraph
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPictureSlideShow

// Saves the child rows of destination pictures (other videos, paragraphs and slide show pictures)
// and links them to their parent picture.
@Dao
internal abstract class InspireDao {

    /**
     * Gathers the videos of every picture into one list so they are stored with a single insert
     * call.
     */
    private suspend fun saveDestinationOtherVideos(list: List<DestinationPicture>) {
        val destinationOtherVideos = mutableListOf<DestinationOtherVideo>()

        list.forEach { pic ->
            pic.otherVideos.forEach {
                // Takes the parent's rowId, so the pictures must already be inserted and hold
                // their rowId before this runs.
                it.pictureId = pic.rowId
            }
            destinationOtherVideos.addAll(pic.otherVideos)
        }

        val ids = insertDestinationOtherVideos(destinationOtherVideos)
        // The returned ids are matched to rows by position, so this relies on them coming back in
        // the same order as the list passed in.
        ids.forEachIndexed { index, id ->
            destinationOtherVideos[index].rowId = id
        }
    }

    // Deletes the stored picture that matches each given picture's key, if there is one.
    @Transaction
    open suspend fun deleteOldDestinationPicturesByWidthHeight(destinationPictures: List<DestinationPicture>?) {
        // A null list deletes nothing.
        destinationPictures?.forEach { picture ->
            findDestinationPicture(picture.key)?.let { oldPicture ->
                deleteDestinationPicture(oldPicture.rowId)
            }
        }
    }

    private suspend fun saveDestinationParagraph(list: List<DestinationPicture>) {
        val destinationParagraphs = mutableListOf<DestinationParagraph>()

        list.forEach { pic ->
            pic.paragraphs.forEach {
                it.pictureId = pic.rowId
            }
            destinationParagraphs.addAll(pic.paragraphs)
        }

        val ids = insertDestinationParagraphs(destinationParagraphs)
        ids.forEachIndexed { index, id ->
            destinationParagraphs[index].rowId = id
        }
    }

    private suspend fun saveDestinationPictureSlideShows(list: List<DestinationPicture>) {
        val destinationPictureSlideShows = mutableListOf<DestinationPictureSlideShow>()

        list.forEach { pic ->
            pic.slideShowPictures.forEach {
                it.pictureId = pic.rowId
            }
            destinationPictureSlideShows.addAll(pic.slideShowPictures)
        }

        val ids = insertDestinationPictureSlideShows(destinationPictureSlideShows)
        ids.forEachIndexed { index, id ->
            destinationPictureSlideShows[index].rowId = id
        }
    }
}
