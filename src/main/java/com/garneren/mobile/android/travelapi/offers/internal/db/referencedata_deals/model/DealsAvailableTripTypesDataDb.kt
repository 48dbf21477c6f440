/*
 * Child table of trip types for one deals reference record, linked to the parent id through refId
 * and removed by cascade when that parent is deleted.
 */
package com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
    foreignKeys = [
        ForeignKey(
            entity = DealsReferenceDataDb::class,
            parentColumns = ["id"],
            childColumns = ["refId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
/**
 * An id of 0 lets Room generate the key, while refId must be given the parent's row id before
 * insert.
 */
internal data class DealsAvailableTripTypesDataDb(@PrimaryKey(autoGenerate = true) var id: Long = 0,
                                                  var refId: Long = 0,
                                                  val code: String?,
                                                  val label: String?
)
