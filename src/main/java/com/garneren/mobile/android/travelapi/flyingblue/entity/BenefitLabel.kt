/*
 * Room table of label strings, each pointing at its parent benefit row through the benefit_id
 * column.
 */
package com.garneren.mobile.android.travelapi.flyingblue.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class BenefitLabel(
    val label: String
) {

    @PrimaryKey
    var id: Long = 0

    /**
     * Must hold the id of a BenefitBase row for Benefit.labels to pick this label up.
     */
    @ColumnInfo(name = "benefit_id")
    var benefitId: Long = 0

}
