/*
 * Upgrades an on-device SQLite database one version at a time, from schema version 1 to 41, with
 * one Room Migration object per step. Room runs the steps in ascending order, starting from the
 * version stored in the file, so each step finds the schema exactly as the previous step left it.
 * For that reason a step already applied on devices cannot be changed, and new steps go after the
 * last one. Most steps add nullable columns, or create a child table with a cascading foreign key
 * and an index on that key. A few rebuild a table by creating a copy, moving the rows, dropping
 * the original and renaming the copy, because SQLite cannot change an existing column's key
 * definition in place.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * SQLite accepts the single-quoted name as an identifier, so the column is stored as
 * LINKS_tripSummary without quotes. That is the form the 24→25 rebuild names when it copies this
 * column. Existing reservations read NULL here.
 */
internal val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE Reservation ADD COLUMN 'LINKS_tripSummary' TEXT")
    }
}

/**
 * SQLite's ADD COLUMN takes one column per statement, hence the run of separate ALTERs. Every
 * column is nullable, so no default is needed and existing rows read NULL. The ResMembership type
 * pair and reservationResourceId must exist from here on, because the 6→7 and 24→25 rebuilds copy
 * them by name and fail if they are missing.
 */
internal val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'MEAL_STATUS_code' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'MEAL_STATUS_name' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'SEAT_STATUS_code' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'SEAT_STATUS_name' TEXT")

        db.execSQL("ALTER TABLE Reservation ADD COLUMN 'reservationResourceId' TEXT")

        db.execSQL("ALTER TABLE ResMembership ADD COLUMN 'MEMBERSHIP_TYPE_code' TEXT")
        db.execSQL("ALTER TABLE ResMembership ADD COLUMN 'MEMBERSHIP_TYPE_name' TEXT")
    }
}

// Recreate the table with an auto increment id
internal val MIGRATION_3_4 = object : Migration(3, 4) {
    // ALTER TABLE cannot turn an existing id into an AUTOINCREMENT primary key, so ResSegment is
    // rebuilt: create the copy, move the rows, drop the original, rename the copy and recreate its
    // index. With AUTOINCREMENT, SQLite never reuses the id of a deleted row.
    override fun migrate(db: SupportSQLiteDatabase) {
        val tableName = "ResSegment"
        // The temporary name must not match an existing table. Otherwise CREATE TABLE IF NOT
        // EXISTS would keep that table's definition, and the rows would be copied into it.
        val tempTableName = "${tableName}_New"
        // The same list is used on both sides of the INSERT … SELECT, so values pair up by
        // position. Any old column left out of this list is lost when the old table is dropped.
        // Any column named here must exist in both tables, or the statement fails.
        val oldColumns =
            "id, segmentId, duration, informational, segmentType, marketingFlightNumber, operatingFlightNumber, numberOfStops, departureIataCode, arrivalIataCode, departureName, arrivalName, departureCityIataCode, arrivalCityIataCode, departureCityName, arrivalCityName, departureCountryIataCode, arrivalCountryIataCode, departureCountryName, arrivalCountryName, departureTerminal, arrivalTerminal, localScheduledDepartureDateTime, localScheduledArrivalDateTime, utcScheduledDepartureDateTime, utcScheduledArrivalDateTime, isCheckInEligible, utcCheckInStartDate, utcCheckInEndDate, localCheckInStartDate, localCheckInEndDate, isFlownFromRes, aircraftOwner, marketingSellingClass, marketingFlightStatusCode, marketingFlightStatusName, sellingClass, connectionId, MARKETING_CARRIER_code, MARKETING_CARRIER_name, OPERATING_CARRIER_code, OPERATING_CARRIER_name, OPERATING_CABIN_code, OPERATING_CABIN_name, EQUIPMENT_code, EQUIPMENT_name"
        // The two string pieces are simply concatenated. The comma and space at the end of the
        // first piece keep the joined SQL valid. The foreign key makes SQLite delete a segment
        // whenever its ResConnection row is deleted.
        val newColumns =
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, segmentId INTEGER NOT NULL, duration INTEGER NOT NULL, informational INTEGER NOT NULL, segmentType TEXT, marketingFlightNumber TEXT, operatingFlightNumber TEXT, numberOfStops INTEGER, departureIataCode TEXT, arrivalIataCode TEXT, departureName TEXT, arrivalName TEXT, departureCityIataCode TEXT, arrivalCityIataCode TEXT, departureCityName TEXT, arrivalCityName TEXT, departureCountryIataCode TEXT, arrivalCountryIataCode TEXT, departureCountryName TEXT, arrivalCountryName TEXT, departureTerminal TEXT, arrivalTerminal TEXT, localScheduledDepartureDateTime INTEGER NOT NULL, localScheduledArrivalDateTime INTEGER NOT NULL, utcScheduledDepartureDateTime INTEGER NOT NULL, utcScheduledArrivalDateTime INTEGER NOT NULL, isCheckInEligible INTEGER NOT NULL, utcCheckInStartDate INTEGER, utcCheckInEndDate INTEGER, localCheckInStartDate INTEGER, localCheckInEndDate INTEGER, isFlownFromRes INTEGER NOT NULL, aircraftOwner TEXT, marketingSellingClass TEXT, marketingFlightStatusCode TEXT, marketingFlightStatusName TEXT, sellingClass TEXT, " +
                    "connectionId INTEGER NOT NULL, MARKETING_CARRIER_code TEXT, MARKETING_CARRIER_name TEXT, OPERATING_CARRIER_code TEXT, OPERATING_CARRIER_name TEXT, OPERATING_CABIN_code TEXT, OPERATING_CABIN_name TEXT, EQUIPMENT_code TEXT, EQUIPMENT_name TEXT, FOREIGN KEY(connectionId) REFERENCES ResConnection(id) ON UPDATE NO ACTION ON DELETE CASCADE "
        db.execSQL("CREATE TABLE IF NOT EXISTS $tempTableName ($newColumns)")
        // Each id is copied unchanged. SQLite then moves the AUTOINCREMENT counter up to the
        // largest id inserted, so a table whose top id is 57 hands out 58 next. A NULL in any
        // column declared NOT NULL in the new definition makes this INSERT fail, which aborts the
        // whole migration.
        db.execSQL("INSERT INTO $tempTableName($oldColumns) SELECT $oldColumns FROM $tableName")

        // Drop old table
        db.execSQL("DROP TABLE $tableName")

        // Rename temp table (to old table name)
        db.execSQL("ALTER TABLE $tempTableName RENAME TO $tableName")
        // DROP TABLE removed the old table's index, so the connectionId index has to be created
        // again on the renamed table. It uses the index_<table>_<column> naming that every step in
        // this file follows.
        db.execSQL("CREATE INDEX IF NOT EXISTS index_ResSegment_connectionId ON ResSegment (connectionId)")

        // These four columns belong to other tables and do not depend on the rebuild above. All
        // four are nullable, so existing rows read NULL in each.
        db.execSQL("ALTER TABLE ResPassengerFlightDetail ADD COLUMN 'LOUNGE_ACCESS_loungeName' TEXT")
        db.execSQL("ALTER TABLE ResPassengerFlightDetail ADD COLUMN 'LOUNGE_ACCESS_eligibilityStatus' TEXT")

        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'LOUNGE_segmentId' INTEGER")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'LOUNGE_statusCode' TEXT")
    }
}

