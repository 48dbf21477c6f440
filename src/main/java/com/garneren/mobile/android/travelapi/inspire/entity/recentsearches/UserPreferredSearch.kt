/*
 * Room table row for a preferred route: origin and destination codes, types and picture URLs, plus
 * cabin; id and searchResultId are mutable and default to 0.
 */
package com.garneren.mobile.android.travelapi.inspire.entity.recentsearches

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class UserPreferredSearch(
    @PrimaryKey
    var id: Long = 0,
    var searchResultId: Long = 0,
    val originCode: String?,
    val originType: String?,
    val originPictureUrl: String?,
    val destinationCode: String?,
    val destinationType: String?,
    val destinationPictureUrl: String?,
    val cabinCode: String?,
    val cabinLabel: String?
)
