/*
 * Writes RecoveryBagStation entities with INSERT OR REPLACE across eleven columns. code is first,
 * then nine nullable text fields (name, city, three delivery or pickup fields, pickupSchedule,
 * three opening-hour fields), then refreshDate as a number. bind fills the placeholders 1 to 11
 * strictly in that order.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStation

internal class RecoveryBagStationInsertAdapter() : EntityInsertAdapter<RecoveryBagStation>() {
    /**
     * No nullif is used, because there is no id column. A new station that conflicts on a unique
     * key replaces the stored one.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `RecoveryBagStation` (`code`,`name`,`city`,`pickupOnly`,`pickupSchedule`,`customDelivery`,`noPickup`,`openHour1`,`openHour2`,`openHour3`,`refreshDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RecoveryBagStation) {
        // code is bound as text with no null fallback.
        statement.bindText(1, entity.code)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, _tmpName)
        }
        val _tmpCity: String? = entity.city
        if (_tmpCity == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpCity)
        }
        // pickupOnly, customDelivery and noPickup are stored as text strings, not integers. A null
        // value is written as NULL, not as false.
        val _tmpPickupOnly: String? = entity.pickupOnly
        if (_tmpPickupOnly == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpPickupOnly)
        }
        val _tmpPickupSchedule: String? = entity.pickupSchedule
        if (_tmpPickupSchedule == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpPickupSchedule)
        }
        val _tmpCustomDelivery: String? = entity.customDelivery
        if (_tmpCustomDelivery == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpCustomDelivery)
        }
        val _tmpNoPickup: String? = entity.noPickup
        if (_tmpNoPickup == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmpNoPickup)
        }
        // The three opening-hour fields each fall back to NULL on their own. For example, a
        // station with only openHour1 set gets text at 8 and NULL at 9 and 10.
        val _tmpOpenHour1: String? = entity.openHour1
        if (_tmpOpenHour1 == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpOpenHour1)
        }
        val _tmpOpenHour2: String? = entity.openHour2
        if (_tmpOpenHour2 == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, _tmpOpenHour2)
        }
        val _tmpOpenHour3: String? = entity.openHour3
        if (_tmpOpenHour3 == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpOpenHour3)
        }
        // refreshDate is a long bound at the last placeholder, 11, and it is always written.
        statement.bindLong(11, entity.refreshDate)
    }
}
