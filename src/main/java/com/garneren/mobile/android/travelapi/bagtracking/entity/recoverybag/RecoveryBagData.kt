/*
 * Room row for a recovery bag, keyed by tag and lastName together; statuses is not stored and
 * stays empty until assigned.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag

import androidx.room.Entity
import androidx.room.Ignore

@Entity(primaryKeys = ["tag", "lastName"])
class RecoveryBagData(
    val ahlReference: String,
    val tag: String,
    val firstName: String?,
    val lastName: String,
    val paxId: Int?
) {
    var refreshDate: Long = System.currentTimeMillis()

    @Ignore
    var statuses: List<RecoveryBagStatus> = emptyList()
}
