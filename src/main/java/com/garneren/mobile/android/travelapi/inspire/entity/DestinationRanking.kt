package com.garneren.mobile.android.travelapi.inspire.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * rank defaults to 0, not null; null appears only when passed explicitly.
 */
@Entity
@Parcelize
class DestinationRanking(
    @PrimaryKey var rowId: Long = 0,
    var pictureId: Long = 0,
    val destinationCityCode: String,
    val title: String? = null,
    val subtitle: String? = null,
    val rank: Int? = 0
) : Parcelable
