/*
 * Binds one ResInFlightServices entity to a four-column INSERT OR REPLACE; every field is
 * non-null, so bind has no NULL branches.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.reservation.entity.ResInFlightServices

internal class ResInFlightServicesInsertAdapter : EntityInsertAdapter<ResInFlightServices>() {
    /**
     * A serviceId of 0 becomes NULL through nullif so SQLite can assign the key. serviceCount
     * fills segmentId.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ResInFlightServices` (`id`,`segmentId`,`code`,`name`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ResInFlightServices) {
        statement.bindLong(1, entity.serviceId)
        statement.bindLong(2, entity.serviceCount)
        statement.bindText(3, entity.code)
        statement.bindText(4, entity.name)
    }
}