/**
 * A single nullable status column; existing ancillary products read NULL.
 */
internal val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'ENVIRONMENTAL_statusCode' TEXT")
    }
}

/**
 * Same pattern as the previous step, for a second status column on ResAncillaryProduct.
 */
internal val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'INSURANCE_statusCode' TEXT")
    }
}

// Recreate the tables with an auto increment id
internal val MIGRATION_6_7 = object : Migration(6, 7) {
    // Two tables are rebuilt one after the other, using the same create, copy, drop, rename and
    // re-index sequence as in 3→4. Each table is renamed and re-indexed before work on the next
    // one starts.
    override fun migrate(db: SupportSQLiteDatabase) {
        // First table - ResMembership
        val tableName = "ResMembership"
        // This temporary name has no underscore, unlike the one in 3→4. Either form works as long
        // as no table already has that name.
        val tempTableName = "${tableName}New"
        // These are the fifteen columns copied from ResMembership, including the membership type
        // pair added in 2→3.
        val oldColumns =
            "id, number, loyaltyProgramCode, loyaltyProgramName, LOYALTY_PROGRAM_CARRIER_code, LOYALTY_PROGRAM_CARRIER_name, EARN_QUOTE_awardMiles, EARN_QUOTE_levelMiles, EARN_QUOTE_xp, TIER_LEVEL_code, TIER_LEVEL_name, MEMBERSHIP_TYPE_code, MEMBERSHIP_TYPE_name, membershipUpdateLink, passengerId"
        // number and passengerId are NOT NULL in the new table. Any existing membership with NULL
        // in either column makes the copy below fail. The foreign key removes a passenger's
        // memberships when the ResPassenger row is deleted.
        val newColumns =
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, number TEXT NOT NULL, loyaltyProgramCode TEXT, loyaltyProgramName TEXT, LOYALTY_PROGRAM_CARRIER_code TEXT, LOYALTY_PROGRAM_CARRIER_name TEXT, EARN_QUOTE_awardMiles INTEGER, EARN_QUOTE_levelMiles INTEGER, EARN_QUOTE_xp INTEGER, TIER_LEVEL_code TEXT, TIER_LEVEL_name TEXT, MEMBERSHIP_TYPE_code TEXT, MEMBERSHIP_TYPE_name TEXT, membershipUpdateLink TEXT, passengerId INTEGER NOT NULL, FOREIGN KEY(passengerId) REFERENCES ResPassenger(id) ON UPDATE NO ACTION ON DELETE CASCADE "
        db.execSQL("CREATE TABLE IF NOT EXISTS $tempTableName ($newColumns)")
        // Ids are kept as they are, and the AUTOINCREMENT counter resumes after the largest copied
        // id.
        db.execSQL("INSERT INTO $tempTableName($oldColumns) SELECT $oldColumns FROM $tableName")

        // Drop old table
        db.execSQL("DROP TABLE $tableName")

        // Rename temp table (to old table name)
        db.execSQL("ALTER TABLE $tempTableName RENAME TO $tableName")
        // Recreates the passengerId index, which the drop removed along with the old table.
        db.execSQL("CREATE INDEX IF NOT EXISTS index_ResMembership_passengerId ON ${tableName}(passengerId)")

        // Second table - ResSegment
        val tableName2 = "ResSegment"
        // This temporary name must differ from ResMembershipNew, because that table has not been
        // renamed away when this name is used.
        val tempTableName2 = "${tableName2}New"
        // The 3→4 list had 46 columns; this one has 44. OPERATING_CABIN_code and
        // OPERATING_CABIN_name are missing here and from the definition below. As a result, this
        // rebuild removes those two columns and their values from ResSegment.
        val oldColumns2 =
            "id, segmentId, duration, informational, segmentType, marketingFlightNumber, operatingFlightNumber, numberOfStops, departureIataCode, arrivalIataCode, departureName, arrivalName, departureCityIataCode, arrivalCityIataCode, departureCityName, arrivalCityName, departureCountryIataCode, arrivalCountryIataCode, departureCountryName, arrivalCountryName, departureTerminal, arrivalTerminal, localScheduledDepartureDateTime, localScheduledArrivalDateTime, utcScheduledDepartureDateTime, utcScheduledArrivalDateTime, isCheckInEligible, utcCheckInStartDate, utcCheckInEndDate, localCheckInStartDate, localCheckInEndDate, isFlownFromRes, aircraftOwner, marketingSellingClass, marketingFlightStatusCode, marketingFlightStatusName, sellingClass, connectionId, MARKETING_CARRIER_code, MARKETING_CARRIER_name, OPERATING_CARRIER_code, OPERATING_CARRIER_name, EQUIPMENT_code, EQUIPMENT_name"
        // This definition matches the 3→4 one apart from the two cabin columns. It keeps the
        // cascading foreign key to ResConnection.
        val newColumns2 =
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, segmentId INTEGER NOT NULL, duration INTEGER NOT NULL, informational INTEGER NOT NULL, segmentType TEXT, marketingFlightNumber TEXT, operatingFlightNumber TEXT, numberOfStops INTEGER, departureIataCode TEXT, arrivalIataCode TEXT, departureName TEXT, arrivalName TEXT, departureCityIataCode TEXT, arrivalCityIataCode TEXT, departureCityName TEXT, arrivalCityName TEXT, departureCountryIataCode TEXT, arrivalCountryIataCode TEXT, departureCountryName TEXT, arrivalCountryName TEXT, departureTerminal TEXT, arrivalTerminal TEXT, localScheduledDepartureDateTime INTEGER NOT NULL, localScheduledArrivalDateTime INTEGER NOT NULL, utcScheduledDepartureDateTime INTEGER NOT NULL, utcScheduledArrivalDateTime INTEGER NOT NULL, isCheckInEligible INTEGER NOT NULL, utcCheckInStartDate INTEGER, utcCheckInEndDate INTEGER, localCheckInStartDate INTEGER, localCheckInEndDate INTEGER, isFlownFromRes INTEGER NOT NULL, aircraftOwner TEXT, marketingSellingClass TEXT, marketingFlightStatusCode TEXT, marketingFlightStatusName TEXT, sellingClass TEXT, connectionId INTEGER NOT NULL, MARKETING_CARRIER_code TEXT, MARKETING_CARRIER_name TEXT, OPERATING_CARRIER_code TEXT, OPERATING_CARRIER_name TEXT, EQUIPMENT_code TEXT, EQUIPMENT_name TEXT, FOREIGN KEY(connectionId) REFERENCES ResConnection(id) ON UPDATE NO ACTION ON DELETE CASCADE "
        db.execSQL("CREATE TABLE IF NOT EXISTS $tempTableName2 ($newColumns2)")
        db.execSQL("INSERT INTO $tempTableName2($oldColumns2) SELECT $oldColumns2 FROM $tableName2")

        // Drop old table
        db.execSQL("DROP TABLE $tableName2")

        // Rename temp table (to old table name)
        db.execSQL("ALTER TABLE $tempTableName2 RENAME TO $tableName2")
        // The index is needed again because dropping the old ResSegment removed it.
        db.execSQL("CREATE INDEX IF NOT EXISTS index_ResSegment_connectionId ON $tableName2 (connectionId)")
    }
}

