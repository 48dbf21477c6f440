/*
 * Defines the SQLite schema of the bag-tracking database and connects it to Room's create, open,
 * migrate and validate cycle. createOpenDelegate builds an object with several jobs:
 * createAllTables issues the CREATE statements, onOpen turns on foreign-key enforcement and starts
 * change tracking, and onValidateSchema compares each live table against an expected TableInfo,
 * stopping at the first mismatch. The same eighteen table names appear in dropAllTables,
 * createInvalidationTracker and clearAllTables, so adding or renaming a table means editing all of
 * them and onValidateSchema. Foreign-key trees hang off TrackMyBag, RecoveryBagData and
 * RecoveryBagAdditionalInfo, and ON DELETE CASCADE removes child rows when their parent row goes.
 * The data access object is built lazily and shared through fmbDao.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Concrete database over FMBDatabase. Room's database machinery calls the overrides below to get
 * the open delegate, the invalidation tracker, migration and converter metadata, and the DAO.
 */
@Suppress("UNCHECKED_CAST")
public class FMBDatabase_Impl : FMBDatabase() {
    /**
     * Built on the first read of fmbDao and reused after that, so every caller gets one
     * FMBDao_Impl bound to this database. Kotlin's default lazy is synchronized, so concurrent
     * first reads still build a single instance.
     */
    private val _daoImpl: FMBDao by lazy {
        FMBDao_Impl(this)
    }

