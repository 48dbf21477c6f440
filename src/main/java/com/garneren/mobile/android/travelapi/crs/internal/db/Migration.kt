/*
 * Upgrades a version-1 database to version 2 by dropping the earlier unprefixed tables and
 * creating the CRS-prefixed ones. Old rows are discarded, not copied, so after the upgrade the
 * banner and partner tables start empty.
 */
package com.garneren.mobile.android.travelapi.crs.internal.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The CREATE statements must stay identical to createAllTables in CRSDatabase_Impl, because the
 * result is validated against those same expected tables.
 */
internal val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Drop old tables from previous version
        database.execSQL("DROP TABLE IF EXISTS PromotionalBanner")
        // IF EXISTS lets the upgrade succeed even when a version-1 database lacks one of the old
        // tables.
        database.execSQL("DROP TABLE IF EXISTS EmergencyAndDisruptionBanner")
        database.execSQL("DROP TABLE IF EXISTS Partner")
        // Create new CRS tables
        database.execSQL("CREATE TABLE IF NOT EXISTS `CRSPromotionalBanner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bannerId` TEXT NOT NULL, `title` TEXT, `description` TEXT, `redirectionUrl` TEXT, `bannerImageUrl` TEXT, `bannerRedirectionText` TEXT, `validFrom` INTEGER, `validTo` INTEGER, `isBannerValidToDisplay` INTEGER, `creationDate` INTEGER NOT NULL)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `CRSEmergencyAndDisruptionBanner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bannerId` TEXT NOT NULL, `type` TEXT NOT NULL, `title` TEXT, `description` TEXT, `redirectionUrl` TEXT, `severity` TEXT, `creationDate` INTEGER NOT NULL, `lastPublished` INTEGER, `isDismissed` INTEGER NOT NULL)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `CRSPartner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `header` TEXT, `imageUrl` TEXT, `eventValue` TEXT, `redirectionUrl` TEXT, `creationDate` INTEGER NOT NULL)")
    }
}