/**
 * A nullable column on ResTicket; existing tickets read NULL.
 */
internal val MIGRATION_7_8 = object : Migration(7, 8) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE ResTicket ADD COLUMN 'DETAIL_issuingCompany' TEXT")
    }
}

internal val MIGRATION_8_9 = object : Migration(8, 9) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The table starts empty. Its rows are deleted together with their ResPassenger through
        // the cascade. The index on passengerId serves lookups by passenger and the cascading
        // deletes.
        db.execSQL("CREATE TABLE IF NOT EXISTS ResContractInformation (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, productType TEXT, productSubType TEXT, contractNumber TEXT, validityStartDate TEXT, validityEndDate TEXT, passengerId INTEGER NOT NULL, FOREIGN KEY(passengerId) REFERENCES ResPassenger(id) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS index_ResContractInformation_passengerId ON ResContractInformation(passengerId)")
    }
}

internal val MIGRATION_9_10 = object : Migration(9, 10) {
    // The new notification table points at ResSegment.id, the AUTOINCREMENT key that the earlier
    // rebuilds created. ALTER TABLE RENAME keeps ResNotification's rows and indexes, but any index
    // keeps its old name.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Create segment notification
        db.execSQL("CREATE TABLE IF NOT EXISTS ResSegmentNotification (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type TEXT NOT NULL, name TEXT NOT NULL, code TEXT NOT NULL, text TEXT, segmentId INTEGER NOT NULL, FOREIGN KEY(segmentId) REFERENCES ResSegment(id) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Without this index, each cascading delete from ResSegment would scan
        // ResSegmentNotification.
        db.execSQL("CREATE INDEX IF NOT EXISTS index_ResSegmentNotification_segmentId ON ResSegmentNotification(segmentId)")

        // Rename notification table
        db.execSQL("ALTER TABLE ResNotification RENAME TO ResPassengerNotification")
    }
}

