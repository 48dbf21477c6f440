/*
 * Defines the schema upgrade steps from version 1 through 5. Each step is a Room Migration that
 * only adds nullable columns with ALTER TABLE, so existing rows keep their data and read NULL in
 * the new columns. Run in order, the steps bring a version-1 file to the layout checked at version
 * 5.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val migration1To2 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE BoardingPassRawData ADD COLUMN googlePayBoardingDateTime TEXT")
    }
}
val migration2To3 = object : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE BoardingPassRawData ADD COLUMN noHandBagDescription TEXT")
    }
}

/**
 * Touches both tables in one step. Each added column lacks NOT NULL, matching the nullable columns
 * that the version-5 schema check expects.
 */
val migration3To4 = object : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE BoardingPassRawData ADD COLUMN recommendedDateTimeAtAirport INTEGER")
        db.execSQL("ALTER TABLE BoardingPassImage ADD COLUMN baggageDropOffZone TEXT")
        db.execSQL("ALTER TABLE BoardingPassImage ADD COLUMN terminal TEXT")
        db.execSQL("ALTER TABLE BoardingPassImage ADD COLUMN recommendedDateTimeAtAirport INTEGER")
        db.execSQL("ALTER TABLE BoardingPassRawData ADD COLUMN gateClosedNotificationText TEXT")
        db.execSQL("ALTER TABLE BoardingPassImage ADD COLUMN gateClosedNotificationText TEXT")
    }
}

val migration4To5 = object : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE BoardingPassRawData ADD COLUMN boardingTerminal TEXT")
        db.execSQL("ALTER TABLE BoardingPassImage ADD COLUMN baggageDropOffTime TEXT")
        db.execSQL("ALTER TABLE BoardingPassImage ADD COLUMN boardingTerminal TEXT")
    }
}
