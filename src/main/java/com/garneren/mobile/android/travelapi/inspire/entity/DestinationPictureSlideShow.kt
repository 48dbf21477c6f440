package com.garneren.mobile.android.travelapi.inspire.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so slide-show items can travel in a Bundle; pictureId ties each to its picture.
 */
@Entity
@Parcelize
class DestinationPictureSlideShow(
    @PrimaryKey var rowId: Long = 0,
    var pictureId: Long = 0,
    val destinationCityCode: String,
    val imageUrl: String? = null,
    val credit: String? = null,
    val altText: String? = null,
    val description: String? = null
) : Parcelable