internal val MIGRATION_10_11 = object : Migration(10, 11) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // ResContactDetail is dropped with all its rows, and nothing is copied into the two tables
        // created below, which start empty. Because there is no IF EXISTS, the step throws if the
        // table is missing.
        db.execSQL("DROP TABLE ResContactDetail")

        // booking contact detail
        val tableName = "ResReservationContactDetail"
        // These are contact details at reservation level. bookingCode references Reservation's
        // primary key, so the contacts go when their reservation is deleted.
        val newColumns =
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, className TEXT NOT NULL, address TEXT, number TEXT, TYPE_code TEXT, TYPE_name TEXT, contactDetailId TEXT, bookingCode TEXT NOT NULL, FOREIGN KEY(bookingCode) REFERENCES Reservation(bookingCode) ON UPDATE NO ACTION ON DELETE CASCADE "
        db.execSQL("CREATE TABLE IF NOT EXISTS $tableName ($newColumns)")
        db.execSQL(
            "CREATE INDEX IF NOT EXISTS index_ResReservationContactDetail_bookingCode ON $tableName(bookingCode)"
        )

        // passenger contact detail
        val tableName2 = "ResPassengerContactDetail"
        // Same columns as the reservation-level table, except that the parent is ResPassenger by
        // id instead of Reservation by bookingCode.
        val newColumns2 =
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, className TEXT NOT NULL, address TEXT, number TEXT, TYPE_code TEXT, TYPE_name TEXT, contactDetailId TEXT, passengerId INTEGER NOT NULL, FOREIGN KEY(passengerId) REFERENCES ResPassenger(id) ON UPDATE NO ACTION ON DELETE CASCADE "
        db.execSQL("CREATE TABLE IF NOT EXISTS $tableName2 ($newColumns2)")
        db.execSQL(
            "CREATE INDEX IF NOT EXISTS index_ResPassengerContactDetail_passengerId ON $tableName2(passengerId)"
        )
    }
}

internal val MIGRATION_11_12 = object : Migration(11, 12) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // A nullable column on ResSegment; existing segments read NULL.
        db.execSQL("ALTER TABLE ResSegment ADD COLUMN 'operatingCarrierFullName' TEXT")
    }
}

internal val MIGRATION_12_13 = object : Migration(12, 13) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // A nullable link column on Reservation.
        db.execSQL("ALTER TABLE Reservation ADD COLUMN 'LINKS_cancelItinerary' TEXT")
    }
}

internal val MIGRATION_13_14 = object : Migration(13, 14) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // A nullable URL column on ResConnection.
        db.execSQL("ALTER TABLE ResConnection ADD COLUMN 'referenceDataRebookingUrl' TEXT")
    }
}

internal val MIGRATION_14_15 = object : Migration(14, 15) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // isLoggedIn is nullable, so existing passengers read NULL, which differs from 0.
        db.execSQL("ALTER TABLE ResPassenger ADD COLUMN 'isLoggedIn' INTEGER")
        // SQLite only adds a NOT NULL column if it has a non-null default. Every existing
        // reservation therefore gets 0 here.
        db.execSQL("ALTER TABLE Reservation ADD COLUMN 'isCorporate' INTEGER NOT NULL DEFAULT 0")
    }
}

internal val MIGRATION_15_16 = object : Migration(15, 16) {
    // posCountry is nullable. ResBookingNotification hangs off Reservation through bookingCode
    // with a cascading delete. The two segment times below start from their scheduled
    // counterparts.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Booking
        db.execSQL("ALTER TABLE Reservation ADD COLUMN 'posCountry' TEXT")

        // Booking notification
        db.execSQL("CREATE TABLE IF NOT EXISTS ResBookingNotification (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type TEXT NOT NULL, name TEXT NOT NULL, code TEXT NOT NULL, `text` TEXT, `bookingCode` TEXT NOT NULL, FOREIGN KEY(bookingCode) REFERENCES Reservation(bookingCode) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexes the foreign key so that finding or cascading a reservation's notifications does
        // not scan the whole table.
        db.execSQL(
            "CREATE INDEX IF NOT EXISTS index_ResBookingNotification_bookingCode ON ResBookingNotification(bookingCode)"
        )

        // Segment
        db.execSQL("ALTER TABLE ResSegment ADD COLUMN 'localDepartureDateTime' INTEGER NOT NULL DEFAULT 0")
        // The ALTERs must come before the UPDATE, which names the new columns. The UPDATE has no
        // WHERE clause, so it rewrites every segment. For example, a segment with
        // localScheduledDepartureDateTime 1000 reads 0 after the ALTER and 1000 after the UPDATE.
        db.execSQL("ALTER TABLE ResSegment ADD COLUMN 'localArrivalDateTime' INTEGER NOT NULL DEFAULT 0")
        db.execSQL("UPDATE ResSegment SET localDepartureDateTime  = localScheduledDepartureDateTime, localArrivalDateTime = localScheduledArrivalDateTime")
    }
}

