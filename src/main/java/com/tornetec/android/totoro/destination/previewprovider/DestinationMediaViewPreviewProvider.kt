/*
 * Supplies fixed sample data to Compose preview tooling, which reads the values sequence and
 * renders the annotated preview once for each element it yields. Nothing here loads data or keeps
 * state; the pair is built once when the provider is created. Its first list is the photo grid and
 * its second the video list. A preview that uses this provider must declare a parameter of exactly
 * this Pair-of-ArrayList type.
 */
package com.tornetec.android.totoro.destination.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.tornetec.android.totoro.destination.model.DestinationGalleryData

/**
 * Provides preview data for the destination media view.
 *
 * The single value pairs a list of Paris photos with a list holding one video.
 */
class DestinationMediaViewPreviewProvider :
    PreviewParameterProvider<Pair<ArrayList<DestinationGalleryData>, ArrayList<DestinationGalleryData>>> {

    /**
     * The sequence yields one element, so each preview using this provider renders once. Ids run 1
     * to 10 in the first list and 11 in the second, so they stay distinct across both lists.
     * Entries 5 through 10 reuse the imageUrl of entry 2, so the grid shows repeated pictures
     * under distinct ids. Only the last entry sets isVideo = true and a videoId; the other entries
     * leave those fields unset.
     */
    override val values: Sequence<Pair<ArrayList<DestinationGalleryData>, ArrayList<DestinationGalleryData>>> = sequenceOf(
        Pair(
            arrayListOf(
                DestinationGalleryData(
                    id = 1,
                    caption = "paris",
                    imageUrl = "https://img.media.example/images/meta/IDname/CITY-PAR-1",
                ),
                DestinationGalleryData(
                    id = 2,
                    caption = "PAR", imageUrl = "https://img.media.example/images/meta/IDname/CITY-PAR-2",
                ),
                DestinationGalleryData(
                    id = 3,
                    caption = "PAR", imageUrl = "https://img.media.example/images/meta/IDname/CITY-PAR-3",
                ),
                DestinationGalleryData(
                    id = 4,
                    caption = "PAR", imageUrl = "https://img.media.example/images/meta/IDname/CITY-PAR-4",
                ),
                DestinationGalleryData(
                    id = 5,
                    caption = "PAR", imageUrl = "https://img.media.example/images/meta/IDname/CITY-PAR-2",
                ),
                DestinationGalleryData(
                    id = 6,
                    caption = "PAR", imageUrl = "https://img.media.example/images/meta/IDname/CITY-PAR-2",
                ),

                DestinationGalleryData(
                    id = 7,
                    caption = "PAR", imageUrl = "https://img.media.example/images/meta/IDname/CITY-PAR-2",
                ),
                DestinationGalleryData(
                    id = 8,
                    caption = "PAR", imageUrl = "https://img.media.example/images/meta/IDname/CITY-PAR-2",
                ),
                DestinationGalleryData(
                    id = 9,
                    caption = "PAR", imageUrl = "https://img.media.example/images/meta/IDname/CITY-PAR-2",
                ),
                DestinationGalleryData(
                    id = 10,
                    caption = "PAR", imageUrl = "https://img.media.example/images/meta/IDname/CITY-PAR-2",
                ),
            ),
            arrayListOf(
                DestinationGalleryData(
                    id = 11,
                    videoId = "bqDGoJT8swM",
                    caption = "Discover Paris and surroundings",
                    imageUrl = "https://img.media.example/images/media/00C73936-4E82-4E33-8E7DDB2ED48B5B84/",
                    isVideo = true,
                ),
            ),
        ),
    )
}
