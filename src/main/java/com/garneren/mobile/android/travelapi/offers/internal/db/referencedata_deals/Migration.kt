/*
 * Holds the two manual schema steps for the deals reference database. Each step drops the existing
 * tables and recreates them empty, so existing rows are discarded. Applied in order (1 to 2, then
 * 2 to 3), they leave the four tables that version 3 validates, and no data is carried across the
 * upgrade.
 */
package com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Moves version 1 to 2 by rebuilding the parent table and two of the child tables; this step
 * neither drops nor creates DealsOriginDataDb.
 */
internal val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Clean table
        database.execSQL("DROP TABLE IF EXISTS DealsReferenceDataDb")
        // Every table is dropped before any create, so the IF NOT EXISTS clauses below always
        // produce fresh, empty tables.
        database.execSQL("DROP TABLE IF EXISTS DealsAvailableCabinTypesDataDb")
        database.execSQL("DROP TABLE IF EXISTS DealsAvailableTripTypesDataDb")

        // Recreate the tables with the current schema
        database.execSQL("CREATE TABLE IF NOT EXISTS `DealsReferenceDataDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `market` TEXT, `dealOriginType` TEXT, `dealOriginCode` TEXT, `dealOriginLabel` TEXT, `defaultCabinCode` TEXT, `defaultCabinLabel` TEXT, `defaultTripTypeCode` TEXT, `defaultTripTypeLabel` TEXT, `date` INTEGER NOT NULL)")
        // The text matches the table definition that createAllTables uses for a fresh install.
        database.execSQL("CREATE TABLE IF NOT EXISTS `DealsAvailableCabinTypesDataDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refId` INTEGER NOT NULL, `code` TEXT, `label` TEXT, FOREIGN KEY(`refId`) REFERENCES `DealsReferenceDataDb`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        database.execSQL("CREATE TABLE IF NOT EXISTS `DealsAvailableTripTypesDataDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refId` INTEGER NOT NULL, `code` TEXT, `label` TEXT, FOREIGN KEY(`refId`) REFERENCES `DealsReferenceDataDb`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
    }
}

/**
 * Moves version 2 to 3 by rebuilding all four tables, including DealsOriginDataDb, with
 * definitions identical to createAllTables, so the schema check after migration finds each table
 * as expected.
 */
internal val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Clean table
        database.execSQL("DROP TABLE IF EXISTS DealsReferenceDataDb")
        database.execSQL("DROP TABLE IF EXISTS DealsAvailableCabinTypesDataDb")
        database.execSQL("DROP TABLE IF EXISTS DealsAvailableTripTypesDataDb")
        // IF EXISTS makes this drop a no-op when the table was never created, for example on a
        // file that only passed through the 1 to 2 step.
        database.execSQL("DROP TABLE IF EXISTS DealsOriginDataDb")

        // Recreate the tables with the current schema
        database.execSQL("CREATE TABLE IF NOT EXISTS `DealsReferenceDataDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `market` TEXT, `dealOriginType` TEXT, `dealOriginCode` TEXT, `dealOriginLabel` TEXT, `defaultCabinCode` TEXT, `defaultCabinLabel` TEXT, `defaultTripTypeCode` TEXT, `defaultTripTypeLabel` TEXT, `date` INTEGER NOT NULL)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `DealsAvailableCabinTypesDataDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refId` INTEGER NOT NULL, `code` TEXT, `label` TEXT, FOREIGN KEY(`refId`) REFERENCES `DealsReferenceDataDb`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        database.execSQL("CREATE TABLE IF NOT EXISTS `DealsAvailableTripTypesDataDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refId` INTEGER NOT NULL, `code` TEXT, `label` TEXT, FOREIGN KEY(`refId`) REFERENCES `DealsReferenceDataDb`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Adds the origin table, whose rows are tied to a parent through refId with the same
        // cascade on delete as the other child tables.
        database.execSQL("CREATE TABLE IF NOT EXISTS `DealsOriginDataDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refId` INTEGER NOT NULL, `code` TEXT, `type` TEXT, `label` TEXT, `selectedItemLabel` TEXT, FOREIGN KEY(`refId`) REFERENCES `DealsReferenceDataDb`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
    }
}
