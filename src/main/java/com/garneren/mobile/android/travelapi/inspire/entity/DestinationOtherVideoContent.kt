package com.garneren.mobile.android.travelapi.inspire.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * Loaded under the DestinationPicture whose rowId equals pictureId; other rows never appear there.
 */
@Entity
@Parcelize
class DestinationOtherVideoContent(
    @PrimaryKey var rowId: Long = 0,
    var pictureId: Long = 0,
    val destinationCityCode: String,
    val title: String? = null,
    val url: String? = null
) : Parcelable
