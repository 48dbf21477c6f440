/*
 * Room table row for one destination text paragraph, made Parcelable; destinationId links it to
 * the DestinationPicture that loads it.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Entity
@Parcelize
class DestinationParagraph(
    @PrimaryKey var destinationParagraphId: Long = 0,
    var destinationId: Long = 0,
    val destinationCityCode: String,
    val text: String? = null,
    val title: String? = null
) : Parcelable
