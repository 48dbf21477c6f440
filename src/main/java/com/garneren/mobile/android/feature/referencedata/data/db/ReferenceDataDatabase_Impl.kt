/*
 * Supplies the concrete database behind ReferenceDataDatabase: an open delegate that creates the
 * five tables plus room_master_table, can drop them, and on open checks each live table against an
 * expected schema. Room drives the delegate, calling createAllTables for a new file, onPreMigrate
 * and onPostMigrate around migrations, onValidateSchema to reject a mismatched schema, and onOpen
 * to attach the invalidation tracker. The tracker and clearAllTables name the same five tables,
 * and referenceDataDao hands out one DAO built on first use. The SQL in createAllTables and the
 * expected TableInfo values in onValidateSchema must describe identical columns and indexes, or
 * opening fails.
 */
package com.garneren.mobile.android.feature.referencedata.data.db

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

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ReferenceDataDatabase_Impl : ReferenceDataDatabase() {
  /**
   * Built on the first referenceDataDao() call and reused afterwards; Kotlin's default lazy is
   * synchronized, so concurrent first calls still produce a single DAO.
   */
  private val referenceDataDaoLazy: Lazy<ReferenceDataDao> = lazy {
    ReferenceDataDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 3 must equal the @Database version, and the first string is the same identity
    // hash that createAllTables writes into room_master_table, which Room compares on open.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3, "f6fcaa5929b5a5a5079e08683b80acd7", "8eced6e3dbc0469520d1bb4b9633ff76") {
      // IF NOT EXISTS makes every statement a no-op for objects that already exist. Each table is
      // created before the indexes that reference it.
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `referenceData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `market` TEXT NOT NULL, `bookingFlow` TEXT NOT NULL, `language` TEXT NOT NULL, `date` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stopovers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookingFlow` TEXT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `cityCode` TEXT NOT NULL, `cityName` TEXT NOT NULL, `countryName` TEXT NOT NULL, `isOrigin` INTEGER NOT NULL, `isDestination` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_stopovers_code` ON `stopovers` (`code`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_stopovers_isDefault` ON `stopovers` (`isDefault`)")
        // Only id and bookingFlow are NOT NULL here, so a passenger type row may lack every
        // descriptive field; onValidateSchema expects the same nullability.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `passengerTypes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookingFlow` TEXT NOT NULL, `adult` INTEGER, `code` TEXT, `displayOrder` INTEGER, `label` TEXT, `shortLabel` TEXT, `maxAge` INTEGER, `minAge` INTEGER)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_passengerTypes_bookingFlow` ON `passengerTypes` (`bookingFlow`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL)")
        // Keyed by the text code rather than an autoincrement id, so two cabins cannot share a
        // code.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `commercialCabins` (`code` TEXT NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`code`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_commercialCabins_code` ON `commercialCabins` (`code`)")
        // The fixed id plus INSERT OR REPLACE keeps exactly one row, so rewriting the hash
        // replaces it instead of adding another.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f6fcaa5929b5a5a5079e08683b80acd7')")
      }

      // Drops the five entity tables but leaves room_master_table. Because no table declares
      // foreign keys, the drop order does not matter.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `referenceData`")
        connection.execSQL("DROP TABLE IF EXISTS `stopovers`")
        connection.execSQL("DROP TABLE IF EXISTS `passengerTypes`")
        connection.execSQL("DROP TABLE IF EXISTS `countries`")
        connection.execSQL("DROP TABLE IF EXISTS `commercialCabins`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Runs on every open so that writes to the tracked tables reach observers through this
        // connection.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Clears FTS sync triggers before migrations run; none of the tables here are FTS tables,
        // matching the empty shadow-table map.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the five tables in a fixed order and returns at the first mismatch, so a failure
      // message names only one table, showing its expected and found definitions. Success requires
      // all five to match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsReferenceData: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are name, SQL type, notNull, position in the primary key, default value and
        // origin; for example, id is notNull with position 1 as the only key column, while every
        // other column has 0.
        _columnsReferenceData.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReferenceData.put("market", TableInfo.Column("market", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReferenceData.put("bookingFlow", TableInfo.Column("bookingFlow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReferenceData.put("language", TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReferenceData.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReferenceData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReferenceData: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReferenceData: TableInfo = TableInfo("referenceData", _columnsReferenceData, _foreignKeysReferenceData, _indicesReferenceData)
        // Reads the table's actual columns, foreign keys and indexes from the open connection for
        // comparison.
        val _existingReferenceData: TableInfo = read(connection, "referenceData")
        // Any difference in column type, nullability, key position or index set makes the
        // TableInfo values unequal and fails validation.
        if (!_infoReferenceData.equals(_existingReferenceData)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |referenceData(com.garneren.mobile.android.feature.referencedata.data.db.model.ReferenceDataDb).
              | Expected:
              |""".trimMargin() + _infoReferenceData + """
              |
              | Found:
              |""".trimMargin() + _existingReferenceData)
        }
        val _columnsStopovers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStopovers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStopovers.put("bookingFlow", TableInfo.Column("bookingFlow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStopovers.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStopovers.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStopovers.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStopovers.put("cityCode", TableInfo.Column("cityCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStopovers.put("cityName", TableInfo.Column("cityName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStopovers.put("countryName", TableInfo.Column("countryName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStopovers.put("isOrigin", TableInfo.Column("isOrigin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStopovers.put("isDestination", TableInfo.Column("isDestination", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStopovers.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStopovers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStopovers: MutableSet<TableInfo.Index> = mutableSetOf()
        // Both indexes are non-unique and ascending, matching the CREATE INDEX statements.
        // Dropping either one from the SQL would make even a freshly created database fail this
        // check.
        _indicesStopovers.add(TableInfo.Index("index_stopovers_code", false, listOf("code"), listOf("ASC")))
        _indicesStopovers.add(TableInfo.Index("index_stopovers_isDefault", false, listOf("isDefault"), listOf("ASC")))
        val _infoStopovers: TableInfo = TableInfo("stopovers", _columnsStopovers, _foreignKeysStopovers, _indicesStopovers)
        val _existingStopovers: TableInfo = read(connection, "stopovers")
        if (!_infoStopovers.equals(_existingStopovers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |stopovers(com.garneren.mobile.android.feature.referencedata.data.db.model.StopoverDb).
              | Expected:
              |""".trimMargin() + _infoStopovers + """
              |
              | Found:
              |""".trimMargin() + _existingStopovers)
        }
        val _columnsPassengerTypes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPassengerTypes.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPassengerTypes.put("bookingFlow", TableInfo.Column("bookingFlow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull false mirrors the nullable adult through minAge columns; if the SQL said NOT
        // NULL, validation would fail.
        _columnsPassengerTypes.put("adult", TableInfo.Column("adult", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPassengerTypes.put("code", TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPassengerTypes.put("displayOrder", TableInfo.Column("displayOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPassengerTypes.put("label", TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPassengerTypes.put("shortLabel", TableInfo.Column("shortLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPassengerTypes.put("maxAge", TableInfo.Column("maxAge", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPassengerTypes.put("minAge", TableInfo.Column("minAge", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPassengerTypes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPassengerTypes: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPassengerTypes.add(TableInfo.Index("index_passengerTypes_bookingFlow", false, listOf("bookingFlow"), listOf("ASC")))
        val _infoPassengerTypes: TableInfo = TableInfo("passengerTypes", _columnsPassengerTypes, _foreignKeysPassengerTypes, _indicesPassengerTypes)
        val _existingPassengerTypes: TableInfo = read(connection, "passengerTypes")
        if (!_infoPassengerTypes.equals(_existingPassengerTypes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |passengerTypes(com.garneren.mobile.android.feature.referencedata.data.db.model.PassengerTypeDb).
              | Expected:
              |""".trimMargin() + _infoPassengerTypes + """
              |
              | Found:
              |""".trimMargin() + _existingPassengerTypes)
        }
        // The countries table has no indexes, so an empty index set is expected.
        val _columnsCountries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCountries.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCountries.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCountries.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCountries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCountries: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCountries: TableInfo = TableInfo("countries", _columnsCountries, _foreignKeysCountries, _indicesCountries)
        val _existingCountries: TableInfo = read(connection, "countries")
        if (!_infoCountries.equals(_existingCountries)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |countries(com.garneren.mobile.android.feature.referencedata.data.db.model.CountryPairDb).
              | Expected:
              |""".trimMargin() + _infoCountries + """
              |
              | Found:
              |""".trimMargin() + _existingCountries)
        }
        val _columnsCommercialCabins: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // code carries key position 1 because it is the table's primary key; label stays 0.
        _columnsCommercialCabins.put("code", TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommercialCabins.put("label", TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCommercialCabins: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCommercialCabins: MutableSet<TableInfo.Index> = mutableSetOf()
        // The expected set must include this explicit index alongside the primary key, because the
        // SQL creates it separately.
        _indicesCommercialCabins.add(TableInfo.Index("index_commercialCabins_code", false, listOf("code"), listOf("ASC")))
        val _infoCommercialCabins: TableInfo = TableInfo("commercialCabins", _columnsCommercialCabins, _foreignKeysCommercialCabins, _indicesCommercialCabins)
        val _existingCommercialCabins: TableInfo = read(connection, "commercialCabins")
        if (!_infoCommercialCabins.equals(_existingCommercialCabins)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |commercialCabins(com.garneren.mobile.android.feature.referencedata.data.db.model.CommercialCabinDb).
              | Expected:
              |""".trimMargin() + _infoCommercialCabins + """
              |
              | Found:
              |""".trimMargin() + _existingCommercialCabins)
        }
        // Reached only after all five tables have compared equal.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Tracks changes to the five tables; there are no FTS shadow tables or views, so both maps stay
   * empty.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "referenceData", "stopovers", "passengerTypes", "countries", "commercialCabins")
  }

  public override fun clearAllTables() {
    // The false flag tells the clear that no foreign keys are involved, consistent with the empty
    // foreign-key sets. Rows are deleted from all five tables, and the tables themselves remain.
    super.performClear(false, "referenceData", "stopovers", "passengerTypes", "countries", "commercialCabins")
  }

  /**
   * Registers, under the DAO interface, whatever converter classes
   * ReferenceDataDao_Impl.getRequiredConverters reports it needs.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ReferenceDataDao::class, ReferenceDataDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so no auto-migration specs are required.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no automatic migrations; any schema upgrade has to come from migrations added when the
   * database is built.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Always returns the single lazily built DAO instance.
   */
  public override fun referenceDataDao(): ReferenceDataDao = referenceDataDaoLazy.value
}
