package com.garneren.mobile.android.travelapi.inspire.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * Child of DestinationPicture: pictureId holds the parent's rowId, which is how the relation lists
 * load it.
 */
@Entity
@Parcelize
class DestinationOtherVideo(
    @PrimaryKey var rowId: Long = 0,
    var pictureId: Long = 0,
    val destinationCityCode: String,
    val title: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val videoUrl: String? = null,
    val thumbnailUrl: String? = null,
    val caption: String? = null
) : Parcelable
