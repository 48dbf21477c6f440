package com.garneren.mobile.android.travelapi.inspire.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * Loaded under the DestinationPicture whose destinationId equals destinationId; other rows never appear there.
 */
@Entity
@Parcelize
class DestinationOtherVideoContent(
    @PrimaryKey var destinationOtherVideoContentId: Long = 0,
    var destinationId: Long = 0,
    val destinationCityCode: String,
    val url: String? = null,
    val videoTopic: String? = null
) : Parcelable
