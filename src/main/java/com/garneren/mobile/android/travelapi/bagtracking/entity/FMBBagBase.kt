/*
 * Room table row for one bag, linked to its passenger through passengerId.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
open class FMBBagBase(
    val bagId: Int,
    val tagNumber: String,
    val airlineCode: String?,
    val airlineNumber: String?,
    val arrival: String?
) {
    @PrimaryKey
    var id: Long = 0
    /**
     * FMBPax's relation matches this against the passenger row's id.
     */
    var passengerId: Long = 0
}
