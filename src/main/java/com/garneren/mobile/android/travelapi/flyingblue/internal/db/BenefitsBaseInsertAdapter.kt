/*
 * Flattens one BenefitsBase and its nested platinum-for-life, tier status, ultimate status and
 * ultimate eligibility objects into a single 42-column row of `Benefits`. Room takes the SQL from
 * createQuery and then calls bind, which fills placeholders 1 to 42 in the same order as the
 * column list. Each nullable nested object is unpacked in its own block. When the object is
 * present, its fields are bound; when it is absent, every column of that block is bound to NULL,
 * so every parameter gets a value on every path.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.flyingblue.entity.BenefitsBase

/**
 * Adapter use by Room to insert [BenefitsBase] in the Database (one entity -> several columns)
 */
internal class BenefitsBaseInsertAdapter : EntityInsertAdapter<BenefitsBase>() {
    /**
     * INSERT OR REPLACE deletes any row that conflicts on a unique key and writes this one
     * instead. The 42 placeholders must stay matched one-for-one with the 42 columns.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `Benefits` (`cin`,`refreshDate`,`benefitLink`,`ultimateRemark`,`platinum_for_life_label`,`platinum_for_life_pflYearsCounter`,`platinum_for_life_pflYearsCounterLabel`,`platinum_for_life_pflTargetLabel`,`platinum_for_life_pflDescription`,`tier_status_label`,`tier_status_xpAmount`,`tier_status_endValidity`,`tier_status_endValidityLabel`,`tier_status_keep_tier_level_xpAmount`,`tier_status_keep_tier_level_percentageThreshold`,`tier_status_keep_tier_level_label`,`tier_status_next_tier_level_label`,`tier_status_next_tier_level_xpAmount`,`tier_status_next_tier_level_percentageThreshold`,`tier_status_next_tier_level_code`,`tier_status_next_tier_level_tierLevel`,`ultimate_status_label`,`ultimate_status_xpAmount`,`ultimate_status_endValidity`,`ultimate_status_endValidityLabel`,`ultimate_status_keep_ultimate_xpAmount`,`ultimate_status_keep_ultimate_percentageThreshold`,`ultimate_status_keep_ultimate_label`,`ultimate_status_become_ultimate_xpAmount`,`ultimate_status_become_ultimate_percentageThreshold`,`ultimate_status_become_ultimate_label`,`ultimate_eligibility_rank`,`ultimate_eligibility_xpCounterUltimate`,`ultimate_eligibility_counterLabel`,`ultimate_eligibility_endValidity`,`ultimate_eligibility_endValidityLabel`,`ultimate_eligibility_eligibilityDate`,`ultimate_eligibility_eligibilityLabel`,`ultimate_eligibility_become_ultimate_label`,`ultimate_eligibility_become_ultimate_threshold`,`ultimate_eligibility_become_ultimate_percentageThreshold`,`ultimate_eligibility_become_ultimate_priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Parameter indices are 1-based positions in the column list above, so adding, removing or
     * reordering a column means renumbering every later bind call. NULL fallbacks are written out
     * for each slot because SQLite's reset leaves earlier bindings in place on a reused statement.
     */
    override fun bind(statement: SQLiteStatement, entity: BenefitsBase) {
        statement.bindText(1, entity.cin)
        // Column `refreshDate` receives startValidityDate, and the next two columns take tierLabel
        // and statusCode, each bound as NULL when it is null.
        statement.bindLong(2, entity.startValidityDate)
        entity.tierLabel?.let { statement.bindText(3, it) } ?: statement.bindNull(3)
        entity.statusCode?.let { statement.bindText(4, it) } ?: statement.bindNull(4)
        // If platinumForLife is null, the run block binds 5 to 9 to NULL. Otherwise label and
        // counter are always written, so a pflYearsCounter of 3 is widened to 3L, while the three
        // optional labels fall back to NULL one by one.
        entity.platinumForLife?.let { platinumForLife ->
            statement.bindText(5, platinumForLife.label)
            statement.bindLong(6, platinumForLife.pflYearsCounter.toLong())
            platinumForLife.pflYearsCounterLabel?.let { statement.bindText(7, it) } ?: statement.bindNull(7)
            platinumForLife.pflTargetLabel?.let { statement.bindText(8, it) } ?: statement.bindNull(8)
            platinumForLife.pflDescription?.let { statement.bindText(9, it) } ?: statement.bindNull(9)
        } ?: run {
            statement.bindNull(5)
            statement.bindNull(6)
            statement.bindNull(7)
            statement.bindNull(8)
            statement.bindNull(9)
        }
        // tierStatus is non-null, so columns 10 and 11 are always filled; expiryDate and
        // transition become NULL when absent.
        entity.tierStatus.let { tierStatus ->
            statement.bindText(10, tierStatus.label)
            statement.bindLong(11, tierStatus.points.toLong())
            tierStatus.expiryDate?.let { statement.bindLong(12, it) } ?: statement.bindNull(12)
            tierStatus.transition?.let { statement.bindText(13, it) } ?: statement.bindNull(13)
            // keepTierLevel fills 14 to 16 as a group. If it is present with a null label, 14 and
            // 15 get numbers and 16 gets NULL; if it is absent, all three are NULL.
            tierStatus.keepTierLevel?.let { keepTierLevel ->
                statement.bindLong(14, keepTierLevel.xpAmount.toLong())
                statement.bindLong(15, keepTierLevel.percentageThreshold.toLong())
                keepTierLevel.label?.let { statement.bindText(16, it) } ?: statement.bindNull(16)
            } ?: run {
                statement.bindNull(14)
                statement.bindNull(15)
                statement.bindNull(16)
            }
            // nextTierLevel covers 17 to 21 in the same way, with code and tierLevel each nullable
            // on its own.
            tierStatus.nextTierLevel?.let { nextTierLevel ->
                statement.bindText(17, nextTierLevel.label)
                statement.bindLong(18, nextTierLevel.xpAmount.toLong())
                statement.bindLong(19, nextTierLevel.percentageThreshold.toLong())
                nextTierLevel.code?.let { statement.bindText(20, it) } ?: statement.bindNull(20)
                nextTierLevel.tierLevel?.let { statement.bindText(21, it) } ?: statement.bindNull(21)
            } ?: run {
                statement.bindNull(17)
                statement.bindNull(18)
                statement.bindNull(19)
                statement.bindNull(20)
                statement.bindNull(21)
            }
        }
        // ultimateStatus has the same shape as tierStatus but goes into columns 22 to 31.
        // keepTierLevel goes to the keep_ultimate columns and nextTierLevel to the become_ultimate
        // ones, which have no code or tier level columns.
        entity.ultimateStatus?.let { ultimateStatus ->
            statement.bindText(22, ultimateStatus.label)
            statement.bindLong(23, ultimateStatus.points.toLong())
            ultimateStatus.expiryDate?.let { statement.bindLong(24, it) } ?: statement.bindNull(24)
            ultimateStatus.transition?.let { statement.bindText(25, it) } ?: statement.bindNull(25)
            ultimateStatus.keepTierLevel?.let { keepUltimate ->
                statement.bindLong(26, keepUltimate.xpAmount.toLong())
                statement.bindLong(27, keepUltimate.percentageThreshold.toLong())
                keepUltimate.label?.let { statement.bindText(28, it) } ?: statement.bindNull(28)
            } ?: run {
                statement.bindNull(26)
                statement.bindNull(27)
                statement.bindNull(28)
            }
            ultimateStatus.nextTierLevel?.let { becomeUltimate ->
                statement.bindLong(29, becomeUltimate.xpAmount.toLong())
                statement.bindLong(30, becomeUltimate.percentageThreshold.toLong())
                becomeUltimate.label?.let { statement.bindText(31, it) } ?: statement.bindNull(31)
            } ?: run {
                statement.bindNull(29)
                statement.bindNull(30)
                statement.bindNull(31)
            }
        } ?: run {
            // An absent ultimateStatus sets all ten of its columns to NULL, including both nested
            // groups.
            statement.bindNull(22)
            statement.bindNull(23)
            statement.bindNull(24)
            statement.bindNull(25)
            statement.bindNull(26)
            statement.bindNull(27)
            statement.bindNull(28)
            statement.bindNull(29)
            statement.bindNull(30)
            statement.bindNull(31)
        }
        // ultimateEligibility fills 32 to 42 by position. flightsCount, flightsRequired,
        // startDate, startTimestamp, endDate, endTimestamp and status go to 32 to 38 in that
        // order, each nullable on its own.
        entity.ultimateEligibility?.let { ultimateEligibility ->
            ultimateEligibility.flightsCount?.let { statement.bindLong(32, it.toLong()) } ?: statement.bindNull(32)
            ultimateEligibility.flightsRequired?.let { statement.bindLong(33, it.toLong()) } ?: statement.bindNull(33)
            ultimateEligibility.startDate?.let { statement.bindText(34, it) } ?: statement.bindNull(34)
            ultimateEligibility.startTimestamp?.let { statement.bindLong(35, it) } ?: statement.bindNull(35)
            ultimateEligibility.endDate?.let { statement.bindText(36, it) } ?: statement.bindNull(36)
            ultimateEligibility.endTimestamp?.let { statement.bindLong(37, it) } ?: statement.bindNull(37)
            ultimateEligibility.status?.let { statement.bindText(38, it) } ?: statement.bindNull(38)
            // becomeUltimate maps statusCode, milesRequired, daysRequired and flightsRequired to
            // 39 to 42, and its Int counts are widened with toLong.
            ultimateEligibility.becomeUltimate?.let { becomeUltimate ->
                becomeUltimate.statusCode?.let { statement.bindText(39, it) } ?: statement.bindNull(39)
                becomeUltimate.milesRequired?.let { statement.bindLong(40, it.toLong()) } ?: statement.bindNull(40)
                becomeUltimate.daysRequired?.let { statement.bindLong(41, it.toLong()) } ?: statement.bindNull(41)
                becomeUltimate.flightsRequired?.let { statement.bindLong(42, it.toLong()) } ?: statement.bindNull(42)
            } ?: run {
                statement.bindNull(39)
                statement.bindNull(40)
                statement.bindNull(41)
                statement.bindNull(42)
            }
        } ?: run {
            // With no ultimateEligibility, all eleven of its columns, including the becomeUltimate
            // group, are bound to NULL.
            statement.bindNull(32)
            statement.bindNull(33)
            statement.bindNull(34)
            statement.bindNull(35)
            statement.bindNull(36)
            statement.bindNull(37)
            statement.bindNull(38)
            statement.bindNull(39)
            statement.bindNull(40)
            statement.bindNull(41)
            statement.bindNull(42)
        }
    }
}