internal val MIGRATION_16_17 = object : Migration(16, 17) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Both ResConnection columns are nullable, so existing connections read NULL.
        db.execSQL("ALTER TABLE ResConnection ADD COLUMN 'checkInUrl' TEXT")
        db.execSQL("ALTER TABLE ResConnection ADD COLUMN 'checkInUnavailableExplanation' TEXT")
    }
}

internal val MIGRATION_17_18 = object : Migration(17, 18) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // This column is spelled checkinUrl, with a lower-case i, on ResSegmentNotification.
        // ResConnection's column is checkInUrl.
        db.execSQL("ALTER TABLE ResSegmentNotification ADD COLUMN 'checkinUrl' TEXT")
    }
}

internal val MIGRATION_18_19 = object : Migration(18, 19) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // A nullable display name next to the lounge columns added in 3→4.
        db.execSQL("ALTER TABLE ResPassengerFlightDetail ADD COLUMN 'LOUNGE_ACCESS_displayName' TEXT")
    }
}

internal val MIGRATION_19_20 = object : Migration(19, 20) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Five nullable WIFI columns on ResAncillaryProduct: an INTEGER segment id, two TEXT
        // values and a code/name product pair.
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'WIFI_segmentId' INTEGER")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'WIFI_statusCode' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'WIFI_wifiCode' TEXT")

        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'WIFI_PRODUCT_code' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'WIFI_PRODUCT_name' TEXT")
    }
}

internal val MIGRATION_20_21 = object : Migration(20, 21) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // A nullable link column on ResSegmentNotification. 32→33 adds a column of the same name
        // to ResConnectionNotification.
        db.execSQL("ALTER TABLE ResSegmentNotification ADD COLUMN 'sscopRebookLink' TEXT")
    }
}

internal val MIGRATION_21_22 = object : Migration(21, 22) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // A NOT NULL column needs a non-null default, so every existing coupon receives the
        // declared default for fareBasis.
        db.execSQL("ALTER TABLE ResTicketCoupon ADD COLUMN 'fareBasis' TEXT NOT NULL DEFAULT ''")
    }
}

internal val MIGRATION_22_23 = object : Migration(22, 23) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The table starts with only name and code. 25→26 and later steps add its remaining
        // columns. Rows are deleted along with their ResConnection.
        db.execSQL("CREATE TABLE IF NOT EXISTS ResConnectionNotification (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, connectionId INTEGER NOT NULL, name TEXT NOT NULL, code TEXT NOT NULL, FOREIGN KEY(connectionId) REFERENCES ResConnection(id) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS index_ResConnectionNotification_connectionId ON ResConnectionNotification (connectionId)")
        // The same column name is added to both ResMembership and ResPassenger; both columns are
        // nullable.
        db.execSQL("ALTER TABLE ResMembership ADD COLUMN 'EARN_QUOTE_uxp' INTEGER")
        db.execSQL("ALTER TABLE ResPassenger ADD COLUMN 'EARN_QUOTE_uxp' INTEGER")
        // Six products each get a label and a reservationStatusLabel column, twelve nullable TEXT
        // columns in all.
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'SPECIAL_ASSISTANCE_label' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'SPECIAL_ASSISTANCE_reservationStatusLabel' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'BABY_BASSINET_label' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'BABY_BASSINET_reservationStatusLabel' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'SPORT_EQUIPMENT_label' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'SPORT_EQUIPMENT_reservationStatusLabel' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'PETS_label' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'PETS_reservationStatusLabel' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'BAGGAGE_SERVICE_label' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'BAGGAGE_SERVICE_reservationStatusLabel' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'SPECIAL_SEATING_label' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'SPECIAL_SEATING_reservationStatusLabel' TEXT")
    }
}

internal val MIGRATION_23_24 = object : Migration(23, 24) {
    // An empty step still gives Room a path from 23 to 24. Without a migration for that step, Room
    // cannot open a version-23 database at the new version unless some other fallback is
    // configured.
    override fun migrate(db: SupportSQLiteDatabase) {
        // No schema change
    }
}

