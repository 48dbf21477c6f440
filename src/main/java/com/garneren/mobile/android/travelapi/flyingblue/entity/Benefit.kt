/*
 * Room query result that extends a BenefitBase row with its labels, loaded by matching each
 * BenefitLabel's benefit_id column against this row's id.
 */
package com.garneren.mobile.android.travelapi.flyingblue.entity

import androidx.room.Relation

/**
 * Information about the user's benefit.
 */
class Benefit(
    cin: String,
    label: String,
    isUltimate: Boolean
) : BenefitBase(
    cin,
    label,
    isUltimate
) {

    @Relation(parentColumn = "id", entityColumn = "benefit_id")
    var labels: List<BenefitLabel> = emptyList()

}
