/*
 * Defines hand-written Room migrations, each tied to one version step that Room runs when an
 * existing database is upgraded across it. Some steps drop tables outright and lose their rows.
 * Others append nullable TEXT columns to PersonalInformation, so existing rows keep their data and
 * read null in the new columns.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Going from version 1 to 2 removes all five gamification tables along with their data. IF EXISTS
 * keeps the step from failing on a file where a table was never created.
 */
internal val migration1To2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS GamificationInfo")
            database.execSQL("DROP TABLE IF EXISTS GamificationFlight")
            database.execSQL("DROP TABLE IF EXISTS GamificationAircraft")
            database.execSQL("DROP TABLE IF EXISTS GamificationTransportClass")
            database.execSQL("DROP TABLE IF EXISTS GamificationContinent")
        }
    }

/**
 * Adds four link columns. With no NOT NULL and a default of null, SQLite can add them to a
 * populated table, and existing rows read null.
 */
internal val migration4To5: Migration = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE PersonalInformation ADD COLUMN 'LINKS_addPrivateEmailAccount' TEXT default null")
            database.execSQL("ALTER TABLE PersonalInformation ADD COLUMN 'LINKS_addBusinessEmailAccount' TEXT default null")
            database.execSQL("ALTER TABLE PersonalInformation ADD COLUMN 'LINKS_addPrivateMobilePhoneNumber' TEXT default null")
            database.execSQL("ALTER TABLE PersonalInformation ADD COLUMN 'LINKS_addPrivateFixedPhoneNumber' TEXT default null")
        }
    }

/**
 * Adds six more nullable link columns, appended after those added for version 5.
 */
internal val migration6To7: Migration = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE PersonalInformation ADD COLUMN 'LINKS_addBusinessPostalAddress' TEXT default null")
            database.execSQL("ALTER TABLE PersonalInformation ADD COLUMN 'LINKS_getCountryValueSetForAddress' TEXT default null")
            database.execSQL("ALTER TABLE PersonalInformation ADD COLUMN 'PRIVATE_ADDRESS_getCountryValueSetLink' TEXT default null")
            database.execSQL("ALTER TABLE PersonalInformation ADD COLUMN 'PRIVATE_ADDRESS_getStateValueSetLink' TEXT default null")
            database.execSQL("ALTER TABLE PersonalInformation ADD COLUMN 'BUSINESS_ADDRESS_getCountryValueSetLink' TEXT default null")
            database.execSQL("ALTER TABLE PersonalInformation ADD COLUMN 'BUSINESS_ADDRESS_getStateValueSetLink' TEXT default null")
        }
    }

/**
 * Adds three columns for adding and deleting postal addresses, following the same nullable
 * pattern.
 */
internal val migration7To8: Migration = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE PersonalInformation ADD COLUMN 'LINKS_addPrivatePostalAddress' TEXT default null")
            database.execSQL("ALTER TABLE PersonalInformation ADD COLUMN 'PRIVATE_ADDRESS_deletePostalAddressLink' TEXT default null")
            database.execSQL("ALTER TABLE PersonalInformation ADD COLUMN 'BUSINESS_ADDRESS_deletePostalAddressLink' TEXT default null")
        }
    }

/**
 * Adds a single nullable column, so rows saved before version 12 read null for fbIdentifier.
 */
internal val migration11To12: Migration = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE PersonalInformation ADD COLUMN 'fbIdentifier' TEXT default null")
        }
    }

/**
 * Drops twelve preference and value-set tables. Their rows are lost, and nothing is recreated in
 * this step.
 */
internal val migration13To14: Migration = object : Migration(13, 14) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS CommunicationPreference")
            database.execSQL("DROP TABLE IF EXISTS CustomerPreferences")
            database.execSQL("DROP TABLE IF EXISTS LocationPreference")
            database.execSQL("DROP TABLE IF EXISTS Subscription")
            database.execSQL("DROP TABLE IF EXISTS WheelchairPreference")
            database.execSQL("DROP TABLE IF EXISTS Preferences")
            database.execSQL("DROP TABLE IF EXISTS CabinClassValueSet")
            database.execSQL("DROP TABLE IF EXISTS MealValueSet")
            database.execSQL("DROP TABLE IF EXISTS SeatTypeValueSet")
            database.execSQL("DROP TABLE IF EXISTS AirportValueSet")
            database.execSQL("DROP TABLE IF EXISTS PaymentPreference")
            database.execSQL("DROP TABLE IF EXISTS PaymentField")
        }
    }

/**
 * Drops StateValueSet before recreating it, because CREATE TABLE IF NOT EXISTS alone would keep an
 * existing table with its old columns. All stored states are lost.
 */
internal val migration14To15: Migration = object : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS StateValueSet")
            // The new id is an AUTOINCREMENT key, so SQLite assigns ids itself and never reuses
            // one. countryCode is the only nullable column.
            database.execSQL("CREATE TABLE IF NOT EXISTS `StateValueSet` (`name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, `countryCode` TEXT)")
        }
    }
