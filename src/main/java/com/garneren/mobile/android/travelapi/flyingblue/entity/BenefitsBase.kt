/*
 * Room table holding one benefits row per cin; each @Embedded object is flattened into columns of
 * that same row, and a nullable embedded object reads back as null when all of its columns are
 * null.
 */
package com.garneren.mobile.android.travelapi.flyingblue.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
open class BenefitsBase(
    @PrimaryKey val cin: String,
    val startValidityDate: Long,
    @Embedded val platinumForLife: PlatinumForLife?,
    @Embedded val tierStatus: TierStatus,
    @Embedded val ultimateStatus: UltimateStatus?,
    val tierLabel: String?,
    @Embedded val ultimateEligibility: UltimateEligibility?,
    val statusCode: String?
)
