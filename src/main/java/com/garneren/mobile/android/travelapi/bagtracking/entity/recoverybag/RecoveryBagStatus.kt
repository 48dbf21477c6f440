package com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class RecoveryBagStatus(
    val id: String?,
    val title: String?,
    val description: String?,
    var comment: String?,
    var location: String?
) {
    /**
     * The row key is rowId, not id, which may be null.
     */
    @PrimaryKey
    var rowId: Long = 0
}
