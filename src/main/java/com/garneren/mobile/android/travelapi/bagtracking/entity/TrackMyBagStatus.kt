/*
 * Room entity storing one baggage status entry as a state, label and datetime text.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class TrackMyBagStatus(
    val state: String,
    val label: String,
    val datetime: String
)
{
    /**
     * Plain stored column, separate from the primary key id below.
     */
    var statusId = 0L
    @PrimaryKey
    var id : Long = 0
}
