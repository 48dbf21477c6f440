package com.garneren.mobile.android.travelapi.inspire.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so slide-show items can travel in a Bundle; destinationId ties each to its picture.
 */
@Entity
@Parcelize
class DestinationPictureSlideShow(
    @PrimaryKey var destinationPictureSlideShowId: Long = 0,
    var destinationId: Long = 0,
    val destinationCityCode: String,
    val imageAccessibility: String? = null,
    val imageCaption: String? = null,
    val imageAuthorRights: String? = null,
    val imageUrl: String? = null
) : Parcelable
