/*
 * Describes one gallery media entry: a required MediaType plus optional image URL, video player
 * id, caption and accessibility text.
 */
package com.garneren.mobile.android.apolloclient.model.common

import com.garneren.mobile.android.apolloclient.model.enums.MediaType

data class InspireDestinationGalleryItem(
    val accessibility: String? = null,
    val caption: String? = null,
    val imageUrl: String? = null,
    val videoPlayerId: String? = null,
    val type: MediaType
)
