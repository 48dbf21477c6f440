/*
 * Binds a Temperature to the four-column Temperature insert that Room uses for each entity. Slots
 * follow the column order.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.inspire.entity.Temperature

internal class TemperatureInsertAdapter : EntityInsertAdapter<Temperature>() {
    /**
     * The id slot goes through nullif, so 0 is stored as NULL. INSERT OR REPLACE overwrites a row
     * with a clashing key.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `Temperature` (`value`,`isMaxTemp`,`id`,`forecastId`) VALUES (?,?,nullif(?, 0),?)"

    protected override fun bind(statement: SQLiteStatement, entity: Temperature) {
        val value: Int? = entity.value
        if (value == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, value.toLong())
        }
        // The non-null Boolean always lands as 1 or 0.
        val _tmp: Int = if (entity.celsius) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        // temperatureId fills the nullif slot, so 0 here becomes NULL.
        statement.bindLong(3, entity.temperatureId)
        statement.bindLong(4, entity.timestamp)
    }
}
