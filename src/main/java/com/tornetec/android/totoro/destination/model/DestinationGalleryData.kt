/*
 * One gallery or slideshow entry, image or video; id is mutable, defaulting to -1.
 */
package com.tornetec.android.totoro.destination.model

data class DestinationGalleryData(
    var id: Long = -1,
    val videoId: String? = null,
    val caption: String? = null,
    val imageUrl: String? = null,
    val accessibility: String? = null,
    val isVideo: Boolean = false
)
