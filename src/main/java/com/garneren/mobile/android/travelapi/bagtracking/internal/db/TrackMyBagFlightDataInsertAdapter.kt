/*
 * Writes TrackMyBagFlightData entities with INSERT OR REPLACE, binding four text fields followed
 * by two numbers.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBagFlightData

internal class TrackMyBagFlightDataInsertAdapter() : EntityInsertAdapter<TrackMyBagFlightData>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `TrackMyBagFlightData` (`airlineCode`,`number`,`departure`,`arrival`,`id`,`flightId`) VALUES (?,?,?,?,nullif(?, 0),?)"

    protected override fun bind(statement: SQLiteStatement, entity: TrackMyBagFlightData) {
        // The four text fields are bound directly, with no null fallback.
        statement.bindText(1, entity.airlineCode)
        statement.bindText(2, entity.number)
        statement.bindText(3, entity.departure)
        statement.bindText(4, entity.arrival)
        // The id at placeholder 5 goes through nullif, so 0 becomes NULL. flightId at placeholder
        // 6 has no nullif, so 0 is kept as 0.
        statement.bindLong(5, entity.id)
        statement.bindLong(6, entity.flightId)
    }
}
