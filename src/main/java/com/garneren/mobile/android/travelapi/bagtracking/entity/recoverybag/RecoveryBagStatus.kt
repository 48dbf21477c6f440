package com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class RecoveryBagStatus(
    val state: String?,
    val label: String?,
    val datetime: String?,
    var recoveryBagTag: String?,
    var recoveryBagLastName: String?
) {
    /**
     * The row key; an id of 0 is stored as a new row.
     */
    @PrimaryKey
    var id: Long = 0
}
