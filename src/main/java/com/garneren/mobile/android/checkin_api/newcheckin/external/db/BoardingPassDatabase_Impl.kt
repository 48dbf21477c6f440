/*
 * Supplies the concrete Room database for the two boarding-pass tables. It creates their schema in
 * a new file, checks the schema against the expected column layout after an open or upgrade,
 * tracks both tables for change notifications, and hands out one lazily built DAO per table. Room
 * drives it through the open delegate. On a fresh file createAllTables runs; on an older version
 * migrations run between onPreMigrate and onPostMigrate, and then onValidateSchema compares each
 * table with its expected TableInfo. The version and hash given to the delegate must agree with
 * the annotated database and with the hash written into room_master_table, or Room rejects the
 * file on open.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
public class BoardingPassDatabase_Impl : BoardingPassDatabase() {
  /**
   * Built on first access. Kotlin's default lazy is synchronized, so callers that race on the
   * first access still share one DAO instance bound to this database.
   */
  private val _boardingPassImageDataDao: Lazy<BoardingPassImageDataDao> = lazy {
      BoardingPassImageDataDao_Impl(this)
  }

  /**
   * Created independently of the image DAO, so using one table never builds the other table's DAO.
   */
  private val _boardingPassRawDataDao: Lazy<BoardingPassRawDataDao> = lazy {
      BoardingPassRawDataDao_Impl(this)
  }

  /**
   * Room calls this when opening the file. The returned delegate carries the schema version, the
   * hashes and the callbacks for creation, migration and validation.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version must equal the @Database version. The first hash is the value that
    // createAllTables stores, and Room compares it with the stored row on each open.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(5,
        "7c201e79ebbec67f011d653871c12e94", "b0764f95c32302a057179ff1c8758a0b") {
      // Runs only when the file has no schema yet. IF NOT EXISTS keeps a repeated call from
      // failing on tables that are already present.
      public override fun createAllTables(connection: SQLiteConnection) {
        // eBPContent is the primary key, so two images with the same content text collide on
        // insert. The seven NOT NULL columns must be set on every row; the rest may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `BoardingPassImage` (`eBPContent` TEXT NOT NULL, `departureStationCode` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, `bookingCode` TEXT NOT NULL, `passengerId` TEXT NOT NULL, `airlineCode` TEXT NOT NULL, `flightNumber` TEXT NOT NULL, `baggageDropOffZone` TEXT, `baggageDropOffTime` TEXT, `boardingTerminal` TEXT, `terminal` TEXT, `recommendedDateTimeAtAirport` INTEGER, `gateClosedNotificationText` TEXT, PRIMARY KEY(`eBPContent`))")
        // Keyed by eBPBarcode. Apart from the key, only isSkyPrio, refreshDate, bookingCode,
        // passengerId, airlineCode and flightNumber are NOT NULL, and every column the migrations
        // add is one of the nullable ones.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `BoardingPassRawData` (`eBPBarcode` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `aztecBarcodeImage` TEXT, `arrivalCityName` TEXT, `arrivalStationCode` TEXT, `arrivalDateTime` INTEGER, `departureDateTime` INTEGER, `assignedSeat` TEXT, `boardingDateTime` INTEGER, `baggageDropOffTime` TEXT, `baggageDropOffZone` TEXT, `cabinClassDescription` TEXT, `departureStationCode` TEXT, `departureCityName` TEXT, `gate` TEXT, `gateClosingTime` TEXT, `productClass` TEXT, `productClassDescription` TEXT, `securityNumber` TEXT, `arrivalTerminal` TEXT, `terminal` TEXT, `boardingTerminal` TEXT, `operatedByAirlineName` TEXT, `isSkyPrio` INTEGER NOT NULL, `gateClosingTimeInMillis` INTEGER, `frequentFlyerAllianceTier` TEXT, `aircraftType` TEXT, `cabinSectionCode` TEXT, `boardingGroup` TEXT, `ticketBookletNumber` TEXT, `refreshDate` INTEGER NOT NULL, `bookingCode` TEXT NOT NULL, `passengerId` TEXT NOT NULL, `airlineCode` TEXT NOT NULL, `flightNumber` TEXT NOT NULL, `googlePayBoardingDateTime` TEXT, `noHandBagDescription` TEXT, `recommendedDateTimeAtAirport` INTEGER, `gateClosedNotificationText` TEXT, PRIMARY KEY(`eBPBarcode`))")
        // Room's bookkeeping table. The single row written next records the schema hash that later
        // opens are checked against.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps exactly one row under id 42 even if creation runs again,
        // overwriting any older hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c201e79ebbec67f011d653871c12e94')")
      }

      // Drops only the two entity tables and leaves room_master_table in place. Room uses this
      // when it rebuilds the file instead of migrating it, and then calls createAllTables.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `BoardingPassImage`")
        connection.execSQL("DROP TABLE IF EXISTS `BoardingPassRawData`")
      }

      // Left empty, so no seed rows are inserted and a new database starts with both tables empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Sets up the change tracking before queries run, so observers of either table are notified
      // after writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes FTS sync triggers before migrations alter tables. With no FTS tables declared
      // here, there are none to remove.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Runs after the open or migration. Returning false makes Room abort the open with the
      // Expected/Found message, so every column listed here must match what the migrations leave
      // behind.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Expected columns are keyed by name. Insertion order does not matter, because the
        // comparison is map equality.
        val _columnsBoardingPassImage: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, SQL type, not-null flag, primary-key position, default value
        // and origin. Position 1 marks eBPContent as the sole key column; 0 marks a non-key
        // column.
        _columnsBoardingPassImage.put("eBPContent", TableInfo.Column("eBPContent", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassImage.put("departureStationCode", TableInfo.Column("departureStationCode",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassImage.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassImage.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassImage.put("passengerId", TableInfo.Column("passengerId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassImage.put("airlineCode", TableInfo.Column("airlineCode", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassImage.put("flightNumber", TableInfo.Column("flightNumber", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // Example: migration3To4 adds baggageDropOffZone as plain TEXT, which the file reports as
        // nullable with no default and no key, matching false, 0, null here. Adding it as NOT NULL
        // instead would fail this check.
        _columnsBoardingPassImage.put("baggageDropOffZone", TableInfo.Column("baggageDropOffZone",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassImage.put("baggageDropOffTime", TableInfo.Column("baggageDropOffTime",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassImage.put("boardingTerminal", TableInfo.Column("boardingTerminal", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassImage.put("terminal", TableInfo.Column("terminal", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassImage.put("recommendedDateTimeAtAirport",
            TableInfo.Column("recommendedDateTimeAtAirport", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassImage.put("gateClosedNotificationText",
            TableInfo.Column("gateClosedNotificationText", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Both sets stay empty because the table declares no foreign keys and no separate indices.
        val _foreignKeysBoardingPassImage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBoardingPassImage: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBoardingPassImage: TableInfo = TableInfo("BoardingPassImage", _columnsBoardingPassImage,
            _foreignKeysBoardingPassImage, _indicesBoardingPassImage)
        // Reads the actual layout from the open file. After an upgrade, this is whatever the
        // migrations produced.
        val _existingBoardingPassImage: TableInfo = TableInfo.read(connection, "BoardingPassImage")
        // A column with a different type, nullability or key position, or an extra or missing
        // column, fails here before the second table is checked.
        if (!_infoBoardingPassImage.equals(_existingBoardingPassImage)) {
          return ValidationResult(false, """
              |BoardingPassImage(com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage).
              | Expected:
              |""".trimMargin() + _infoBoardingPassImage + """
              |
              | Found:
              |""".trimMargin() + _existingBoardingPassImage)
        }
        // The same check for the raw-data table, reached only when the image table matched.
        val _columnsBoardingPassRawData: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // eBPBarcode is the only column with key position 1; every other column passes 0.
        _columnsBoardingPassRawData.put("eBPBarcode", TableInfo.Column("eBPBarcode", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("firstName", TableInfo.Column("firstName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("aztecBarcodeImage", TableInfo.Column("aztecBarcodeImage",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("arrivalCityName", TableInfo.Column("arrivalCityName", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("arrivalStationCode", TableInfo.Column("arrivalStationCode",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("arrivalDateTime", TableInfo.Column("arrivalDateTime",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("departureDateTime", TableInfo.Column("departureDateTime",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("assignedSeat", TableInfo.Column("assignedSeat", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("boardingDateTime", TableInfo.Column("boardingDateTime",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("baggageDropOffTime", TableInfo.Column("baggageDropOffTime",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("baggageDropOffZone", TableInfo.Column("baggageDropOffZone",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("cabinClassDescription", TableInfo.Column("cabinClassDescription",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("departureStationCode", TableInfo.Column("departureStationCode",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("departureCityName", TableInfo.Column("departureCityName",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("gate", TableInfo.Column("gate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("gateClosingTime", TableInfo.Column("gateClosingTime", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("productClass", TableInfo.Column("productClass", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("productClassDescription",
            TableInfo.Column("productClassDescription", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("securityNumber", TableInfo.Column("securityNumber", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("arrivalTerminal", TableInfo.Column("arrivalTerminal", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("terminal", TableInfo.Column("terminal", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // boardingTerminal is the column that migration4To5 adds to this table, so the expected
        // nullable TEXT must match that ALTER statement.
        _columnsBoardingPassRawData.put("boardingTerminal", TableInfo.Column("boardingTerminal",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("operatedByAirlineName",
            TableInfo.Column("operatedByAirlineName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // isSkyPrio is expected NOT NULL, unlike the columns around it, so a file whose isSkyPrio
        // column allows NULL fails validation.
        _columnsBoardingPassRawData.put("isSkyPrio", TableInfo.Column("isSkyPrio", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("gateClosingTimeInMillis",
            TableInfo.Column("gateClosingTimeInMillis", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("frequentFlyerAllianceTier",
            TableInfo.Column("frequentFlyerAllianceTier", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("aircraftType", TableInfo.Column("aircraftType", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("cabinSectionCode", TableInfo.Column("cabinSectionCode", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("boardingGroup", TableInfo.Column("boardingGroup", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("ticketBookletNumber", TableInfo.Column("ticketBookletNumber",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("passengerId", TableInfo.Column("passengerId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("airlineCode", TableInfo.Column("airlineCode", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("flightNumber", TableInfo.Column("flightNumber", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // This entry and the three after it must stay nullable, because migrations 1 to 4 add them
        // without NOT NULL.
        _columnsBoardingPassRawData.put("googlePayBoardingDateTime",
            TableInfo.Column("googlePayBoardingDateTime", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("noHandBagDescription", TableInfo.Column("noHandBagDescription",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("recommendedDateTimeAtAirport",
            TableInfo.Column("recommendedDateTimeAtAirport", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBoardingPassRawData.put("gateClosedNotificationText",
            TableInfo.Column("gateClosedNotificationText", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBoardingPassRawData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBoardingPassRawData: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBoardingPassRawData: TableInfo = TableInfo("BoardingPassRawData",
            _columnsBoardingPassRawData, _foreignKeysBoardingPassRawData, _indicesBoardingPassRawData)
        val _existingBoardingPassRawData: TableInfo = TableInfo.read(connection, "BoardingPassRawData")
        if (!_infoBoardingPassRawData.equals(_existingBoardingPassRawData)) {
          return ValidationResult(false, """
              |BoardingPassRawData(com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData).
              | Expected:
              |""".trimMargin() + _infoBoardingPassRawData + """
              |
              | Found:
              |""".trimMargin() + _existingBoardingPassRawData)
        }
        // Reached only when both tables matched, which lets the open continue.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Lists the tables whose writes notify observers; both entity tables are tracked.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty, because there are no FTS tables needing a shadow-table mapping and no
    // views built on these tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "BoardingPassImage",
        "BoardingPassRawData")
  }

  /**
   * Deletes all rows from both tables but keeps their schema. The false flag means no foreign-key
   * handling is done around the deletes, which matches neither table declaring foreign keys.
   */
  public override fun clearAllTables() {
    super.performClear(false, "BoardingPassImage", "BoardingPassRawData")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation requires, so Room can
   * check when the database is built that each one was supplied.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(BoardingPassImageDataDao::class, BoardingPassImageDataDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BoardingPassRawDataDao::class, BoardingPassRawDataDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty, so the builder needs no auto-migration spec instances.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no migrations, so upgrades from older versions depend on hand-written Migration
   * objects such as migration1To2 through migration4To5.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the same instance on every call after the first, through the lazy field.
   */
  public override fun boardingPassImageDataDao(): BoardingPassImageDataDao =
      _boardingPassImageDataDao.value

  public override fun boardingPassRawDataDao(): BoardingPassRawDataDao =
      _boardingPassRawDataDao.value
}