    /**
     * Returns a new delegate on each call. The delegate carries schema version 3 and two identity
     * hashes, and Room uses it to create, open and validate the database file.
     */
    override fun createOpenDelegate(): RoomOpenDelegate {
        // The first hash here is the same string that createAllTables stores in room_master_table,
        // and the two must stay identical. Any change to the statements below needs a new hash and
        // a version bump; otherwise Room's identity check on open rejects the file.
        val _openDelegate = object : RoomOpenDelegate(3, "74496ee4d2dfb749b6ac101f8c063e5c", "da4e023a95b6af38d2916c0ac75631cc") {
            // Runs when the database has no schema yet. Every statement uses IF NOT EXISTS, so a
            // table that already exists keeps its structure and rows. A table may name a
            // foreign-key parent that is created later (Milestone refers to FMBBag before FMBBag
            // exists), because SQLite resolves the parent only when rows are written.
            override fun createAllTables(connection: SQLiteConnection) {
                // Milestone rows belong to an FMBBag row through flightId; despite the column
                // name, the parent is FMBBag.id. Deleting that bag deletes its milestones. With
                // enforcement on, inserting a Milestone whose flightId matches no FMBBag.id fails.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Milestone` (`code` TEXT NOT NULL, `description` TEXT NOT NULL, `utcDateTime` TEXT NOT NULL, `flightId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`flightId`) REFERENCES `FMBBag`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Each foreign-key column that gets an index here gets a non-unique one, so
                // cascade deletes and lookups by parent do not scan the whole child table.
                // onValidateSchema expects exactly these index names, columns and ASC order.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Milestone_flightId` ON `Milestone` (`flightId`)")
                // TrackMyBag is a root table: it references no other table, while FMBPax and
                // TrackMyBagFlightData both point at its id. refreshDate is NOT NULL with no
                // default, so every insert must supply it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `TrackMyBag` (`bookingCode` TEXT NOT NULL, `flightAirline` TEXT NOT NULL, `flightNumber` TEXT NOT NULL, `flightOrigin` TEXT NOT NULL, `flightDestination` TEXT NOT NULL, `flightDate` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refreshDate` INTEGER NOT NULL)")
                // First child level of the TrackMyBag tree; flightId refers to TrackMyBag.id.
                // Example: deleting TrackMyBag id 5 removes the rows here with flightId 5. That in
                // turn removes their TrackMyBagBaggageData rows and those rows' TrackMyBagStatus
                // rows.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `TrackMyBagFlightData` (`airlineCode` TEXT NOT NULL, `number` TEXT NOT NULL, `departure` TEXT NOT NULL, `arrival` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `flightId` INTEGER NOT NULL, FOREIGN KEY(`flightId`) REFERENCES `TrackMyBag`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TrackMyBagFlightData_flightId` ON `TrackMyBagFlightData` (`flightId`)")
                // bagId points at TrackMyBagFlightData.id, not at a bag table. Unlike in FMBBag,
                // the airlineCode, airlineNumber and arrival columns here are all NOT NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `TrackMyBagBaggageData` (`tag` TEXT NOT NULL, `firstname` TEXT NOT NULL, `lastname` TEXT NOT NULL, `paxId` INTEGER NOT NULL, `airlineCode` TEXT NOT NULL, `airlineNumber` TEXT NOT NULL, `arrival` TEXT NOT NULL, `bagId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`bagId`) REFERENCES `TrackMyBagFlightData`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TrackMyBagBaggageData_bagId` ON `TrackMyBagBaggageData` (`bagId`)")
                // statusId refers to TrackMyBagBaggageData.id, which makes status rows the leaves
                // of this chain. Each status row lasts only as long as its baggage row.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `TrackMyBagStatus` (`state` TEXT NOT NULL, `label` TEXT NOT NULL, `datetime` TEXT NOT NULL, `statusId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`statusId`) REFERENCES `TrackMyBagBaggageData`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TrackMyBagStatus_statusId` ON `TrackMyBagStatus` (`statusId`)")
                // FMBBag sits under FMBPax through passengerId and above Milestone. airlineCode,
                // airlineNumber and arrival are its only nullable columns. bagId is a plain NOT
                // NULL value with no foreign key; it is distinct from the autoincrement id that
                // Milestone references.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `FMBBag` (`bagId` INTEGER NOT NULL, `tagNumber` TEXT NOT NULL, `airlineCode` TEXT, `airlineNumber` TEXT, `arrival` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `passengerId` INTEGER NOT NULL, FOREIGN KEY(`passengerId`) REFERENCES `FMBPax`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FMBBag_passengerId` ON `FMBBag` (`passengerId`)")
                // FMBPax hangs off TrackMyBag through dataId. One TrackMyBag delete therefore
                // cascades TrackMyBag to FMBPax to FMBBag to Milestone, alongside the flight-data
                // chain.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `FMBPax` (`paxId` INTEGER NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dataId` INTEGER NOT NULL, FOREIGN KEY(`dataId`) REFERENCES `TrackMyBag`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FMBPax_dataId` ON `FMBPax` (`dataId`)")
                // RecoveryBagData has no surrogate id: its key is the pair (tag, lastName), so
                // inserting a second row with the same pair violates the primary key. firstName
                // and paxId may be null.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `RecoveryBagData` (`ahlReference` TEXT NOT NULL, `tag` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT NOT NULL, `paxId` INTEGER, `refreshDate` INTEGER NOT NULL, PRIMARY KEY(`tag`, `lastName`))")
                // Status rows point at RecoveryBagData through the two-column key. Both key
                // columns here are nullable, and SQLite skips the foreign-key check for a row when
                // any of its key columns is NULL. Such rows are kept with no parent and no cascade
                // removes them.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `RecoveryBagStatus` (`state` TEXT, `label` TEXT, `datetime` TEXT, `recoveryBagTag` TEXT, `recoveryBagLastName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`recoveryBagTag`, `recoveryBagLastName`) REFERENCES `RecoveryBagData`(`tag`, `lastName`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_RecoveryBagStatus_recoveryBagTag_recoveryBagLastName` ON `RecoveryBagStatus` (`recoveryBagTag`, `recoveryBagLastName`)")
                // Keyed by ahlReference text, and every other column may be null. The PASSENGER_,
                // PERMANENT_ADDRESS_ and TEMP_ADDRESS_ prefixes keep same-named fields apart, for
                // example the city of each of the two address groups.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `RecoveryBagAdditionalInfo` (`ahlReference` TEXT NOT NULL, `station` TEXT, `bagWeight` TEXT, `deliveryPreference` TEXT, `recordStatus` TEXT, `creationDate` TEXT, `PASSENGER_phone1` TEXT, `PASSENGER_phone2` TEXT, `PASSENGER_email1` TEXT, `PASSENGER_email2` TEXT, `PASSENGER_firstname` TEXT, `PASSENGER_lastname1` TEXT, `PASSENGER_lastname2` TEXT, `PASSENGER_lastname3` TEXT, `PASSENGER_pnr` TEXT, `PERMANENT_ADDRESS_city` TEXT, `PERMANENT_ADDRESS_country` TEXT, `PERMANENT_ADDRESS_stateOrRegion` TEXT, `PERMANENT_ADDRESS_postalCode` TEXT, `PERMANENT_ADDRESS_addressLine` TEXT, `PERMANENT_ADDRESS_validityDate` TEXT, `TEMP_ADDRESS_city` TEXT, `TEMP_ADDRESS_country` TEXT, `TEMP_ADDRESS_stateOrRegion` TEXT, `TEMP_ADDRESS_postalCode` TEXT, `TEMP_ADDRESS_addressLine` TEXT, `TEMP_ADDRESS_validityDate` TEXT, PRIMARY KEY(`ahlReference`))")
                // RecoveryBag refers to RecoveryBagAdditionalInfo by ahlReference and is deleted
                // with it. A row whose ahlReference is NULL is not checked against any parent.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `RecoveryBag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ahlReference` TEXT, `seqNumber` TEXT, `brand` TEXT, `color` TEXT, `type` TEXT, `material` TEXT, `deliveryDate` TEXT, `tagNumber` TEXT, FOREIGN KEY(`ahlReference`) REFERENCES `RecoveryBagAdditionalInfo`(`ahlReference`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_RecoveryBag_ahlReference` ON `RecoveryBag` (`ahlReference`)")
                // This unique index is what lets InventoryLetter use tagNumber as a foreign-key
                // parent. SQLite requires a parent key to be a primary key or to carry a unique
                // index; without one, writes to InventoryLetter fail with a foreign key mismatch
                // error. Several RecoveryBag rows may still have a NULL tagNumber, because SQLite
                // unique indexes treat NULLs as distinct.
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_RecoveryBag_tagNumber` ON `RecoveryBag` (`tagNumber`)")
                // tagNumber is NOT NULL, so every letter must match an existing
                // RecoveryBag.tagNumber, and deleting that bag deletes its letters. No index is
                // declared on this foreign-key column, and validation expects none.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `InventoryLetter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tagNumber` TEXT NOT NULL, `category` TEXT, `description` TEXT, FOREIGN KEY(`tagNumber`) REFERENCES `RecoveryBag`(`tagNumber`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // A second child of RecoveryBagAdditionalInfo beside RecoveryBag. Deleting one
                // ahlReference row removes its flight segments and its bags, and through the bags,
                // their inventory letters.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `RecoveryBagFlightSegment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ahlReference` TEXT, `destination` TEXT, `flightNumber` TEXT, `origin` TEXT, `ltDepartureDate` TEXT, FOREIGN KEY(`ahlReference`) REFERENCES `RecoveryBagAdditionalInfo`(`ahlReference`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_RecoveryBagFlightSegment_ahlReference` ON `RecoveryBagFlightSegment` (`ahlReference`)")
                // id is INTEGER NOT NULL PRIMARY KEY without AUTOINCREMENT, so callers choose the
                // id. A plain insert with an id that already exists violates the primary key.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `RecoveryBagFeatures` (`id` INTEGER NOT NULL, `refreshDate` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // The three feature tables share one shape: an autoincrement id plus nullable code
                // and translatedName, with no foreign keys or indexes. Nothing stops two rows from
                // holding the same code.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `BagFeatureColor` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `translatedName` TEXT)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `BagFeatureType` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `translatedName` TEXT)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `BagFeatureMaterial` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `translatedName` TEXT)")
                // Stations are keyed by their text code, and refreshDate is the only other
                // required column.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `RecoveryBagStation` (`code` TEXT NOT NULL, `name` TEXT, `city` TEXT, `pickupOnly` TEXT, `pickupSchedule` TEXT, `customDelivery` TEXT, `noPickup` TEXT, `openHour1` TEXT, `openHour2` TEXT, `openHour3` TEXT, `refreshDate` INTEGER NOT NULL, PRIMARY KEY(`code`))")
                // room_master_table holds Room's own bookkeeping. It is created here but is not
                // listed in dropAllTables, the invalidation tracker or clearAllTables.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Writes the delegate's first identity hash into a single fixed-id row. INSERT OR
                // REPLACE keeps one row even if this runs twice. Room reads the value back on
                // later opens to confirm the file matches this schema.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '74496ee4d2dfb749b6ac101f8c063e5c')")
            }

            // Drops the eighteen entity tables, and IF EXISTS skips any that are missing; indexes
            // go with their tables. The list must stay in step with createAllTables. Otherwise a
            // destructive rebuild would leave a stale table behind, which the following CREATE IF
            // NOT EXISTS would then keep.
            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `Milestone`")
                connection.execSQL("DROP TABLE IF EXISTS `TrackMyBag`")
                connection.execSQL("DROP TABLE IF EXISTS `TrackMyBagFlightData`")
                connection.execSQL("DROP TABLE IF EXISTS `TrackMyBagBaggageData`")
                connection.execSQL("DROP TABLE IF EXISTS `TrackMyBagStatus`")
                connection.execSQL("DROP TABLE IF EXISTS `FMBBag`")
                connection.execSQL("DROP TABLE IF EXISTS `FMBPax`")
                connection.execSQL("DROP TABLE IF EXISTS `RecoveryBagData`")
                connection.execSQL("DROP TABLE IF EXISTS `RecoveryBagStatus`")
                connection.execSQL("DROP TABLE IF EXISTS `RecoveryBagAdditionalInfo`")
                connection.execSQL("DROP TABLE IF EXISTS `RecoveryBag`")
                connection.execSQL("DROP TABLE IF EXISTS `InventoryLetter`")
                connection.execSQL("DROP TABLE IF EXISTS `RecoveryBagFlightSegment`")
                connection.execSQL("DROP TABLE IF EXISTS `RecoveryBagFeatures`")
                connection.execSQL("DROP TABLE IF EXISTS `BagFeatureColor`")
                connection.execSQL("DROP TABLE IF EXISTS `BagFeatureType`")
                connection.execSQL("DROP TABLE IF EXISTS `BagFeatureMaterial`")
                connection.execSQL("DROP TABLE IF EXISTS `RecoveryBagStation`")
            }

            // Nothing is seeded after creation, so the tables start empty.
            override fun onCreate(connection: SQLiteConnection) {
            }

            // Runs on every open, including the first one after creation or migration.
            override fun onOpen(connection: SQLiteConnection) {
                // SQLite starts each new connection with foreign-key enforcement off, so this must
                // run on every open. Without it none of the ON DELETE CASCADE clauses fire, and
                // child rows outlive their parents.
                connection.execSQL("PRAGMA foreign_keys = ON")
                // Sets up change tracking for the tables registered in createInvalidationTracker,
                // so observers of those tables are told when writes touch them.
                internalInitInvalidationTracker(connection)
            }

            // Clears FTS content-sync triggers before migrations run. This schema declares no FTS
            // table, and createInvalidationTracker registers no shadow tables.
            override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            // No extra work is done after a migration.
            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // For each of the eighteen tables, in creation order, builds the TableInfo that the
            // CREATE statements would produce and compares it with the live table on the
            // connection. It returns on the first table that differs, so later tables are not
            // examined. Success comes only when all eighteen match. Any edit to a CREATE statement
            // must be mirrored here column by column, key by key and index by index.
            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
                // Column arguments, in order: name, declared type, NOT NULL flag, position in the
                // primary key (0 when not part of it), default value, and origin tag. The default
                // is null throughout because no column declares a DEFAULT.
                val _columnsMilestone: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsMilestone["code"] = TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMilestone["description"] = TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMilestone["utcDateTime"] = TableInfo.Column("utcDateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMilestone["flightId"] = TableInfo.Column("flightId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                // id has position 1, which matches its INTEGER PRIMARY KEY declaration.
                _columnsMilestone["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysMilestone: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                // ForeignKey arguments, in order: parent table, ON DELETE action, ON UPDATE
                // action, child columns, parent columns. This one is the cascade from FMBBag.id to
                // flightId.
                _foreignKeysMilestone.add(TableInfo.ForeignKey("FMBBag", "CASCADE", "NO ACTION", listOf("flightId"), listOf("id")))
                val _indicesMilestone: MutableSet<TableInfo.Index> = mutableSetOf()
                // Index arguments, in order: name, unique flag, columns, per-column sort order.
                // false marks this index as non-unique.
                _indicesMilestone.add(TableInfo.Index("index_Milestone_flightId", false, listOf("flightId"), listOf("ASC")))
                val _infoMilestone: TableInfo = TableInfo("Milestone", _columnsMilestone, _foreignKeysMilestone, _indicesMilestone)
                // read asks SQLite for the table's current columns, foreign keys and indexes, so
                // the expected and actual descriptions can be compared.
                val _existingMilestone: TableInfo = read(connection, "Milestone")
                // If Milestone differs in any column, key or index, validation fails right here,
                // before any later table is read.
                if (!_infoMilestone.equals(_existingMilestone)) {
                    // The failure message names the table and its entity class, then prints the
                    // expected and found descriptions one after the other. trimMargin strips each
                    // line up to its leading bar, so only the text after the bars remains.
                    return ValidationResult(false, """
                            |Milestone(com.garneren.mobile.android.travelapi.bagtracking.entity.Milestone).
                            | Expected:
                            |""".trimMargin() + _infoMilestone + """
                            |
                            | Found:
                            |""".trimMargin() + _existingMilestone)
                }
                // TrackMyBag has no foreign keys or indexes, so both expected sets stay empty and
                // the live table must also have none.
                val _columnsTrackMyBag: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTrackMyBag["bookingCode"] = TableInfo.Column("bookingCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBag["flightAirline"] = TableInfo.Column("flightAirline", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBag["flightNumber"] = TableInfo.Column("flightNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBag["flightOrigin"] = TableInfo.Column("flightOrigin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBag["flightDestination"] = TableInfo.Column("flightDestination", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBag["flightDate"] = TableInfo.Column("flightDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBag["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBag["refreshDate"] = TableInfo.Column("refreshDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTrackMyBag: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTrackMyBag: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTrackMyBag: TableInfo = TableInfo("TrackMyBag", _columnsTrackMyBag, _foreignKeysTrackMyBag, _indicesTrackMyBag)
                val _existingTrackMyBag: TableInfo = read(connection, "TrackMyBag")
                if (!_infoTrackMyBag.equals(_existingTrackMyBag)) {
                    return ValidationResult(false, """
                            |TrackMyBag(com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBag).
                            | Expected:
                            |""".trimMargin() + _infoTrackMyBag + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTrackMyBag)
                }
                // Expected shape of the first child in the TrackMyBag tree: a foreign key from
                // flightId to TrackMyBag.id and an index on flightId.
                val _columnsTrackMyBagFlightData: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTrackMyBagFlightData["airlineCode"] = TableInfo.Column("airlineCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagFlightData["number"] = TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagFlightData["departure"] = TableInfo.Column("departure", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagFlightData["arrival"] = TableInfo.Column("arrival", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagFlightData["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagFlightData["flightId"] = TableInfo.Column("flightId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTrackMyBagFlightData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysTrackMyBagFlightData.add(TableInfo.ForeignKey("TrackMyBag", "CASCADE", "NO ACTION", listOf("flightId"), listOf("id")))
                val _indicesTrackMyBagFlightData: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesTrackMyBagFlightData.add(TableInfo.Index("index_TrackMyBagFlightData_flightId", false, listOf("flightId"), listOf("ASC")))
                val _infoTrackMyBagFlightData: TableInfo = TableInfo("TrackMyBagFlightData", _columnsTrackMyBagFlightData, _foreignKeysTrackMyBagFlightData, _indicesTrackMyBagFlightData)
                val _existingTrackMyBagFlightData: TableInfo = read(connection, "TrackMyBagFlightData")
                if (!_infoTrackMyBagFlightData.equals(_existingTrackMyBagFlightData)) {
                    return ValidationResult(false, """
                            |TrackMyBagFlightData(com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBagFlightData).
                            | Expected:
                            |""".trimMargin() + _infoTrackMyBagFlightData + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTrackMyBagFlightData)
                }
                // Nine columns, all NOT NULL. The single foreign key ties bagId to
                // TrackMyBagFlightData.id.
                val _columnsTrackMyBagBaggageData: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTrackMyBagBaggageData["tag"] = TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagBaggageData["firstname"] = TableInfo.Column("firstname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagBaggageData["lastname"] = TableInfo.Column("lastname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagBaggageData["paxId"] = TableInfo.Column("paxId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagBaggageData["airlineCode"] = TableInfo.Column("airlineCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagBaggageData["airlineNumber"] = TableInfo.Column("airlineNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagBaggageData["arrival"] = TableInfo.Column("arrival", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagBaggageData["bagId"] = TableInfo.Column("bagId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagBaggageData["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTrackMyBagBaggageData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysTrackMyBagBaggageData.add(TableInfo.ForeignKey("TrackMyBagFlightData", "CASCADE", "NO ACTION", listOf("bagId"), listOf("id")))
                val _indicesTrackMyBagBaggageData: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesTrackMyBagBaggageData.add(TableInfo.Index("index_TrackMyBagBaggageData_bagId", false, listOf("bagId"), listOf("ASC")))
                val _infoTrackMyBagBaggageData: TableInfo = TableInfo("TrackMyBagBaggageData", _columnsTrackMyBagBaggageData, _foreignKeysTrackMyBagBaggageData, _indicesTrackMyBagBaggageData)
                val _existingTrackMyBagBaggageData: TableInfo = read(connection, "TrackMyBagBaggageData")
                if (!_infoTrackMyBagBaggageData.equals(_existingTrackMyBagBaggageData)) {
                    return ValidationResult(false, """
                            |TrackMyBagBaggageData(com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBagBaggageData).
                            | Expected:
                            |""".trimMargin() + _infoTrackMyBagBaggageData + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTrackMyBagBaggageData)
                }
                // Leaf of the TrackMyBag flight chain; its statusId key points at
                // TrackMyBagBaggageData.id.
                val _columnsTrackMyBagStatus: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTrackMyBagStatus["state"] = TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagStatus["label"] = TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagStatus["datetime"] = TableInfo.Column("datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagStatus["statusId"] = TableInfo.Column("statusId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTrackMyBagStatus["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTrackMyBagStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysTrackMyBagStatus.add(TableInfo.ForeignKey("TrackMyBagBaggageData", "CASCADE", "NO ACTION", listOf("statusId"), listOf("id")))
                val _indicesTrackMyBagStatus: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesTrackMyBagStatus.add(TableInfo.Index("index_TrackMyBagStatus_statusId", false, listOf("statusId"), listOf("ASC")))
                val _infoTrackMyBagStatus: TableInfo = TableInfo("TrackMyBagStatus", _columnsTrackMyBagStatus, _foreignKeysTrackMyBagStatus, _indicesTrackMyBagStatus)
                val _existingTrackMyBagStatus: TableInfo = read(connection, "TrackMyBagStatus")
                if (!_infoTrackMyBagStatus.equals(_existingTrackMyBagStatus)) {
                    return ValidationResult(false, """
                            |TrackMyBagStatus(com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBagStatus).
                            | Expected:
                            |""".trimMargin() + _infoTrackMyBagStatus + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTrackMyBagStatus)
                }
                val _columnsFMBBag: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsFMBBag["bagId"] = TableInfo.Column("bagId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsFMBBag["tagNumber"] = TableInfo.Column("tagNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                // Example: the three false flags must match the nullable airlineCode,
                // airlineNumber and arrival columns. A live FMBBag whose airlineCode were NOT NULL
                // would fail here and stop validation before FMBPax is reached.
                _columnsFMBBag["airlineCode"] = TableInfo.Column("airlineCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsFMBBag["airlineNumber"] = TableInfo.Column("airlineNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsFMBBag["arrival"] = TableInfo.Column("arrival", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsFMBBag["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsFMBBag["passengerId"] = TableInfo.Column("passengerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysFMBBag: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysFMBBag.add(TableInfo.ForeignKey("FMBPax", "CASCADE", "NO ACTION", listOf("passengerId"), listOf("id")))
                val _indicesFMBBag: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesFMBBag.add(TableInfo.Index("index_FMBBag_passengerId", false, listOf("passengerId"), listOf("ASC")))
                val _infoFMBBag: TableInfo = TableInfo("FMBBag", _columnsFMBBag, _foreignKeysFMBBag, _indicesFMBBag)
                val _existingFMBBag: TableInfo = read(connection, "FMBBag")
                if (!_infoFMBBag.equals(_existingFMBBag)) {
                    return ValidationResult(false, """
                            |FMBBag(com.garneren.mobile.android.travelapi.bagtracking.entity.FMBBagBase).
                            | Expected:
                            |""".trimMargin() + _infoFMBBag + """
                            |
                            | Found:
                            |""".trimMargin() + _existingFMBBag)
                }
                // FMBPax expects a foreign key from dataId to TrackMyBag.id and the index on
                // dataId.
                val _columnsFMBPax: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsFMBPax["paxId"] = TableInfo.Column("paxId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsFMBPax["firstName"] = TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsFMBPax["lastName"] = TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsFMBPax["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsFMBPax["dataId"] = TableInfo.Column("dataId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysFMBPax: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysFMBPax.add(TableInfo.ForeignKey("TrackMyBag", "CASCADE", "NO ACTION", listOf("dataId"), listOf("id")))
                val _indicesFMBPax: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesFMBPax.add(TableInfo.Index("index_FMBPax_dataId", false, listOf("dataId"), listOf("ASC")))
                val _infoFMBPax: TableInfo = TableInfo("FMBPax", _columnsFMBPax, _foreignKeysFMBPax, _indicesFMBPax)
                val _existingFMBPax: TableInfo = read(connection, "FMBPax")
                if (!_infoFMBPax.equals(_existingFMBPax)) {
                    return ValidationResult(false, """
                            |FMBPax(com.garneren.mobile.android.travelapi.bagtracking.entity.FMBPaxBase).
                            | Expected:
                            |""".trimMargin() + _infoFMBPax + """
                            |
                            | Found:
                            |""".trimMargin() + _existingFMBPax)
                }
                // RecoveryBagData declares no foreign keys or indexes of its own; its children
                // refer to it through the composite key below.
                val _columnsRecoveryBagData: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsRecoveryBagData["ahlReference"] = TableInfo.Column("ahlReference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                // tag and lastName are positions 1 and 2 of the composite primary key, in the
                // order of the PRIMARY KEY clause.
                _columnsRecoveryBagData["tag"] = TableInfo.Column("tag", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagData["firstName"] = TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagData["lastName"] = TableInfo.Column("lastName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagData["paxId"] = TableInfo.Column("paxId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagData["refreshDate"] = TableInfo.Column("refreshDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysRecoveryBagData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesRecoveryBagData: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoRecoveryBagData: TableInfo = TableInfo("RecoveryBagData", _columnsRecoveryBagData, _foreignKeysRecoveryBagData, _indicesRecoveryBagData)
                val _existingRecoveryBagData: TableInfo = read(connection, "RecoveryBagData")
                if (!_infoRecoveryBagData.equals(_existingRecoveryBagData)) {
                    return ValidationResult(false, """
                            |RecoveryBagData(com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagData).
                            | Expected:
                            |""".trimMargin() + _infoRecoveryBagData + """
                            |
                            | Found:
                            |""".trimMargin() + _existingRecoveryBagData)
                }
                // Every status column except id is nullable, including both foreign-key columns.
                val _columnsRecoveryBagStatus: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsRecoveryBagStatus["state"] = TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagStatus["label"] = TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagStatus["datetime"] = TableInfo.Column("datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagStatus["recoveryBagTag"] = TableInfo.Column("recoveryBagTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagStatus["recoveryBagLastName"] = TableInfo.Column("recoveryBagLastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagStatus["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysRecoveryBagStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                // A two-column foreign key that pairs by list order: recoveryBagTag with tag, and
                // recoveryBagLastName with lastName.
                _foreignKeysRecoveryBagStatus.add(TableInfo.ForeignKey("RecoveryBagData", "CASCADE", "NO ACTION", listOf("recoveryBagTag", "recoveryBagLastName"), listOf("tag", "lastName")))
                val _indicesRecoveryBagStatus: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesRecoveryBagStatus.add(TableInfo.Index("index_RecoveryBagStatus_recoveryBagTag_recoveryBagLastName", false, listOf("recoveryBagTag", "recoveryBagLastName"), listOf("ASC", "ASC")))
                val _infoRecoveryBagStatus: TableInfo = TableInfo("RecoveryBagStatus", _columnsRecoveryBagStatus, _foreignKeysRecoveryBagStatus, _indicesRecoveryBagStatus)
                val _existingRecoveryBagStatus: TableInfo = read(connection, "RecoveryBagStatus")
                if (!_infoRecoveryBagStatus.equals(_existingRecoveryBagStatus)) {
                    return ValidationResult(false, """
                            |RecoveryBagStatus(com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStatus).
                            | Expected:
                            |""".trimMargin() + _infoRecoveryBagStatus + """
                            |
                            | Found:
                            |""".trimMargin() + _existingRecoveryBagStatus)
                }
                // Twenty-seven columns. Only ahlReference is NOT NULL, and it is the whole primary
                // key.
                val _columnsRecoveryBagAdditionalInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsRecoveryBagAdditionalInfo["ahlReference"] = TableInfo.Column("ahlReference", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["station"] = TableInfo.Column("station", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["bagWeight"] = TableInfo.Column("bagWeight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["deliveryPreference"] = TableInfo.Column("deliveryPreference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["recordStatus"] = TableInfo.Column("recordStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["creationDate"] = TableInfo.Column("creationDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["PASSENGER_phone1"] = TableInfo.Column("PASSENGER_phone1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["PASSENGER_phone2"] = TableInfo.Column("PASSENGER_phone2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["PASSENGER_email1"] = TableInfo.Column("PASSENGER_email1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["PASSENGER_email2"] = TableInfo.Column("PASSENGER_email2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["PASSENGER_firstname"] = TableInfo.Column("PASSENGER_firstname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["PASSENGER_lastname1"] = TableInfo.Column("PASSENGER_lastname1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["PASSENGER_lastname2"] = TableInfo.Column("PASSENGER_lastname2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["PASSENGER_lastname3"] = TableInfo.Column("PASSENGER_lastname3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["PASSENGER_pnr"] = TableInfo.Column("PASSENGER_pnr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["PERMANENT_ADDRESS_city"] = TableInfo.Column("PERMANENT_ADDRESS_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["PERMANENT_ADDRESS_country"] = TableInfo.Column("PERMANENT_ADDRESS_country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["PERMANENT_ADDRESS_stateOrRegion"] = TableInfo.Column("PERMANENT_ADDRESS_stateOrRegion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["PERMANENT_ADDRESS_postalCode"] = TableInfo.Column("PERMANENT_ADDRESS_postalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["PERMANENT_ADDRESS_addressLine"] = TableInfo.Column("PERMANENT_ADDRESS_addressLine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["PERMANENT_ADDRESS_validityDate"] = TableInfo.Column("PERMANENT_ADDRESS_validityDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["TEMP_ADDRESS_city"] = TableInfo.Column("TEMP_ADDRESS_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["TEMP_ADDRESS_country"] = TableInfo.Column("TEMP_ADDRESS_country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["TEMP_ADDRESS_stateOrRegion"] = TableInfo.Column("TEMP_ADDRESS_stateOrRegion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["TEMP_ADDRESS_postalCode"] = TableInfo.Column("TEMP_ADDRESS_postalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["TEMP_ADDRESS_addressLine"] = TableInfo.Column("TEMP_ADDRESS_addressLine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagAdditionalInfo["TEMP_ADDRESS_validityDate"] = TableInfo.Column("TEMP_ADDRESS_validityDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysRecoveryBagAdditionalInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesRecoveryBagAdditionalInfo: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoRecoveryBagAdditionalInfo: TableInfo = TableInfo("RecoveryBagAdditionalInfo", _columnsRecoveryBagAdditionalInfo, _foreignKeysRecoveryBagAdditionalInfo, _indicesRecoveryBagAdditionalInfo)
                val _existingRecoveryBagAdditionalInfo: TableInfo = read(connection, "RecoveryBagAdditionalInfo")
                if (!_infoRecoveryBagAdditionalInfo.equals(_existingRecoveryBagAdditionalInfo)) {
                    return ValidationResult(false, """
                            |RecoveryBagAdditionalInfo(com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagAdditionalInfo).
                            | Expected:
                            |""".trimMargin() + _infoRecoveryBagAdditionalInfo + """
                            |
                            | Found:
                            |""".trimMargin() + _existingRecoveryBagAdditionalInfo)
                }
                // RecoveryBag expects two indexes: a plain one on ahlReference for its foreign
                // key, and a unique one on tagNumber.
                val _columnsRecoveryBag: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsRecoveryBag["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBag["ahlReference"] = TableInfo.Column("ahlReference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBag["seqNumber"] = TableInfo.Column("seqNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBag["brand"] = TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBag["color"] = TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBag["type"] = TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBag["material"] = TableInfo.Column("material", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBag["deliveryDate"] = TableInfo.Column("deliveryDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBag["tagNumber"] = TableInfo.Column("tagNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysRecoveryBag: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysRecoveryBag.add(TableInfo.ForeignKey("RecoveryBagAdditionalInfo", "CASCADE", "NO ACTION", listOf("ahlReference"), listOf("ahlReference")))
                val _indicesRecoveryBag: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesRecoveryBag.add(TableInfo.Index("index_RecoveryBag_ahlReference", false, listOf("ahlReference"), listOf("ASC")))
                // true marks tagNumber as unique. It must stay unique because InventoryLetter's
                // foreign key targets this column.
                _indicesRecoveryBag.add(TableInfo.Index("index_RecoveryBag_tagNumber", true, listOf("tagNumber"), listOf("ASC")))
                val _infoRecoveryBag: TableInfo = TableInfo("RecoveryBag", _columnsRecoveryBag, _foreignKeysRecoveryBag, _indicesRecoveryBag)
                val _existingRecoveryBag: TableInfo = read(connection, "RecoveryBag")
                if (!_infoRecoveryBag.equals(_existingRecoveryBag)) {
                    return ValidationResult(false, """
                            |RecoveryBag(com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBag).
                            | Expected:
                            |""".trimMargin() + _infoRecoveryBag + """
                            |
                            | Found:
                            |""".trimMargin() + _existingRecoveryBag)
                }
                // InventoryLetter expects an empty index set, matching the absence of any CREATE
                // INDEX for it.
                val _columnsInventoryLetter: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsInventoryLetter["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsInventoryLetter["tagNumber"] = TableInfo.Column("tagNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsInventoryLetter["category"] = TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsInventoryLetter["description"] = TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysInventoryLetter: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                // The parent column is RecoveryBag.tagNumber, not RecoveryBag.id.
                _foreignKeysInventoryLetter.add(TableInfo.ForeignKey("RecoveryBag", "CASCADE", "NO ACTION", listOf("tagNumber"), listOf("tagNumber")))
                val _indicesInventoryLetter: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoInventoryLetter: TableInfo = TableInfo("InventoryLetter", _columnsInventoryLetter, _foreignKeysInventoryLetter, _indicesInventoryLetter)
                val _existingInventoryLetter: TableInfo = read(connection, "InventoryLetter")
                if (!_infoInventoryLetter.equals(_existingInventoryLetter)) {
                    return ValidationResult(false, """
                            |InventoryLetter(com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.InventoryLetter).
                            | Expected:
                            |""".trimMargin() + _infoInventoryLetter + """
                            |
                            | Found:
                            |""".trimMargin() + _existingInventoryLetter)
                }
                // Flight segments mirror RecoveryBag's link to RecoveryBagAdditionalInfo and have
                // their own index on ahlReference.
                val _columnsRecoveryBagFlightSegment: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsRecoveryBagFlightSegment["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagFlightSegment["ahlReference"] = TableInfo.Column("ahlReference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagFlightSegment["destination"] = TableInfo.Column("destination", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagFlightSegment["flightNumber"] = TableInfo.Column("flightNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagFlightSegment["origin"] = TableInfo.Column("origin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagFlightSegment["ltDepartureDate"] = TableInfo.Column("ltDepartureDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysRecoveryBagFlightSegment: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysRecoveryBagFlightSegment.add(TableInfo.ForeignKey("RecoveryBagAdditionalInfo", "CASCADE", "NO ACTION", listOf("ahlReference"), listOf("ahlReference")))
                val _indicesRecoveryBagFlightSegment: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesRecoveryBagFlightSegment.add(TableInfo.Index("index_RecoveryBagFlightSegment_ahlReference", false, listOf("ahlReference"), listOf("ASC")))
                val _infoRecoveryBagFlightSegment: TableInfo = TableInfo("RecoveryBagFlightSegment", _columnsRecoveryBagFlightSegment, _foreignKeysRecoveryBagFlightSegment, _indicesRecoveryBagFlightSegment)
                val _existingRecoveryBagFlightSegment: TableInfo = read(connection, "RecoveryBagFlightSegment")
                if (!_infoRecoveryBagFlightSegment.equals(_existingRecoveryBagFlightSegment)) {
                    return ValidationResult(false, """
                            |RecoveryBagFlightSegment(com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagFlightSegment).
                            | Expected:
                            |""".trimMargin() + _infoRecoveryBagFlightSegment + """
                            |
                            | Found:
                            |""".trimMargin() + _existingRecoveryBagFlightSegment)
                }
                // Only two columns, both NOT NULL: id, which is the whole primary key, and
                // refreshDate.
                val _columnsRecoveryBagFeatures: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsRecoveryBagFeatures["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagFeatures["refreshDate"] = TableInfo.Column("refreshDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysRecoveryBagFeatures: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesRecoveryBagFeatures: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoRecoveryBagFeatures: TableInfo = TableInfo("RecoveryBagFeatures", _columnsRecoveryBagFeatures, _foreignKeysRecoveryBagFeatures, _indicesRecoveryBagFeatures)
                val _existingRecoveryBagFeatures: TableInfo = read(connection, "RecoveryBagFeatures")
                if (!_infoRecoveryBagFeatures.equals(_existingRecoveryBagFeatures)) {
                    return ValidationResult(false, """
                            |RecoveryBagFeatures(com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagFeatures).
                            | Expected:
                            |""".trimMargin() + _infoRecoveryBagFeatures + """
                            |
                            | Found:
                            |""".trimMargin() + _existingRecoveryBagFeatures)
                }
                // The colour, type and material checks differ only in table name and entity class;
                // each expects the same three columns and no keys or indexes.
                val _columnsBagFeatureColor: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsBagFeatureColor["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsBagFeatureColor["code"] = TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsBagFeatureColor["translatedName"] = TableInfo.Column("translatedName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysBagFeatureColor: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesBagFeatureColor: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoBagFeatureColor: TableInfo = TableInfo("BagFeatureColor", _columnsBagFeatureColor, _foreignKeysBagFeatureColor, _indicesBagFeatureColor)
                val _existingBagFeatureColor: TableInfo = read(connection, "BagFeatureColor")
                if (!_infoBagFeatureColor.equals(_existingBagFeatureColor)) {
                    return ValidationResult(false, """
                            |BagFeatureColor(com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureColor).
                            | Expected:
                            |""".trimMargin() + _infoBagFeatureColor + """
                            |
                            | Found:
                            |""".trimMargin() + _existingBagFeatureColor)
                }
                val _columnsBagFeatureType: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsBagFeatureType["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsBagFeatureType["code"] = TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsBagFeatureType["translatedName"] = TableInfo.Column("translatedName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysBagFeatureType: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesBagFeatureType: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoBagFeatureType: TableInfo = TableInfo("BagFeatureType", _columnsBagFeatureType, _foreignKeysBagFeatureType, _indicesBagFeatureType)
                val _existingBagFeatureType: TableInfo = read(connection, "BagFeatureType")
                if (!_infoBagFeatureType.equals(_existingBagFeatureType)) {
                    return ValidationResult(false, """
                            |BagFeatureType(com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureType).
                            | Expected:
                            |""".trimMargin() + _infoBagFeatureType + """
                            |
                            | Found:
                            |""".trimMargin() + _existingBagFeatureType)
                }
                val _columnsBagFeatureMaterial: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsBagFeatureMaterial["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsBagFeatureMaterial["code"] = TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsBagFeatureMaterial["translatedName"] = TableInfo.Column("translatedName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysBagFeatureMaterial: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesBagFeatureMaterial: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoBagFeatureMaterial: TableInfo = TableInfo("BagFeatureMaterial", _columnsBagFeatureMaterial, _foreignKeysBagFeatureMaterial, _indicesBagFeatureMaterial)
                val _existingBagFeatureMaterial: TableInfo = read(connection, "BagFeatureMaterial")
                if (!_infoBagFeatureMaterial.equals(_existingBagFeatureMaterial)) {
                    return ValidationResult(false, """
                            |BagFeatureMaterial(com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureMaterial).
                            | Expected:
                            |""".trimMargin() + _infoBagFeatureMaterial + """
                            |
                            | Found:
                            |""".trimMargin() + _existingBagFeatureMaterial)
                }
                // The station key is the text code at position 1. pickupOnly, customDelivery and
                // noPickup are expected as nullable TEXT.
                val _columnsRecoveryBagStation: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsRecoveryBagStation["code"] = TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagStation["name"] = TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagStation["city"] = TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagStation["pickupOnly"] = TableInfo.Column("pickupOnly", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagStation["pickupSchedule"] = TableInfo.Column("pickupSchedule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagStation["customDelivery"] = TableInfo.Column("customDelivery", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagStation["noPickup"] = TableInfo.Column("noPickup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagStation["openHour1"] = TableInfo.Column("openHour1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagStation["openHour2"] = TableInfo.Column("openHour2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagStation["openHour3"] = TableInfo.Column("openHour3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRecoveryBagStation["refreshDate"] = TableInfo.Column("refreshDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysRecoveryBagStation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesRecoveryBagStation: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoRecoveryBagStation: TableInfo = TableInfo("RecoveryBagStation", _columnsRecoveryBagStation, _foreignKeysRecoveryBagStation, _indicesRecoveryBagStation)
                val _existingRecoveryBagStation: TableInfo = read(connection, "RecoveryBagStation")
                if (!_infoRecoveryBagStation.equals(_existingRecoveryBagStation)) {
                    return ValidationResult(false, """
                            |RecoveryBagStation(com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStation).
                            | Expected:
                            |""".trimMargin() + _infoRecoveryBagStation + """
                            |
                            | Found:
                            |""".trimMargin() + _existingRecoveryBagStation)
                }
                // Reached only when all eighteen tables matched; null means there is no error
                // message.
                return ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    /**
     * Registers all eighteen entity tables for change tracking. No views or FTS shadow tables
     * exist, so both maps stay empty. A table left out here would not notify observers when it is
     * written.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, shadowTablesMap, viewTables, "Milestone", "TrackMyBag", "TrackMyBagFlightData", "TrackMyBagBaggageData", "TrackMyBagStatus", "FMBBag", "FMBPax", "RecoveryBagData", "RecoveryBagStatus", "RecoveryBagAdditionalInfo", "RecoveryBag", "InventoryLetter", "RecoveryBagFlightSegment", "RecoveryBagFeatures", "BagFeatureColor", "BagFeatureType", "BagFeatureMaterial", "RecoveryBagStation")
    }

    public override fun clearAllTables() {
        // Deletes every row from the listed tables but keeps their structure. The true argument
        // tells the base class that the schema uses foreign keys, which ten of these tables
        // declare.
        super.performClear(true, "Milestone", "TrackMyBag", "TrackMyBagFlightData", "TrackMyBagBaggageData", "TrackMyBagStatus", "FMBBag", "FMBPax", "RecoveryBagData", "RecoveryBagStatus", "RecoveryBagAdditionalInfo", "RecoveryBag", "InventoryLetter", "RecoveryBagFlightSegment", "RecoveryBagFeatures", "BagFeatureColor", "BagFeatureType", "BagFeatureMaterial", "RecoveryBagStation")
    }

    /**
     * Returns an empty set, because no auto-migration needs a spec instance supplied by the
     * builder.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    /**
     * Returns an empty list, so this class adds no automatic migration steps; the map argument is
     * not read.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Reports, for each DAO interface, which type-converter classes its implementation needs, so
     * Room can match them against the converters registered on the builder.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        // FMBDao is the only DAO here, so the map has one entry, and its list comes from
        // FMBDao_Impl.
        _typeConvertersMap[FMBDao::class] = FMBDao_Impl.getRequiredConverters()
        return _typeConvertersMap
    }

    /**
     * Every read returns the same lazily built implementation held in _daoImpl.
     */
    override val fmbDao: FMBDao get() = _daoImpl
}