internal val MIGRATION_24_25 = object : Migration(24, 25) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Rebuilds Reservation with the same create, copy, drop and rename sequence. No index is
        // recreated because the table has no secondary index: the bookingCode primary key carries
        // its own automatic one.
        val tableName = "Reservation"
        val tempTableName = "${tableName}Tmp"
        // The new table has 30 columns and the copy below names 29. cancelDatetime is the one left
        // out, so every copied reservation reads NULL in that column. Any old Reservation column
        // not listed here is dropped. Backticks are only identifier quotes.
        val newColumns = "`bookingCode` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, `refreshStatus` TEXT NOT NULL, `userId` TEXT, `itineraryType` TEXT, `isTimeToThink` INTEGER NOT NULL, `isAward` INTEGER NOT NULL, `isPackage` INTEGER NOT NULL, `isGroup` INTEGER NOT NULL, `isHistoricalFromRes` INTEGER NOT NULL, `isUM` INTEGER NOT NULL, `isCorporate` INTEGER NOT NULL, `rebookingEligibilityLink` TEXT, `cancelDatetime` INTEGER, `reservationResourceId` TEXT, `posCountry` TEXT, `DETAIL_isCheckInEligible` INTEGER, `DETAIL_contactMainEmail` TEXT, `LINKS_self` TEXT, `LINKS_shop` TEXT, `LINKS_addEmergencyContactDetails` TEXT, `LINKS_addEmailContactDetails` TEXT, `LINKS_addPhoneNumberContactDetails` TEXT, `LINKS_invoice` TEXT, `LINKS_pushSubscriptionPreference` TEXT, `LINKS_addMembership` TEXT, `LINKS_nextBestActions` TEXT, `LINKS_tripSummary` TEXT, `LINKS_ticketConditions` TEXT, `LINKS_cancelItinerary` TEXT, PRIMARY KEY(`bookingCode`)"
        db.execSQL("CREATE TABLE IF NOT EXISTS $tempTableName ($newColumns)")
        // SQLite ignores the spaces before the commas. The two lists must stay in the same order
        // because values pair up by position. A NULL in any column declared NOT NULL in the new
        // definition aborts the copy.
        db.execSQL("INSERT INTO ${tempTableName}(bookingCode , refreshDate, refreshStatus , userId , itineraryType , isTimeToThink, isAward, isPackage, isGroup, isHistoricalFromRes, isUM, isCorporate, rebookingEligibilityLink , reservationResourceId , posCountry , DETAIL_isCheckInEligible , DETAIL_contactMainEmail , LINKS_self , LINKS_shop , LINKS_addEmergencyContactDetails , LINKS_addEmailContactDetails , LINKS_addPhoneNumberContactDetails , LINKS_invoice , LINKS_pushSubscriptionPreference , LINKS_addMembership , LINKS_nextBestActions , LINKS_tripSummary , LINKS_ticketConditions , LINKS_cancelItinerary) SELECT bookingCode , refreshDate, refreshStatus , userId , itineraryType , isTimeToThink, isAward, isPackage, isGroup, isHistoricalFromRes, isUM, isCorporate, rebookingEligibilityLink , reservationResourceId , posCountry , DETAIL_isCheckInEligible , DETAIL_contactMainEmail , LINKS_self , LINKS_shop , LINKS_addEmergencyContactDetails , LINKS_addEmailContactDetails , LINKS_addPhoneNumberContactDetails , LINKS_invoice , LINKS_pushSubscriptionPreference , LINKS_addMembership , LINKS_nextBestActions , LINKS_tripSummary , LINKS_ticketConditions , LINKS_cancelItinerary FROM $tableName")

        // Drop old table
        db.execSQL("DROP TABLE $tableName")

        // Rename temp table (to old table name)
        db.execSQL("ALTER TABLE $tempTableName RENAME TO $tableName")
    }
}

internal val MIGRATION_25_26 = object : Migration(25, 26) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Two nullable link columns on Reservation.
        db.execSQL("ALTER TABLE Reservation ADD COLUMN 'LINKS_compensationEligibility' TEXT")
        db.execSQL("ALTER TABLE Reservation ADD COLUMN 'LINKS_enumerations' TEXT")

        // ResInFlightServices holds code/name rows per segment and is deleted together with its
        // ResSegment.
        db.execSQL("CREATE TABLE IF NOT EXISTS ResInFlightServices (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, segmentId INTEGER NOT NULL, code TEXT NOT NULL, name TEXT NOT NULL, FOREIGN KEY(segmentId) REFERENCES ResSegment(id) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS index_ResInFlightServices_segmentId ON ResInFlightServices (segmentId)")

        // The five NOT NULL columns need defaults, so existing connection notifications receive
        // the declared default. linkHref and linkRequestType are nullable and read NULL.
        db.execSQL("ALTER TABLE ResConnectionNotification ADD COLUMN type TEXT NOT NULL DEFAULT \"\"")
        db.execSQL("ALTER TABLE ResConnectionNotification ADD COLUMN text TEXT NOT NULL DEFAULT \"\"")
        db.execSQL("ALTER TABLE ResConnectionNotification ADD COLUMN showLinkText TEXT NOT NULL DEFAULT \"\"")
        db.execSQL("ALTER TABLE ResConnectionNotification ADD COLUMN bookingCode TEXT NOT NULL DEFAULT \"\"")
        db.execSQL("ALTER TABLE ResConnectionNotification ADD COLUMN lastName TEXT NOT NULL DEFAULT \"\"")
        db.execSQL("ALTER TABLE ResConnectionNotification ADD COLUMN linkHref TEXT")
        db.execSQL("ALTER TABLE ResConnectionNotification ADD COLUMN linkRequestType TEXT")
    }
}

internal val MIGRATION_26_27 = object : Migration(26, 27) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // A nullable TEXT column; existing ancillary products read NULL.
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'SEAT_pesaSeats' TEXT")
    }
}

internal val MIGRATION_27_28 = object : Migration(27, 28) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // A nullable code/name pair for the special bag product.
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'SPECIAL_BAGGAGE_PRODUCT_SPECIAL_BAG_code' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'SPECIAL_BAGGAGE_PRODUCT_SPECIAL_BAG_name' TEXT")
    }
}

internal val MIGRATION_28_29 = object : Migration(28, 29) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // A nullable code/name pair on ResConnection.
        db.execSQL("ALTER TABLE ResConnection ADD COLUMN 'REBOOKING_INELIGIBILITY_REASON_code' TEXT")
        db.execSQL("ALTER TABLE ResConnection ADD COLUMN 'REBOOKING_INELIGIBILITY_REASON_name' TEXT")
    }
}

