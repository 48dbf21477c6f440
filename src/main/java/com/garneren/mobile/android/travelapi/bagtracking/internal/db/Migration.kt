/*
 * Defines the two schema upgrades that take an existing database to version 3 without dropping
 * stored data. Migration 1 to 2 creates the recovery bag tables, indexes and foreign keys in SQL
 * that has to match what Room derives from the entity classes. Migration 2 to 3 adds one column.
 * Each migration is a single private object exposed through a getter, so it can be registered with
 * Room.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// Migration from Version 1 to 2
private val migration1To2 = object : Migration(1, 2) {
    // Room runs this when it opens a version 1 database and then checks the result against the
    // entities. Column names, types, nullability, keys and index names here must match the entity
    // classes exactly, or opening fails. IF NOT EXISTS keeps a statement from failing when its
    // table or index already exists.
    override fun migrate(db: SupportSQLiteDatabase) {
        // The primary key is the pair (tag, lastName), so neither may be null;
        // BagTrackingFactory.toRecoveryBagData returns null instead of a row when either is
        // missing.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS RecoveryBagData (\n" +
                    "    ahlReference TEXT NOT NULL,\n" +
                    "    tag TEXT NOT NULL,\n" +
                    "    firstName TEXT,\n" +
                    "    lastName TEXT NOT NULL,\n" +
                    "    paxId INTEGER,\n" +
                    "    refreshDate INTEGER NOT NULL,\n" +
                    "    PRIMARY KEY(tag, lastName)\n" +
                    ")"
        )
        // Each status points at its parent RecoveryBagData through the same (tag, lastName) pair,
        // and ON DELETE CASCADE removes a parent's statuses along with it.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS RecoveryBagStatus (\n" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                    "    state TEXT,\n" +
                    "    label TEXT,\n" +
                    "    datetime TEXT,\n" +
                    "    recoveryBagTag TEXT,\n" +
                    "    recoveryBagLastName TEXT,\n" +
                    "    FOREIGN KEY(recoveryBagTag, recoveryBagLastName) REFERENCES RecoveryBagData(tag, lastName) ON UPDATE NO ACTION ON DELETE CASCADE\n" +
                    ")"
        )
        // The index name follows Room's index_<table>_<columns> pattern, which is what schema
        // validation looks for.
        db.execSQL(
            "CREATE INDEX IF NOT EXISTS index_RecoveryBagStatus_recoveryBagTag_recoveryBagLastName\n" +
                    "ON RecoveryBagStatus(recoveryBagTag, recoveryBagLastName)"
        )
        // One row per ahlReference. The PASSENGER_, PERMANENT_ADDRESS_ and TEMP_ADDRESS_ column
        // groups keep the passenger and both addresses in this same row.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS RecoveryBagAdditionalInfo (\n" +
                    "    ahlReference TEXT NOT NULL PRIMARY KEY,\n" +
                    "    station TEXT,\n" +
                    "    bagWeight TEXT,\n" +
                    "    deliveryPreference TEXT,\n" +
                    "    recordStatus TEXT,\n" +
                    "    PASSENGER_phone1 TEXT,\n" +
                    "    PASSENGER_phone2 TEXT,\n" +
                    "    PASSENGER_email1 TEXT,\n" +
                    "    PASSENGER_email2 TEXT,\n" +
                    "    PASSENGER_firstname TEXT,\n" +
                    "    PASSENGER_lastname1 TEXT,\n" +
                    "    PASSENGER_lastname2 TEXT,\n" +
                    "    PASSENGER_lastname3 TEXT,\n" +
                    "    PASSENGER_pnr TEXT,\n" +
                    "    PERMANENT_ADDRESS_city TEXT,\n" +
                    "    PERMANENT_ADDRESS_country TEXT,\n" +
                    "    PERMANENT_ADDRESS_stateOrRegion TEXT,\n" +
                    "    PERMANENT_ADDRESS_postalCode TEXT,\n" +
                    "    PERMANENT_ADDRESS_addressLine TEXT,\n" +
                    "    PERMANENT_ADDRESS_validityDate TEXT,\n" +
                    "    TEMP_ADDRESS_city TEXT,\n" +
                    "    TEMP_ADDRESS_country TEXT,\n" +
                    "    TEMP_ADDRESS_stateOrRegion TEXT,\n" +
                    "    TEMP_ADDRESS_postalCode TEXT,\n" +
                    "    TEMP_ADDRESS_addressLine TEXT,\n" +
                    "    TEMP_ADDRESS_validityDate TEXT\n" +
                    ")"
        )
        // Each bag belongs to an additional-info record through ahlReference and is deleted with
        // it.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS RecoveryBag (\n" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                    "    ahlReference TEXT,\n" +
                    "    seqNumber TEXT,\n" +
                    "    brand TEXT,\n" +
                    "    color TEXT,\n" +
                    "    type TEXT,\n" +
                    "    material TEXT,\n" +
                    "    deliveryDate TEXT,\n" +
                    "    tagNumber TEXT,\n" +
                    "    FOREIGN KEY(ahlReference) REFERENCES RecoveryBagAdditionalInfo(ahlReference) ON UPDATE NO ACTION ON DELETE CASCADE\n" +
                    ")"
        )
        db.execSQL(
            "CREATE INDEX IF NOT EXISTS index_RecoveryBag_ahlReference\n" +
                    "ON RecoveryBag(ahlReference)"
        )
        // The unique index lets InventoryLetter use tagNumber as a foreign key parent, because
        // SQLite requires a referenced column to be a primary key or uniquely indexed. It also
        // rejects two bags with the same tag, while rows with a null tagNumber do not collide.
        db.execSQL(
            "CREATE UNIQUE INDEX IF NOT EXISTS index_RecoveryBag_tagNumber\n" +
                    "ON RecoveryBag(tagNumber)"
        )
        // tagNumber is NOT NULL here, so the factory builds inventory letters only for bags that
        // have a tag number.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS InventoryLetter (\n" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                    "    tagNumber TEXT NOT NULL,\n" +
                    "    category TEXT,\n" +
                    "    description TEXT,\n" +
                    "    FOREIGN KEY(tagNumber) REFERENCES RecoveryBag(tagNumber) ON UPDATE NO ACTION ON DELETE CASCADE\n" +
                    ")"
        )
        // Flight segments hang off the same ahlReference as RecoveryBag and cascade on delete in
        // the same way.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS RecoveryBagFlightSegment (\n" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                    "    ahlReference TEXT,\n" +
                    "    destination TEXT,\n" +
                    "    flightNumber TEXT,\n" +
                    "    origin TEXT,\n" +
                    "    ltDepartureDate TEXT,\n" +
                    "    FOREIGN KEY(ahlReference) REFERENCES RecoveryBagAdditionalInfo(ahlReference) ON UPDATE NO ACTION ON DELETE CASCADE\n" +
                    ")"
        )
        db.execSQL(
            "CREATE INDEX IF NOT EXISTS index_RecoveryBagFlightSegment_ahlReference\n" +
                    "ON RecoveryBagFlightSegment(ahlReference)"
        )
        // Holds only an id and refreshDate. The colour, type and material lists are kept in the
        // three tables below, none of which has a foreign key to this one.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS RecoveryBagFeatures (\n" +
                    "    id INTEGER NOT NULL,\n" +
                    "    refreshDate INTEGER NOT NULL,\n" +
                    "    PRIMARY KEY(id)\n" +
                    ")"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS BagFeatureColor (\n" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                    "    code TEXT,\n" +
                    "    translatedName TEXT\n" +
                    ")"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS BagFeatureType (\n" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                    "    code TEXT,\n" +
                    "    translatedName TEXT\n" +
                    ")"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS BagFeatureMaterial (\n" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                    "    code TEXT,\n" +
                    "    translatedName TEXT\n" +
                    ")"
        )
        // Keeps one row per station code.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS RecoveryBagStation (\n" +
                    "    code TEXT NOT NULL PRIMARY KEY,\n" +
                    "    name TEXT,\n" +
                    "    city TEXT,\n" +
                    "    pickupOnly TEXT,\n" +
                    "    pickupSchedule TEXT,\n" +
                    "    customDelivery TEXT,\n" +
                    "    noPickup TEXT,\n" +
                    "    openHour1 TEXT,\n" +
                    "    openHour2 TEXT,\n" +
                    "    openHour3 TEXT,\n" +
                    "    refreshDate INTEGER NOT NULL\n" +
                    ")"
        )
    }
}

/**
 * Get Migration 1 to 2
 */

fun getMigration1To2(): Migration {
    // Returns the same Migration instance on every call.
    return migration1To2
}

// Migration from Version 2 to 3
private val migration2To3 = object : Migration(2, 3) {
    // Adds a nullable creationDate column with no default, so rows that already exist get NULL,
    // whereas the factory writes an empty string when the response has no date.
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "ALTER TABLE RecoveryBagAdditionalInfo\n" +
                    "ADD COLUMN creationDate TEXT"
        )
    }
}

/**
 * Get Migration 2 to 3
 */

fun getMigration2To3(): Migration {
    // Returns the same shared instance each time. Together with getMigration1To2 it lets a version
    // 1 database be upgraded step by step to 3.
    return migration2To3
}
