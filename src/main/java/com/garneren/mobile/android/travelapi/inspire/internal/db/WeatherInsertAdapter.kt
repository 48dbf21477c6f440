/*
 * Fills Room's three-column Weather insert from a Weather entity, binding slots in the order of
 * the column list.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.inspire.entity.Weather

internal class WeatherInsertAdapter : EntityInsertAdapter<Weather>() {
    /**
     * Only the second placeholder is wrapped in nullif, so weatherId 0 is stored as NULL. A row
     * with a clashing key is replaced.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Weather` (`city`,`id`,`downloadDate`) VALUES (?,nullif(?, 0),?)"

    protected override fun bind(statement: SQLiteStatement, entity: Weather) {
        statement.bindText(1, entity.city)
        statement.bindLong(2, entity.weatherId)
        statement.bindLong(3, entity.updatedAt)
    }
}