internal val MIGRATION_29_30 = object : Migration(29, 30) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // As in 15→16, the scheduled UTC times are copied here, so existing segments do not keep 0
        // in both columns.
        db.execSQL("ALTER TABLE ResSegment ADD COLUMN 'utcDepartureDateTime' INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE ResSegment ADD COLUMN 'utcArrivalDateTime' INTEGER NOT NULL DEFAULT 0")
        // The UPDATE has no WHERE clause, so every segment is covered. A segment with
        // utcScheduledArrivalDateTime 5000 ends with utcArrivalDateTime 5000. The scheduled
        // columns themselves are left as they were.
        db.execSQL("UPDATE ResSegment SET utcDepartureDateTime = utcScheduledDepartureDateTime, utcArrivalDateTime = utcScheduledArrivalDateTime")
    }
}

internal val MIGRATION_30_31 = object : Migration(30, 31) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // On ResSegmentNotification the flag defaults to 0 and its text stays nullable.
        db.execSQL("ALTER TABLE ResSegmentNotification ADD COLUMN 'showRebookLink' INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE ResSegmentNotification ADD COLUMN 'showRebookLinkText' TEXT")

        // On ResConnectionNotification the text column is NOT NULL with a default. Existing rows
        // there get that default instead of NULL, so the two tables differ on this column.
        db.execSQL("ALTER TABLE ResConnectionNotification ADD COLUMN 'showRebookLink' INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE ResConnectionNotification ADD COLUMN 'showRebookLinkText' TEXT NOT NULL DEFAULT ''")

        // The new notification table is deleted together with its ResPassengerFlightDetail row and
        // is indexed on that key.
        db.execSQL("CREATE TABLE IF NOT EXISTS ResPassengerFlightDetailNotification (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type TEXT NOT NULL, name TEXT NOT NULL, code TEXT NOT NULL, text TEXT, passengerFlightDetailId INTEGER NOT NULL, FOREIGN KEY(passengerFlightDetailId) REFERENCES ResPassengerFlightDetail(id) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS index_ResPassengerFlightDetailNotification_passengerFlightDetailId ON ResPassengerFlightDetailNotification(passengerFlightDetailId)")
    }
}

internal val MIGRATION_31_32 = object : Migration(31, 32) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // A NOT NULL flag column with default 0, so every existing reservation reads 0.
        db.execSQL("ALTER TABLE Reservation ADD COLUMN 'isOlympicGames' INTEGER NOT NULL DEFAULT 0")

        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'ENVIRONMENTAL_productName' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'ENVIRONMENTAL_productCode' TEXT")

        // ResEmd stores one row per number and fare, with the amount as REAL. It is deleted
        // together with its ResAncillaryProduct.
        db.execSQL("CREATE TABLE IF NOT EXISTS ResEmd (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, number TEXT, totalFareAmount REAL, totalFareCurrency TEXT, ancillaryProductId INTEGER NOT NULL, FOREIGN KEY(ancillaryProductId) REFERENCES ResAncillaryProduct(id) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS index_ResEmd_ancillaryProductId ON ResEmd(ancillaryProductId)")
    }
}

internal val MIGRATION_32_33 = object : Migration(32, 33) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Four nullable columns; only segmentId is INTEGER.
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'CONCIERGERIE_SERVICE_segmentId' INTEGER")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'CONCIERGERIE_SERVICE_productName' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'CONCIERGERIE_SERVICE_productCode' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'CONCIERGERIE_SERVICE_statusCode' TEXT")

        db.execSQL("ALTER TABLE Reservation ADD COLUMN 'LINKS_upgradeInAdvanceEligibility' TEXT")
        // This table has bookingCode as its primary key but no foreign key to Reservation.
        // Deleting a reservation therefore leaves its eligibility row in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS ResUpgradeInAdvanceEligibility (`bookingCode` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, PRIMARY KEY(`bookingCode`))")

        // Connection rows cascade from ResUpgradeInAdvanceEligibility through bookingCode, so
        // removing an eligibility row also removes its connections.
        db.execSQL("CREATE TABLE IF NOT EXISTS ResUpgradeInAdvanceEligibilityConnection (`bookingCode` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eligibleCash` INTEGER, `eligibleMiles` INTEGER, `oandDNumber` INTEGER, FOREIGN KEY(`bookingCode`) REFERENCES `ResUpgradeInAdvanceEligibility`(`bookingCode`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ResUpgradeInAdvanceEligibilityConnection_bookingCode` ON ResUpgradeInAdvanceEligibilityConnection (`bookingCode`)")

        // Four nullable columns on ResSegmentNotification; existing rows read NULL.
        db.execSQL("ALTER TABLE ResSegmentNotification ADD COLUMN 'bookingCode' TEXT")
        db.execSQL("ALTER TABLE ResSegmentNotification ADD COLUMN 'lastName' TEXT")
        db.execSQL("ALTER TABLE ResSegmentNotification ADD COLUMN 'airlineCode' TEXT")
        db.execSQL("ALTER TABLE ResSegmentNotification ADD COLUMN 'operatingFlightNumber' TEXT")

        // Unquoted names give the same columns as the quoted form used elsewhere.
        db.execSQL("ALTER TABLE ResConnectionNotification ADD COLUMN airlineCode TEXT")
        db.execSQL("ALTER TABLE ResConnectionNotification ADD COLUMN operatingFlightNumber TEXT")
        db.execSQL("ALTER TABLE ResConnectionNotification ADD COLUMN sscopRebookLink TEXT")
    }
}

