/*
 * Describes the SQLite schema behind TransferDao and manages it through Room's open and validate
 * hooks. The schema has four tables: Transfer rows keyed by booking code, TransferSegment rows
 * that belong to a transfer, and TransferInformation and ShortConnectionPass rows that belong to a
 * segment. Room calls createOpenDelegate to get the callbacks. It uses createAllTables on a fresh
 * file and onOpen on every open. It uses onValidateSchema to compare the real tables with the
 * expected column, foreign-key and index sets. Deletes cascade down the chain, but only because
 * onOpen switches foreign-key enforcement on for each connection.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

/**
 * Room's database implementation for TransferDatabase. It provides the schema callbacks, the
 * table-change tracker, a clear-all routine and the single DAO instance.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "ktlint")
internal class TransferDatabase_Impl : TransferDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so the DAO is built on the first transferDao() call.
   * Concurrent first callers still share one instance, and it is reused for the life of this
   * database object.
   */
  private val transferDao: Lazy<TransferDao> = lazy {
        TransferDao_Impl(this)
    }

    /**
     * Room asks for this delegate when opening the file. Every schema action below runs on the
     * SQLiteConnection it hands in.
     */
    protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, 5. The first hash must match the value stored in
    // room_master_table, and Room compares the two when it opens an existing file.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(5,
            "5e9f5c7eeaaf6ed9f1c8b73f4303c3fc", "870c6946104994c24d3763dd1619f724") {
      // Runs only when the database file is new. IF NOT EXISTS makes each statement a no-op for a
      // table that is already present. Parents are created before children, so each REFERENCES
      // clause names a table that already exists.
      public override fun createAllTables(connection: SQLiteConnection) {
        // bookingCode is the primary key, so each booking holds at most one Transfer row. It is
        // also the root key that all three child tables cascade from.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Transfer` (`bookingCode` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, PRIMARY KEY(`bookingCode`))")
        // id is only a surrogate row key. The child tables do not point at it, they point at the
        // pair (bookingCode, resSegmentId). Deleting a Transfer removes all of its segments
        // through ON DELETE CASCADE.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TransferSegment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resSegmentId` INTEGER NOT NULL, `bookingCode` TEXT NOT NULL, `previousSegmentDepartureIataCode` TEXT, `previousSegmentArrivalIataCode` TEXT, `timeDurationInMinutes` INTEGER, `timeDurationPublic` TEXT, `walkingTime` INTEGER, `plannedBoardingTime` TEXT, `shortConnectionPassUrl` TEXT, `securityInfoTitle` TEXT, `securityInfoText` TEXT, `passportTitle` TEXT, `passportText` TEXT, `timeTitle` TEXT, `errorMessage` TEXT, `transferStationName` TEXT, `criticalityCode` TEXT, FOREIGN KEY(`bookingCode`) REFERENCES `Transfer`(`bookingCode`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransferSegment_bookingCode` ON `TransferSegment` (`bookingCode`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransferSegment_resSegmentId` ON `TransferSegment` (`resSegmentId`)")
        // This unique index is needed for the composite parent key used by TransferInformation and
        // ShortConnectionPass. SQLite requires referenced columns to be unique, so removing the
        // index would make writes to those children fail with a foreign-key mismatch. It also
        // stops two segments of one booking from sharing a resSegmentId.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_TransferSegment_bookingCode_resSegmentId` ON `TransferSegment` (`bookingCode`, `resSegmentId`)")
        // transferSegmentId holds the segment's resSegmentId, not its id column. For example, a
        // row with bookingCode ABC and transferSegmentId 7 belongs to the segment (ABC, 7). It is
        // deleted when that segment goes, including when Transfer ABC is deleted and the cascade
        // runs down two levels.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TransferInformation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookingCode` TEXT NOT NULL, `transferSegmentId` INTEGER NOT NULL, `isArrival` INTEGER NOT NULL, `gateName` TEXT, `terminalName` TEXT, `actualTime` TEXT, `scheduledTime` TEXT, `estimatedTime` TEXT, `flightNumber` TEXT, `flightSuffix` TEXT, `carrierCode` TEXT, `previousGateName` TEXT, `pier` TEXT, FOREIGN KEY(`bookingCode`, `transferSegmentId`) REFERENCES `TransferSegment`(`bookingCode`, `resSegmentId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransferInformation_bookingCode` ON `TransferInformation` (`bookingCode`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransferInformation_transferSegmentId` ON `TransferInformation` (`transferSegmentId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransferInformation_bookingCode_transferSegmentId` ON `TransferInformation` (`bookingCode`, `transferSegmentId`)")
        // Linked to its segment the same way as TransferInformation, through (bookingCode,
        // transferSegmentId) mapped to (bookingCode, resSegmentId), with cascading delete. Nothing
        // here limits a segment to one pass.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ShortConnectionPass` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookingCode` TEXT NOT NULL, `transferSegmentId` INTEGER NOT NULL, `shortConnectionPassUI` TEXT, `date` TEXT, `dateTitle` TEXT, `departureGate` TEXT, `departureTime` TEXT, `flight` TEXT, `flightTitle` TEXT, `gateTitle` TEXT, `message` TEXT, `messageHeader` TEXT, `nbOfPax` TEXT, `noOfPaxTitle` TEXT, `scheduledDepartureTitle` TEXT, `scheduledDepartureTime` TEXT, `title` TEXT, FOREIGN KEY(`bookingCode`, `transferSegmentId`) REFERENCES `TransferSegment`(`bookingCode`, `resSegmentId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ShortConnectionPass_bookingCode_transferSegmentId` ON `ShortConnectionPass` (`bookingCode`, `transferSegmentId`)")
        // room_master_table stores the identity hash of the schema that created the file. INSERT
        // OR REPLACE with a fixed id keeps it to a single row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5e9f5c7eeaaf6ed9f1c8b73f4303c3fc')")
      }

      // Drops every table of this schema so the whole schema can be rebuilt. room_master_table is
      // not dropped here.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `Transfer`")
        connection.execSQL("DROP TABLE IF EXISTS `TransferSegment`")
        connection.execSQL("DROP TABLE IF EXISTS `TransferInformation`")
        connection.execSQL("DROP TABLE IF EXISTS `ShortConnectionPass`")
      }

      // Runs after migrations. It removes FTS sync triggers, and this schema declares no FTS
      // tables.
      public override fun onPostMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing needs to run before a migration for this schema.
      public override fun onPreMigrate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Starts change tracking on this connection so observers of the four tables listed in
        // createInvalidationTracker are notified.
        internalInitInvalidationTracker(connection)
      }

      // No seed data or extra setup is needed when the database is first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table and compares it with TableInfo.read from the
      // live file, checking columns, foreign keys and indices. The tables are checked in
      // parent-to-child order. The method returns on the first mismatch, so only that table's
      // expected and found descriptions are reported and later tables are not checked.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsTransfer: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, SQL type, NOT NULL flag, primary-key position (0 means
        // not part of the key) and default value. bookingCode is position 1, the only key column.
        _columnsTransfer.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", true, 1,
            null, 1))
        _columnsTransfer.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysTransfer: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTransfer: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTransfer: TableInfo = TableInfo("Transfer", _columnsTransfer, _foreignKeysTransfer,
            _indicesTransfer)
        val _existingTransfer: TableInfo = TableInfo.read(connection, "Transfer")
        // The check is strict equality, so any difference fails, such as a missing column, a
        // changed nullability or an absent index.
        if (!_infoTransfer.equals(_existingTransfer)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Transfer(com.garneren.mobile.android.travelapi.transfer.entity.Transfer).
              | Expected:
              |""".trimMargin() + _infoTransfer + """

              | Found:
              |""".trimMargin() + _existingTransfer)
        }
        val _columnsTransferSegment: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id is primary-key position 1, matching the AUTOINCREMENT key in createAllTables.
        _columnsTransferSegment.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsTransferSegment.put("resSegmentId", TableInfo.Column("resSegmentId", "INTEGER",
            true, 0, null, 1))
        _columnsTransferSegment.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", true, 0,
            null, 1))
        _columnsTransferSegment.put("previousSegmentDepartureIataCode",
            TableInfo.Column("previousSegmentDepartureIataCode", "TEXT", false, 0, null, 1))
        _columnsTransferSegment.put("previousSegmentArrivalIataCode",
            TableInfo.Column("previousSegmentArrivalIataCode", "TEXT", false, 0, null, 1))
        _columnsTransferSegment.put("timeDurationInMinutes",
            TableInfo.Column("timeDurationInMinutes", "INTEGER", false, 0, null, 1))
        _columnsTransferSegment.put("timeDurationPublic", TableInfo.Column("timeDurationPublic",
            "TEXT", false, 0, null, 1))
        _columnsTransferSegment.put("walkingTime", TableInfo.Column("walkingTime", "INTEGER",
            false, 0, null, 1))
        _columnsTransferSegment.put("plannedBoardingTime", TableInfo.Column("plannedBoardingTime",
            "TEXT", false, 0, null, 1))
        _columnsTransferSegment.put("shortConnectionPassUrl",
            TableInfo.Column("shortConnectionPassUrl", "TEXT", false, 0, null, 1))
        _columnsTransferSegment.put("securityInfoTitle", TableInfo.Column("securityInfoTitle",
            "TEXT", false, 0, null, 1))
        _columnsTransferSegment.put("securityInfoText", TableInfo.Column("securityInfoText",
            "TEXT", false, 0, null, 1))
        _columnsTransferSegment.put("passportTitle", TableInfo.Column("passportTitle", "TEXT",
            false, 0, null, 1))
        _columnsTransferSegment.put("passportText", TableInfo.Column("passportText", "TEXT", false,
            0, null, 1))
        _columnsTransferSegment.put("timeTitle", TableInfo.Column("timeTitle", "TEXT", false, 0,
            null, 1))
        _columnsTransferSegment.put("errorMessage", TableInfo.Column("errorMessage", "TEXT", false,
            0, null, 1))
        _columnsTransferSegment.put("transferStationName",
            TableInfo.Column("transferStationName", "TEXT", false, 0, null, 1))
        _columnsTransferSegment.put("criticalityCode", TableInfo.Column("criticalityCode", "TEXT",
            false, 0, null, 1))
        val _foreignKeysTransferSegment: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The ForeignKey arguments are parent table, ON DELETE action, ON UPDATE action, child
        // columns and parent columns. They must match the FOREIGN KEY clause of the CREATE
        // statement exactly.
        _foreignKeysTransferSegment.add(TableInfo.ForeignKey("Transfer", "CASCADE", "NO ACTION",
            listOf("bookingCode"), listOf("bookingCode")))
        val _indicesTransferSegment: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTransferSegment.add(TableInfo.Index("index_TransferSegment_bookingCode", false,
            listOf("bookingCode"), listOf("ASC")))
        _indicesTransferSegment.add(TableInfo.Index("index_TransferSegment_resSegmentId", false,
            listOf("resSegmentId"), listOf("ASC")))
        // The true flag marks this index as unique. If the live file had the same columns in a
        // non-unique index, validation would fail.
        _indicesTransferSegment.add(TableInfo.Index("index_TransferSegment_bookingCode_resSegmentId",
            true, listOf("bookingCode", "resSegmentId"), listOf("ASC", "ASC")))
        val _infoTransferSegment: TableInfo = TableInfo("TransferSegment", _columnsTransferSegment,
            _foreignKeysTransferSegment, _indicesTransferSegment)
        val _existingTransferSegment: TableInfo = TableInfo.read(connection, "TransferSegment")
        // A mismatch here stops validation before TransferInformation and ShortConnectionPass are
        // examined.
        if (!_infoTransferSegment.equals(_existingTransferSegment)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |TransferSegment(com.garneren.mobile.android.travelapi.transfer.entity.TransferSegment).
              | Expected:
              |""".trimMargin() + _infoTransferSegment + """

              | Found:
              |""".trimMargin() + _existingTransferSegment)
        }
        val _columnsTransferInformation: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTransferInformation.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsTransferInformation.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", true,
            0, null, 1))
        _columnsTransferInformation.put("transferSegmentId",
            TableInfo.Column("transferSegmentId", "INTEGER", true, 0, null, 1))
        _columnsTransferInformation.put("isArrival", TableInfo.Column("isArrival", "INTEGER", true,
            0, null, 1))
        _columnsTransferInformation.put("gateName", TableInfo.Column("gateName", "TEXT", false, 0,
            null, 1))
        _columnsTransferInformation.put("terminalName", TableInfo.Column("terminalName", "TEXT",
            false, 0, null, 1))
        _columnsTransferInformation.put("actualTime", TableInfo.Column("actualTime", "TEXT", false,
            0, null, 1))
        _columnsTransferInformation.put("scheduledTime", TableInfo.Column("scheduledTime", "TEXT",
            false, 0, null, 1))
        _columnsTransferInformation.put("estimatedTime", TableInfo.Column("estimatedTime", "TEXT",
            false, 0, null, 1))
        _columnsTransferInformation.put("flightNumber", TableInfo.Column("flightNumber", "TEXT",
            false, 0, null, 1))
        _columnsTransferInformation.put("flightSuffix", TableInfo.Column("flightSuffix", "TEXT",
            false, 0, null, 1))
        _columnsTransferInformation.put("carrierCode", TableInfo.Column("carrierCode", "TEXT",
            false, 0, null, 1))
        _columnsTransferInformation.put("previousGateName",
            TableInfo.Column("previousGateName", "TEXT", false, 0, null, 1))
        _columnsTransferInformation.put("pier", TableInfo.Column("pier", "TEXT", false, 0, null, 1))
        val _foreignKeysTransferInformation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The column lists are paired by position: bookingCode maps to bookingCode and
        // transferSegmentId maps to resSegmentId.
        _foreignKeysTransferInformation.add(TableInfo.ForeignKey("TransferSegment", "CASCADE",
            "NO ACTION", listOf("bookingCode", "transferSegmentId"), listOf("bookingCode",
            "resSegmentId")))
        val _indicesTransferInformation: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTransferInformation.add(TableInfo.Index("index_TransferInformation_bookingCode",
            false, listOf("bookingCode"), listOf("ASC")))
        _indicesTransferInformation.add(TableInfo.Index("index_TransferInformation_transferSegmentId",
            false, listOf("transferSegmentId"), listOf("ASC")))
        // Expects three indices on this table: one on each foreign-key column and one on the pair.
        // All three are non-unique, so one segment can have several information rows.
        _indicesTransferInformation.add(TableInfo.Index("index_TransferInformation_bookingCode_transferSegmentId",
            false, listOf("bookingCode", "transferSegmentId"), listOf("ASC", "ASC")))
        val _infoTransferInformation: TableInfo = TableInfo("TransferInformation",
            _columnsTransferInformation, _foreignKeysTransferInformation,
            _indicesTransferInformation)
        val _existingTransferInformation: TableInfo = TableInfo.read(connection,
            "TransferInformation")
        if (!_infoTransferInformation.equals(_existingTransferInformation)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |TransferInformation(com.garneren.mobile.android.travelapi.transfer.entity.TransferInformation).
              | Expected:
              |""".trimMargin() + _infoTransferInformation + """

              | Found:
              |""".trimMargin() + _existingTransferInformation)
        }
        val _columnsShortConnectionPass: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsShortConnectionPass.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsShortConnectionPass.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", true,
            0, null, 1))
        _columnsShortConnectionPass.put("transferSegmentId",
            TableInfo.Column("transferSegmentId", "INTEGER", true, 0, null, 1))
        _columnsShortConnectionPass.put("shortConnectionPassUI",
            TableInfo.Column("shortConnectionPassUI", "TEXT", false, 0, null, 1))
        _columnsShortConnectionPass.put("date", TableInfo.Column("date", "TEXT", false, 0, null, 1))
        _columnsShortConnectionPass.put("dateTitle", TableInfo.Column("dateTitle", "TEXT", false, 0,
            null, 1))
        _columnsShortConnectionPass.put("departureGate",
            TableInfo.Column("departureGate", "TEXT", false, 0, null, 1))
        _columnsShortConnectionPass.put("departureTime",
            TableInfo.Column("departureTime", "TEXT", false, 0, null, 1))
        _columnsShortConnectionPass.put("flight", TableInfo.Column("flight", "TEXT", false, 0, null,
            1))
        _columnsShortConnectionPass.put("flightTitle",
            TableInfo.Column("flightTitle", "TEXT", false, 0, null, 1))
        _columnsShortConnectionPass.put("gateTitle", TableInfo.Column("gateTitle", "TEXT", false, 0,
            null, 1))
        _columnsShortConnectionPass.put("message", TableInfo.Column("message", "TEXT", false, 0,
            null, 1))
        _columnsShortConnectionPass.put("messageHeader",
            TableInfo.Column("messageHeader", "TEXT", false, 0, null, 1))
        _columnsShortConnectionPass.put("nbOfPax", TableInfo.Column("nbOfPax", "TEXT", false, 0,
            null, 1))
        _columnsShortConnectionPass.put("noOfPaxTitle",
            TableInfo.Column("noOfPaxTitle", "TEXT", false, 0, null, 1))
        _columnsShortConnectionPass.put("scheduledDepartureTitle",
            TableInfo.Column("scheduledDepartureTitle", "TEXT", false, 0, null, 1))
        _columnsShortConnectionPass.put("scheduledDepartureTime",
            TableInfo.Column("scheduledDepartureTime", "TEXT", false, 0, null, 1))
        _columnsShortConnectionPass.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
        val _foreignKeysShortConnectionPass: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysShortConnectionPass.add(TableInfo.ForeignKey("TransferSegment", "CASCADE",
            "NO ACTION", listOf("bookingCode", "transferSegmentId"), listOf("bookingCode",
            "resSegmentId")))
        val _indicesShortConnectionPass: MutableSet<TableInfo.Index> = mutableSetOf()
        // This table expects only the composite index, unlike TransferInformation.
        _indicesShortConnectionPass.add(TableInfo.Index("index_ShortConnectionPass_bookingCode_transferSegmentId",
            false, listOf("bookingCode", "transferSegmentId"), listOf("ASC", "ASC")))
        val _infoShortConnectionPass: TableInfo = TableInfo("ShortConnectionPass",
            _columnsShortConnectionPass, _foreignKeysShortConnectionPass, _indicesShortConnectionPass)
        val _existingShortConnectionPass: TableInfo = TableInfo.read(connection,
            "ShortConnectionPass")
        // This is the last table checked. Passing it means all four tables matched.
        if (!_infoShortConnectionPass.equals(_existingShortConnectionPass)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ShortConnectionPass(com.garneren.mobile.android.travelapi.transfer.entity.ShortConnectionPass).
              | Expected:
              |""".trimMargin() + _infoShortConnectionPass + """

              | Found:
              |""".trimMargin() + _existingShortConnectionPass)
        }
        // Reached only when every table matched. The null message means there is nothing to
        // report.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

    /**
     * No FTS shadow tables and no views are declared, so both maps stay empty. Only changes to the
     * four named tables are tracked.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Transfer", "TransferSegment",
                "TransferInformation", "ShortConnectionPass")
    }

    /**
     * The true flag tells Room these tables carry foreign keys, so constraint handling is adjusted
     * while rows are deleted. Tables are cleared in the listed order.
     */
    public override fun clearAllTables() {
        super.performClear(true, "Transfer", "TransferSegment", "TransferInformation",
                "ShortConnectionPass")
    }

    /**
     * Maps TransferDao to the converter classes its implementation reports. This lets Room check
     * that the converters the DAO needs were registered.
     */
    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(TransferDao::class, TransferDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

    /**
     * The set is empty, so this database requires no auto-migration spec classes.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

    /**
     * Returns an empty list, so no auto migrations are created here whatever specs are passed in.
     */
    public override
            fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

    /**
     * Returns the single lazily built TransferDao_Impl bound to this database.
     */
    public override fun transferDao(): TransferDao = transferDao.value
}
