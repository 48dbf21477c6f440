/*
 * Upgrades the transfer database step by step from schema version 1 to 5, each step a Room
 * Migration that changes tables with raw SQL. Version 2 gives TransferSegment a resSegmentId key
 * and adds TransferInformation, version 3 adds ShortConnectionPass, and versions 4 and 5 each add
 * one TransferInformation column. The SQL must leave each table matching what Room expects for the
 * entity at the target version, or Room rejects the migrated database.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

private val migration1To2 = object : Migration(1,2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Existing rows are dropped before the new key column is added: each old row would get
        // resSegmentId 0, so two rows sharing a bookingCode would collide on the unique index
        // created below and that index creation would fail.
        db.execSQL("DELETE FROM TransferSegment")
        // SQLite only accepts a NOT NULL column in ALTER TABLE when it has a default, hence
        // DEFAULT 0.
        db.execSQL("ALTER TABLE TransferSegment ADD COLUMN 'resSegmentId' INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE TransferSegment ADD COLUMN 'transferStationName' TEXT")
        db.execSQL("ALTER TABLE TransferSegment ADD COLUMN 'criticalityCode' TEXT")
        db.execSQL("ALTER TABLE TransferSegment ADD COLUMN 'timeDurationPublic' TEXT")
        db.execSQL("ALTER TABLE TransferSegment ADD COLUMN 'timeTitle' TEXT")
        db.execSQL("ALTER TABLE TransferSegment ADD COLUMN 'walkingTime' INTEGER")
        db.execSQL("ALTER TABLE TransferSegment ADD COLUMN 'plannedBoardingTime' TEXT")
        db.execSQL("ALTER TABLE TransferSegment ADD COLUMN 'securityInfoText' TEXT")
        db.execSQL("ALTER TABLE TransferSegment ADD COLUMN 'securityInfoTitle' TEXT")
        db.execSQL("ALTER TABLE TransferSegment ADD COLUMN 'passportTitle' TEXT")
        db.execSQL("ALTER TABLE TransferSegment ADD COLUMN 'passportText' TEXT")

        db.execSQL("CREATE INDEX IF NOT EXISTS `index_TransferSegment_resSegmentId` ON `TransferSegment` (`resSegmentId`)")
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_TransferSegment_bookingCode_resSegmentId` ON `TransferSegment` (`bookingCode`, `resSegmentId`)")

        // The foreign key points at (bookingCode, resSegmentId), which SQLite only accepts as a
        // parent key when those columns are unique, so the unique index above must exist first;
        // deleting a segment cascades to its information rows.
        db.execSQL(
            """CREATE TABLE IF NOT EXISTS `TransferInformation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookingCode` TEXT NOT NULL, `transferSegmentId` INTEGER NOT NULL, `isArrival` INTEGER NOT NULL, `gateName` TEXT, `terminalName` TEXT, `actualTime` TEXT, `scheduledTime` TEXT, `estimatedTime` TEXT, `flightNumber` TEXT, `flightSuffix` TEXT, `carrierCode` TEXT, FOREIGN KEY(`bookingCode`, `transferSegmentId`) REFERENCES `TransferSegment`(`bookingCode`, `resSegmentId`) ON UPDATE NO ACTION ON DELETE CASCADE )""".trimIndent()
        )
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_TransferInformation_bookingCode` ON `TransferInformation` (`bookingCode`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_TransferInformation_transferSegmentId` ON `TransferInformation` (`transferSegmentId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_TransferInformation_bookingCode_transferSegmentId` ON `TransferInformation` (`bookingCode`, `transferSegmentId`)")

    }
}

/**
 * Adds the pass URL column and a ShortConnectionPass table tied to TransferSegment by the same
 * composite key and cascade as TransferInformation.
 */
private val migration2To3 = object : Migration(2,3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE TransferSegment ADD COLUMN shortConnectionPassUrl TEXT")

        db.execSQL("CREATE TABLE IF NOT EXISTS `ShortConnectionPass` (\n" +
            "    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
            "    `bookingCode` TEXT NOT NULL,\n" +
            "    `transferSegmentId` INTEGER NOT NULL,\n" +
            "    `shortConnectionPassUI` TEXT,\n" +
            "    `date` TEXT,\n" +
            "    `dateTitle` TEXT,\n" +
            "    `departureGate` TEXT,\n" +
            "    `departureTime` TEXT,\n" +
            "    `flight` TEXT,\n" +
            "    `flightTitle` TEXT,\n" +
            "    `gateTitle` TEXT,\n" +
            "    `message` TEXT,\n" +
            "    `messageHeader` TEXT,\n" +
            "    `nbOfPax` TEXT,\n" +
            "    `noOfPaxTitle` TEXT,\n" +
            "    `scheduledDepartureTitle` TEXT,\n" +
            "    `scheduledDepartureTime` TEXT,\n" +
            "    `title` TEXT,\n" +
            "    FOREIGN KEY(`bookingCode`, `transferSegmentId`) REFERENCES " +
            "`TransferSegment`(`bookingCode`, `resSegmentId`) ON UPDATE NO ACTION ON DELETE CASCADE\n" +
            ")")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ShortConnectionPass_bookingCode_transferSegmentId` ON `ShortConnectionPass` " +
            "(`bookingCode`, `transferSegmentId`)")
    }
}

private val migration3To4 = object : Migration(3,4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE TransferInformation ADD COLUMN previousGateName TEXT")
    }
}

private val migration4To5 = object : Migration(4,5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE TransferInformation ADD COLUMN 'pier' TEXT")
    }
}

/**
 * These accessors expose the private migration objects; Room chains them, so a version 2 database
 * opened at version 5 runs 2→3, 3→4 and 4→5 in order.
 */
fun getMigration1To2() = migration1To2
fun getMigration2To3() = migration2To3
fun getMigration3To4() = migration3To4
fun getMigration4To5() = migration4To5