internal val MIGRATION_33_34 = object : Migration(33, 34) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // transferUrl goes to ResConnection and the two suffix columns go to ResSegment; all three
        // are nullable.
        db.execSQL("ALTER TABLE ResConnection ADD COLUMN transferUrl TEXT")
        db.execSQL("ALTER TABLE ResSegment ADD COLUMN marketingSuffix TEXT")
        db.execSQL("ALTER TABLE ResSegment ADD COLUMN operatingSuffix TEXT")
    }
}

internal val MIGRATION_34_35 = object : Migration(34, 35) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Six nullable TRANSFER_TIME columns. connectingSegmentId is a plain INTEGER with no
        // foreign key, so SQLite does not check or cascade it.
        db.execSQL("ALTER TABLE ResSegment ADD COLUMN TRANSFER_TIME_connectingSegmentId INTEGER")
        db.execSQL("ALTER TABLE ResSegment ADD COLUMN TRANSFER_TIME_timeInMinutes INTEGER")
        db.execSQL("ALTER TABLE ResSegment ADD COLUMN TRANSFER_TIME_timePublic TEXT")
        db.execSQL("ALTER TABLE ResSegment ADD COLUMN TRANSFER_TIME_transferCriticalityCode TEXT")
        db.execSQL("ALTER TABLE ResSegment ADD COLUMN TRANSFER_TIME_transferCriticalityMessage TEXT")
        db.execSQL("ALTER TABLE ResSegment ADD COLUMN TRANSFER_TIME_label TEXT")
    }
}

internal val MIGRATION_35_36 = object : Migration(35, 36) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // One nullable link on Reservation and six nullable CHANGE_MY_TRIP columns on
        // ResAncillaryProduct.
        db.execSQL("ALTER TABLE Reservation ADD COLUMN 'confirmRebookingLink' TEXT")

        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'CHANGE_MY_TRIP_productName' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'CHANGE_MY_TRIP_productCode' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'CHANGE_MY_TRIP_statusCode' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'CHANGE_MY_TRIP_validityStatusCode' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'CHANGE_MY_TRIP_validityStatusName' TEXT")
        db.execSQL("ALTER TABLE ResAncillaryProduct ADD COLUMN 'CHANGE_MY_TRIP_validityDate' TEXT")
    }
}

internal val MIGRATION_36_37 = object : Migration(36, 37) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Three nullable link columns spread over Reservation, ResPassengerContactDetail and
        // ResPassenger.
        db.execSQL("ALTER TABLE Reservation ADD COLUMN 'LINKS_refresh' TEXT")

        db.execSQL("ALTER TABLE ResPassengerContactDetail ADD COLUMN 'emailContactDetailLink' TEXT")
        db.execSQL("ALTER TABLE ResPassenger ADD COLUMN 'LINKS_addContactDetails' TEXT")
    }
}

internal val MIGRATION_37_38 = object : Migration(37, 38) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The same NOT NULL flag, with default 0, is added to both notification tables.
        db.execSQL("ALTER TABLE ResConnectionNotification ADD COLUMN 'guidedDisruptionFlow' INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE ResSegmentNotification ADD COLUMN 'guidedDisruptionFlow' INTEGER NOT NULL DEFAULT 0")

        // A nullable link on ResMembership, alongside membershipUpdateLink.
        db.execSQL("ALTER TABLE ResMembership ADD COLUMN 'membershipDeleteLink' TEXT")
    }
}

internal val MIGRATION_38_39 = object : Migration(38, 39) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // trimIndent only strips the shared leading indentation; SQLite ignores the remaining line
        // breaks. Addresses are deleted together with their ResPassengerFlightDetail.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS ResUMContactAddress (
                id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                contactType TEXT,
                streetAndHouseNumber TEXT,
                city TEXT,
                countryCode TEXT,
                countryName TEXT,
                postalCode TEXT,
                passengerFlightDetailId INTEGER NOT NULL,
                FOREIGN KEY(passengerFlightDetailId) REFERENCES ResPassengerFlightDetail(id) ON UPDATE NO ACTION ON DELETE CASCADE
            )
            """.trimIndent()
        )
        // Indexes the foreign key of the new address table.
        db.execSQL("CREATE INDEX IF NOT EXISTS index_ResUMContactAddress_passengerFlightDetailId ON ResUMContactAddress(passengerFlightDetailId)")

        // Two nullable link columns, one on Reservation and one on ResPassengerFlightDetail.
        db.execSQL("ALTER TABLE Reservation ADD COLUMN 'LINKS_unaccompaniedMinorContactInfo' TEXT")
        db.execSQL("ALTER TABLE ResPassengerFlightDetail ADD COLUMN 'handlingAdviceForUnaccompaniedMinorLink' TEXT")
    }
}

internal val MIGRATION_39_40 = object : Migration(39, 40) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Nullable INTEGER, so existing reservations read NULL instead of 0.
        db.execSQL("ALTER TABLE Reservation ADD COLUMN 'milesSimulationNeeded' INTEGER")
    }
}

internal val MIGRATION_40_41 = object : Migration(40, 41) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Two nullable URL columns on the connection rows created in 32→33.
        db.execSQL("ALTER TABLE ResUpgradeInAdvanceEligibilityConnection ADD COLUMN 'cashUpgradeUrl' TEXT")
        db.execSQL("ALTER TABLE ResUpgradeInAdvanceEligibilityConnection ADD COLUMN 'milesUpgradeUrl' TEXT")

        // A nullable TEXT column on ResSegment; existing segments read NULL.
        db.execSQL("ALTER TABLE ResSegment ADD COLUMN 'haulType' TEXT")
    }
}
