package com.garneren.mobile.android.travelapi.inspire.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * value defaults to 0, not null; null appears only when passed explicitly.
 */
@Entity
@Parcelize
class DestinationRanking(
    @PrimaryKey var destinationRankingId: Long = 0,
    var destinationId: Long = 0,
    val destinationCityCode: String,
    val code: String? = null,
    val label: String? = null,
    val value: Int? = 0
) : Parcelable
