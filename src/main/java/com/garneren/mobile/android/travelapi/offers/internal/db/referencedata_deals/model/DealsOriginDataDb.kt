/*
 * Child table of deal origins for one deals reference record, each with a code, type, label and
 * selected-item label, linked to the parent id through refId and removed along with that parent.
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
 * Of all the columns, only code is declared var, so it can change after construction; id and refId
 * start at 0 until set.
 */
internal data class DealsOriginDataDb(@PrimaryKey(autoGenerate = true) var id: Long = 0,
                                      var refId: Long = 0,
                                      var code: String?,
                                      val type: String?,
                                      val label: String?,
                                      val selectedItemLabel: String?)
