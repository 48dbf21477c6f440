/*
 * Saves ResUpgradeInAdvanceEligibilityConnection rows. The query lists bookingCode first, so bind
 * sets index 1 from type and puts the nullif-wrapped id at index 2. The remaining five fields are
 * all nullable, and each binds NULL when absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibilityConnection

internal class ResUpgradeInAdvanceEligibilityConnectionInsertAdapter : EntityInsertAdapter<ResUpgradeInAdvanceEligibilityConnection>() {
    /**
     * nullif(?, 0) sits on the second placeholder, matching id, so a connectionId of 0 is stored
     * as NULL and SQLite can assign it.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ResUpgradeInAdvanceEligibilityConnection` (`bookingCode`,`id`,`eligibleCash`,`cashUpgradeUrl`,`eligibleMiles`,`milesUpgradeUrl`,`oandDNumber`) VALUES (?,nullif(?, 0),?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ResUpgradeInAdvanceEligibilityConnection) {
        statement.bindText(1, entity.type)
        statement.bindLong(2, entity.connectionId)
        // Nullable booleans keep three states: null binds NULL, true binds 1 and false binds 0, so
        // an unknown value stays distinct from false.
        val _tmpupgradable: Boolean? = entity.upgradable
        val _tmp: Int? = if (_tmpupgradable == null) null else if (_tmpupgradable) 1 else 0
        if (_tmp == null) {
            statement.bindNull(3)
        } else {
            statement.bindLong(3, _tmp.toLong())
        }
        val _tmpmessage: String? = entity.message
        if (_tmpmessage == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpmessage)
        }
        val _tmpavailable: Boolean? = entity.available
        val _tmp_1: Int? = if (_tmpavailable == null) null else if (_tmpavailable) 1 else 0
        if (_tmp_1 == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, _tmp_1.toLong())
        }
        val _tmpcode: String? = entity.code
        if (_tmpcode == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpcode)
        }
        // priority is a nullable Long, bound into oandDNumber or left NULL.
        val _tmppriority: Long? = entity.priority
        if (_tmppriority == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, _tmppriority)
        }
    }
}
