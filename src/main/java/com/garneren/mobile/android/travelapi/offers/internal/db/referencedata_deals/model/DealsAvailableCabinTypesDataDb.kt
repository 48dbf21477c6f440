/*
 * Child table of cabin types for one deals reference record, linked to the parent id through refId
 * and deleted with it.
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
internal data class DealsAvailableCabinTypesDataDb(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var refId: Long = 0,
    val code: String?,
    val label: String?
)
