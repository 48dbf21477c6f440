package com.garneren.mobile.android.travelapi.inspire.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * Child of DestinationPicture: destinationId holds the parent's destinationId, which is how the relation lists
 * load it.
 */
@Entity
@Parcelize
class DestinationOtherVideo(
    @PrimaryKey var destinationOtherVideoId: Long = 0,
    var destinationId: Long = 0,
    val destinationCityCode: String,
    val videoTopic: String? = null,
    val videoSource: String? = null,
    val videoImageUrl: String? = null,
    val videoAccessibility: String? = null,
    val videoTitle: String? = null,
    val videoPlayerId: String? = null,
    val introduction: String? = null
) : Parcelable
