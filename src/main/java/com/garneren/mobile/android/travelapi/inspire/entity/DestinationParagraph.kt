package com.garneren.mobile.android.travelapi.inspire.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Entity
@Parcelize
class DestinationParagraph(
    @PrimaryKey var rowId: Long = 0,
    var pictureId: Long = 0,
    val destinationCityCode: String,
    val heading: String? = null,
    val text: String? = null
) : Parcelable
