/*
 * Defines the Room schema upgrades for the flight status database, with one Migration object for
 * each step from version 1 to 14. When an older database is opened, Room runs the registered
 * migrations in sequence, so a version 3 file reaches 14 by applying 3→4, then 4→5, and so on,
 * each working on the result of the last. Each step works only through raw SQL on the
 * SupportSQLiteDatabase it receives. Most steps add columns to FSFlightLeg, FlightStatus or
 * FSFavorite, while a few clear or rebuild a table and so discard its stored rows.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Existing favorites take the column default, because SQLite refuses to add a NOT NULL column
 * without one.
 */
internal val migration1To2: Migration = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Add marketingAirlineCode column
        db.execSQL("ALTER TABLE FSFavorite ADD COLUMN marketingAirlineCode TEXT NOT NULL default \"\"")
    }
}

internal val migration2To3: Migration = object : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // These six columns are nullable and have no default, so legs cached before the upgrade
        // hold NULL in each of them.
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN ARRIVAL_formattedAirportName TEXT")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN ARRIVAL_formattedCityName TEXT")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN ARRIVAL_formattedCountryName TEXT")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN DEPARTURE_formattedAirportName TEXT")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN DEPARTURE_formattedCityName TEXT")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN DEPARTURE_formattedCountryName TEXT")
    }
}

internal val migration3To4: Migration = object : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Boarding time is kept as two INTEGER columns, one local and one UTC, and both are NULL
        // for existing legs.
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN DEPARTURE_localBoardingTime INTEGER")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN DEPARTURE_utcBoardingTime INTEGER")
    }
}

internal val migration4To5: Migration = object : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Flight statuses already stored read 0 here because of the default.
        db.execSQL("ALTER TABLE FlightStatus ADD COLUMN isNotFound INTEGER NOT NULL default 0")
    }
}

internal val migration5To6: Migration = object : Migration(5, 6) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Every stored favorite is deleted before the new columns are added, so this version
        // starts with an empty favorites table.
        db.execSQL("DELETE FROM FSFavorite")
        db.execSQL("ALTER TABLE FSFavorite ADD COLUMN departureCityCode TEXT NOT NULL default \"\"")
        db.execSQL("ALTER TABLE FSFavorite ADD COLUMN arrivalCityCode TEXT NOT NULL default \"\"")
        db.execSQL("ALTER TABLE FSFavorite ADD COLUMN departureCityName TEXT NOT NULL default \"\"")
        db.execSQL("ALTER TABLE FSFavorite ADD COLUMN arrivalCityName TEXT NOT NULL default \"\"")
        db.execSQL("ALTER TABLE FSFavorite ADD COLUMN flightLegs TEXT NOT NULL default \"\"")
    }
}

internal val migration6To7: Migration = object : Migration(6, 7) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The table is rebuilt rather than altered, which discards all favorites and the five
        // columns added in the previous step. DROP TABLE has no IF EXISTS, so FSFavorite must
        // exist here or the migration throws.
        db.execSQL("DROP TABLE FSFavorite")
        // The composite primary key allows at most one row per pair of flightStatusId and
        // favoredFlightLegDepartureAirportCode.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FSFavorite` (`flightStatusId` TEXT NOT NULL, `favoredFlightLegDepartureAirportCode` TEXT NOT NULL, `departureDate` INTEGER NOT NULL, `marketingAirlineCode` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, PRIMARY KEY(`flightStatusId`, `favoredFlightLegDepartureAirportCode`))")
    }
}

internal val migration7To8: Migration = object : Migration(7, 8) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE FlightStatus ADD COLUMN searchId TEXT NOT NULL DEFAULT \"\"")
        // The index name follows Room's index_Table_column pattern, which must match what Room
        // expects when it validates the schema after migrating.
        db.execSQL("CREATE INDEX IF NOT EXISTS index_FlightStatus_searchId ON FlightStatus (searchId)")
    }
}

internal val migration8To9: Migration = object : Migration(8, 9) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN aircraftOwnerCode TEXT ")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN aircraftOwnerName TEXT ")
    }
}

internal val migration9To10: Migration = object : Migration(9, 10) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Four nullable INTEGER timestamps are added, a local and a UTC value for each of
        // departure and arrival.
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN DEPARTURE_localLastKnownDateTimePublic INTEGER")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN DEPARTURE_utcLastKnownDateTimePublic INTEGER")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN ARRIVAL_localLastKnownDateTimePublic INTEGER")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN ARRIVAL_utcLastKnownDateTimePublic INTEGER")

        // Existing code share rows are dropped rather than converted, so they are lost.
        db.execSQL("DROP TABLE FSCodeShare")
        // When SQLite enforces foreign keys, deleting an FSFlightLeg row also deletes its code
        // shares. Because legId is nullable, a code share may exist without any leg.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FSCodeShare` (`airlineCode` TEXT NOT NULL, `marketingFlightNumber` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `operationalSuffix` TEXT, `type` TEXT, `code` TEXT, `airlineName` TEXT, `legId` INT, FOREIGN KEY(`legId`) REFERENCES `FSFlightLeg`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The index on legId lets the cascade and per-leg queries find a leg's code shares without
        // scanning the table.
        db.execSQL("CREATE INDEX IF NOT EXISTS index_FSCodeShare_legId ON FSCodeShare(legId)")
    }
}

internal val migration10To11: Migration = object : Migration(10, 11) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The three baggage belt times are nullable INTEGER columns, so they are NULL for legs
        // stored before this step.
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN ARRIVAL_firstBagOnBelt INTEGER")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN ARRIVAL_lastBagOnBelt INTEGER")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN ARRIVAL_expectedBagOnBeltTime INTEGER")
    }
}

internal val migration11To12: Migration = object : Migration(11, 12) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // These four nullable TEXT columns hold NULL for flight statuses stored before this step,
        // and flightScheduleDate is kept as TEXT rather than INTEGER.
        db.execSQL("ALTER TABLE FlightStatus ADD COLUMN PREVIOUS_FLIGHT_DATA_id TEXT")
        db.execSQL("ALTER TABLE FlightStatus ADD COLUMN PREVIOUS_FLIGHT_DATA_flightScheduleDate TEXT")
        db.execSQL("ALTER TABLE FlightStatus ADD COLUMN PREVIOUS_FLIGHT_DATA_airlineCode TEXT")
        db.execSQL("ALTER TABLE FlightStatus ADD COLUMN PREVIOUS_FLIGHT_DATA_flightNumber TEXT")
    }
}

internal val migration12To13: Migration = object : Migration(12, 13) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Both the departure and arrival sides get a paxDepartureGate column. Each name must match
        // the entity exactly, because Room validates the schema after migrating.
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN DEPARTURE_paxDepartureGate TEXT")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN ARRIVAL_paxDepartureGate TEXT")
    }
}

internal val migration13To14: Migration = object : Migration(13, 14) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // These four nullable TEXT columns add long-form delay and cancellation reasons and the
        // boarding and disembarking contact types.
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN IRREGULARITY_delayReasonPublicLong TEXT")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN IRREGULARITY_cancellationReasonPublicLong TEXT")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN DEPARTURE_boardingContactType TEXT")
        db.execSQL("ALTER TABLE FSFlightLeg ADD COLUMN ARRIVAL_disembarkingContactType TEXT")
    }
}
