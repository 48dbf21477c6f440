/*
 * Writes TrackMyBag entities with INSERT OR REPLACE, binding six text fields and then the id and
 * refreshDate.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBag

internal class TrackMyBagInsertAdapter() : EntityInsertAdapter<TrackMyBag>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `TrackMyBag` (`bookingCode`,`flightAirline`,`flightNumber`,`flightOrigin`,`flightDestination`,`flightDate`,`id`,`refreshDate`) VALUES (?,?,?,?,?,?,nullif(?, 0),?)"

    protected override fun bind(statement: SQLiteStatement, entity: TrackMyBag) {
        // The six text fields are bound without null checks, in the same order as the column list.
        statement.bindText(1, entity.bookingCode)
        statement.bindText(2, entity.flightAirline)
        statement.bindText(3, entity.flightNumber)
        statement.bindText(4, entity.flightOrigin)
        statement.bindText(5, entity.flightDestination)
        statement.bindText(6, entity.flightDate)
        // The id comes seventh here, not first. nullif stores an id of 0 as NULL. refreshDate
        // follows as a plain long.
        statement.bindLong(7, entity.id)
        statement.bindLong(8, entity.refreshDate)
    }
}
