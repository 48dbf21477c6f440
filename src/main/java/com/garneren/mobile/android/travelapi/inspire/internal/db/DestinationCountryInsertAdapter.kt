/*
 * Writes DestinationCountry entities into the DestinationCountry table for Room. createQuery
 * supplies one INSERT OR REPLACE statement, and bind fills its ten placeholders by 1-based
 * position from one entity before Room runs it. A row whose key clashes with an existing one
 * replaces that row instead of failing.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.inspire.entity.DestinationCountry

public class DestinationCountryInsertAdapter :
    EntityInsertAdapter<DestinationCountry>() {
    /**
     * Column order in this list fixes the placeholder indexes used in bind, so adding or moving a
     * column means renumbering every bind call after it.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `DestinationCountry` (`id`,`destinationId`,`destinationCityCode`,`countryCode`,`countryLabel`,`pictureUrl`,`latitude`,`longitude`,`isTravelGuideAvailable`,`travelGuideUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DestinationCountry) {
        // nullif turns a destinationCountryId of 0 into NULL, so the key is left to SQLite; an id
        // of 42 would instead replace the row with id 42.
        statement.bindLong(1, entity.destinationCountryId)
        statement.bindLong(2, entity.countryId)
        statement.bindText(3, entity.destinationCityCode)
        statement.bindText(4, entity.countryCode)
        // Placeholder 5, the countryLabel column, takes cityName; a null must go through bindNull
        // because bindText takes only a non-null String.
        val _tmpCityName = entity.cityName
        if (_tmpCityName == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpCityName)
        }
        val _tmpCountryName = entity.countryName
        if (_tmpCountryName == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpCountryName)
        }
        statement.bindDouble(7, entity.latitude)
        statement.bindDouble(8, entity.longitude)
        // SQLite has no boolean type, so isActive is stored in isTravelGuideAvailable as 1 for
        // true and 0 for false.
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        val _tmpTimeZone = entity.timeZone
        if (_tmpTimeZone == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpTimeZone)
        }
    }
}
