/*
 * Room table of benefit rows keyed by a numeric id, each tied to a cin and flagged as ultimate or
 * not.
 */
package com.garneren.mobile.android.travelapi.flyingblue.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
open class BenefitBase(
    val cin: String,
    val label: String,
    val isUltimate: Boolean
) {

    @PrimaryKey
    var id: Long = 0

}
