package com.garneren.mobile.android.booking.feature.suggestedsearch.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration to update the DB to a new DB version.
 */
val migration1To2 = object : Migration(1, 2) {
    // Only rows with searchType 'REBOOKING' are removed; every other saved search survives the
    // upgrade.
    override fun migrate(database: SupportSQLiteDatabase) {
        // Delete all previous Rebooking search data
        database.execSQL("DELETE FROM SuggestedSearchData where searchType='REBOOKING'")
    }
}

/**
 * Migration to update the DB to a new DB version.
 */
@Suppress("StringLiteralDuplication")
val migration2To3 = object : Migration(2, 3) {
    // SQLite cannot drop a foreign key in place, so the table is rebuilt by creating a copy,
    // filling it, dropping the old one and renaming. The INNER JOINs mean a row whose origin or
    // destination id has no Airport row is not copied and is lost. Each code is the STOPOVER_code
    // when refToStopover is 1, otherwise the CITY_code. Airport is dropped last because the copy
    // still reads from it.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Create new table without foreign keys
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS SuggestedSearchData_new (suggestedSearchDataId INTEGER NOT NULL, " +
                "searchType TEXT NOT NULL, type TEXT NOT NULL, cabinClass TEXT, outboundDate INTEGER, " +
                "inboundDate INTEGER, paxTypes TEXT NOT NULL, backgroundImageUrl TEXT, flowType TEXT, " +
                "originAirportCode TEXT, destinationAirportCode TEXT, PRIMARY KEY(`suggestedSearchDataId`))"
        )

        // Copy data with JOIN
        db.execSQL(
            "INSERT INTO SuggestedSearchData_new (suggestedSearchDataId, searchType, type, cabinClass, " +
                "outboundDate, inboundDate, paxTypes, backgroundImageUrl, flowType, originAirportCode, " +
                "destinationAirportCode) SELECT SuggestedSearchData.suggestedSearchDataId, " +
                "SuggestedSearchData.searchType, SuggestedSearchData.type, SuggestedSearchData.cabinClass, " +
                "SuggestedSearchData.outboundDate, SuggestedSearchData.inboundDate, " +
                "SuggestedSearchData.paxTypes, SuggestedSearchData.backgroundImageUrl, " +
                "SuggestedSearchData.flowType, " +
                "CASE WHEN origin.refToStopover=1 THEN origin.STOPOVER_code ELSE origin.CITY_code END, " +
                "CASE WHEN destination.refToStopover=1 THEN destination.STOPOVER_code ELSE destination.CITY_code END " +
                "FROM SuggestedSearchData " +
                "INNER JOIN Airport AS origin ON SuggestedSearchData.originAirportId = origin.airportId " +
                "INNER JOIN Airport AS destination ON SuggestedSearchData.destinationAirportId = destination.airportId"
        )

        // Drop old table
        db.execSQL("DROP TABLE IF EXISTS SuggestedSearchData")

        // Rename new table
        db.execSQL("ALTER TABLE SuggestedSearchData_new RENAME TO SuggestedSearchData")

        // Drop the Airport table
        db.execSQL("DROP TABLE IF EXISTS Airport")
    }
}

/**
 * Migration to update the DB to a new DB version.
 */
val migration3To4 = object : Migration(3, 4) {
    // INSTR gives the position of the first colon, so "ECONOMY:ECO:FRANCE" has INSTR 8 and SUBSTR
    // keeps characters 1 to 7. Rows without a colon (INSTR 0) and NULL cabin classes are left
    // unchanged.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Clean up cabin class values by removing the part after the colon (":")
        // Example: "ECONOMY:ECO:FRANCE" becomes "ECONOMY"
        db.execSQL("UPDATE SuggestedSearchData             SET cabinClass = SUBSTR(cabinClass, 1, INSTR(cabinClass, ':') - 1)             WHERE INSTR(cabinClass, ':') > 0")
    }
}
