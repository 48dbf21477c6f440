/*
 * Opens, creates and checks a five-table SQLite cache through Room: one GamificationInfo row per
 * gin holds running totals, and four child tables point at that row through user_gin and are
 * deleted with it. These child tables count flights by route, by aircraft, by transport class and
 * by continent. Room uses the delegate from createOpenDelegate to create the tables on a fresh
 * file. On every open the delegate turns on foreign keys, starts the invalidation tracker and
 * compares the live schema with the expected one. The table list is repeated in clearAllTables,
 * the invalidation tracker, createAllTables, dropAllTables and the validator, so adding or
 * renaming a table means editing all five places together.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class CustomerGamificationCacheDatabase_Impl : CustomerGamificationCacheDatabase() {
  /**
   * Built on the first gamificationDao() call and reused afterwards. Kotlin's default lazy is
   * synchronized, so concurrent first calls still produce a single DAO bound to this database.
   */
  private val gamificationDao: Lazy<CustomerGamificationDao> = lazy {
    createGamificationDao(this@CustomerGamificationCacheDatabase_Impl)
  }

  /**
   * Every call returns the one instance held by the lazy field above.
   */
  public override fun gamificationDao(): CustomerGamificationDao = gamificationDao.value

  companion object {
    /**
     * Used only by the lazy initializer, which hands the DAO this database instance.
     */
    private fun createGamificationDao(impl: CustomerGamificationCacheDatabase_Impl):
        CustomerGamificationDao_Impl = CustomerGamificationDao_Impl(impl)

    /**
     * Called only from the delegate's onOpen. It forwards the open connection to the base class's
     * tracker setup.
     */
    private fun initInvalidationTracker(impl: CustomerGamificationCacheDatabase_Impl,
        connection: SQLiteConnection) {
      impl.internalInitInvalidationTracker(connection)
    }
  }

  /**
   * No automatic migrations are declared, so the list is empty whatever specs are passed in.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out
      AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

  /**
   * Empties all five tables. The true flag marks that these tables carry foreign keys, because the
   * four child tables reference GamificationInfo, so the clear has to take those constraints into
   * account.
   */
  public override fun clearAllTables() {
    super.performClear(true, "GamificationInfo", "GamificationFlight", "GamificationAircraft",
        "GamificationTransportClass", "GamificationContinent")
  }

  /**
   * Registers the five tables so observers learn when any of them changes. Both maps stay empty
   * because this schema has no FTS shadow tables and no views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, shadowTablesMap, viewTables, "GamificationInfo",
        "GamificationFlight", "GamificationAircraft", "GamificationTransportClass",
        "GamificationContinent")
  }

  /**
   * Empty, matching createAutoMigrations: there is no auto-migration spec to supply.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> =
      mutableSetOf()

  /**
   * Tells Room which type converters the DAO needs. The map is keyed by the abstract DAO class and
   * filled from the list the DAO implementation reports.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(CustomerGamificationDao::class,
        CustomerGamificationDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1. The first hash is the value createAllTables stores in room_master_table,
    // and Room compares the stored value with these hashes when it opens the file.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "be1477f0998a60f8ba0144202352a388", "fd00035f345d017578d052369f105f25") {
      // Runs on a fresh database file. IF NOT EXISTS keeps each statement harmless if the table
      // already exists. GamificationInfo is created before the child tables that reference it.
      public override fun createAllTables(connection: SQLiteConnection) {
        // gin is the primary key. Every counter is NOT NULL, and totalKilometers is the only REAL
        // column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `GamificationInfo` (`gin` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, `totalWeight` INTEGER NOT NULL, `totalBaggage` INTEGER NOT NULL, `totalDays` INTEGER NOT NULL, `totalHours` INTEGER NOT NULL, `totalMinutes` INTEGER NOT NULL, `totalSeconds` INTEGER NOT NULL, `totalKilometers` REAL NOT NULL, `totalFlights` INTEGER NOT NULL, PRIMARY KEY(`gin`))")
        // The key spans originCode, destinationCode and user_gin, so one row counts flights for
        // one route for one user. Deleting the GamificationInfo row with that gin deletes these
        // rows too, but only while foreign keys are on (see onOpen).
        connection.execSQL("CREATE TABLE IF NOT EXISTS `GamificationFlight` (`originCode` TEXT NOT NULL, `destinationCode` TEXT NOT NULL, `totalFlights` INTEGER NOT NULL, `user_gin` TEXT NOT NULL, PRIMARY KEY(`originCode`, `destinationCode`, `user_gin`), FOREIGN KEY(`user_gin`) REFERENCES `GamificationInfo`(`gin`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Each child table gets a non-unique index on user_gin, matching the TableInfo.Index
        // entries the validator expects. None of the composite keys starts with user_gin, so the
        // key alone does not serve lookups by user.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_GamificationFlight_user_gin` ON `GamificationFlight` (`user_gin`)")
        // Aircraft, transport classes and continents share one shape: the key is (code, user_gin),
        // and name is stored beside the count.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `GamificationAircraft` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, `totalFlights` INTEGER NOT NULL, `user_gin` TEXT NOT NULL, PRIMARY KEY(`code`, `user_gin`), FOREIGN KEY(`user_gin`) REFERENCES `GamificationInfo`(`gin`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_GamificationAircraft_user_gin` ON `GamificationAircraft` (`user_gin`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `GamificationTransportClass` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, `totalFlights` INTEGER NOT NULL, `user_gin` TEXT NOT NULL, PRIMARY KEY(`code`, `user_gin`), FOREIGN KEY(`user_gin`) REFERENCES `GamificationInfo`(`gin`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_GamificationTransportClass_user_gin` ON `GamificationTransportClass` (`user_gin`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `GamificationContinent` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, `totalFlights` INTEGER NOT NULL, `user_gin` TEXT NOT NULL, PRIMARY KEY(`code`, `user_gin`), FOREIGN KEY(`user_gin`) REFERENCES `GamificationInfo`(`gin`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_GamificationContinent_user_gin` ON `GamificationContinent` (`user_gin`)")
        // Room's bookkeeping table. INSERT OR REPLACE on the fixed id keeps a single row, whose
        // identity_hash matches the first hash given to RoomOpenDelegate.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'be1477f0998a60f8ba0144202352a388')")
      }

      // Drops only the five entity tables; room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `GamificationInfo`")
        connection.execSQL("DROP TABLE IF EXISTS `GamificationFlight`")
        connection.execSQL("DROP TABLE IF EXISTS `GamificationAircraft`")
        connection.execSQL("DROP TABLE IF EXISTS `GamificationTransportClass`")
        connection.execSQL("DROP TABLE IF EXISTS `GamificationContinent`")
      }

      // Nothing extra needs doing after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        initInvalidationTracker(this@CustomerGamificationCacheDatabase_Impl, connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
      }

      // This schema declares no FTS tables. Even so, the sync triggers are dropped after any
      // migration.
      public override fun onPostMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Builds the expected TableInfo for each table in creation order and reads the real one with
      // TableInfo.read. It returns at the first mismatch, so a report names only one table. The
      // result is valid only when all five tables compare equal.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsGamificationInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The leading arguments are the name, the SQL type, NOT NULL, the position in the primary
        // key (0 when the column is not part of it) and the default value. Here gin is key column
        // 1, and the nine counters are 0.
        _columnsGamificationInfo.put("gin", TableInfo.Column("gin", "TEXT", true, 1, null, 1))
        _columnsGamificationInfo.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true, 0, null, 1))
        _columnsGamificationInfo.put("totalWeight", TableInfo.Column("totalWeight", "INTEGER", true, 0, null, 1))
        _columnsGamificationInfo.put("totalBaggage", TableInfo.Column("totalBaggage", "INTEGER", true, 0, null, 1))
        _columnsGamificationInfo.put("totalDays", TableInfo.Column("totalDays", "INTEGER", true, 0, null, 1))
        _columnsGamificationInfo.put("totalHours", TableInfo.Column("totalHours", "INTEGER", true, 0, null, 1))
        _columnsGamificationInfo.put("totalMinutes", TableInfo.Column("totalMinutes", "INTEGER", true, 0, null, 1))
        _columnsGamificationInfo.put("totalSeconds", TableInfo.Column("totalSeconds", "INTEGER", true, 0, null, 1))
        _columnsGamificationInfo.put("totalKilometers", TableInfo.Column("totalKilometers", "REAL", true, 0, null, 1))
        _columnsGamificationInfo.put("totalFlights", TableInfo.Column("totalFlights", "INTEGER", true, 0, null, 1))
        val _foreignKeysGamificationInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // GamificationInfo is the parent table, so it expects no foreign keys and no indices, and
        // both sets stay empty.
        val _indicesGamificationInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGamificationInfo: TableInfo = TableInfo("GamificationInfo",
            _columnsGamificationInfo, _foreignKeysGamificationInfo, _indicesGamificationInfo)
        val _existingGamificationInfo: TableInfo = TableInfo.read(connection, "GamificationInfo")
        // Equality covers columns, foreign keys and indices. On a mismatch, the message prints the
        // expected and the found layouts so the difference can be read from it.
        if (!_infoGamificationInfo.equals(_existingGamificationInfo)) {
          return ValidationResult(false,
              "GamificationInfo(com.garneren.mobile.android.travelapi.customer.entity.response.history.GamificationInfo).\n Expected:\n" +
              _infoGamificationInfo + "\n Found:\n" + _existingGamificationInfo)
        }
        val _columnsGamificationFlight: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Key positions follow the PRIMARY KEY clause order: originCode is 1, destinationCode is 2
        // and user_gin is 3. Reordering that clause in createAllTables would make this table fail
        // validation.
        _columnsGamificationFlight.put("originCode", TableInfo.Column("originCode", "TEXT", true, 1, null, 1))
        _columnsGamificationFlight.put("destinationCode", TableInfo.Column("destinationCode", "TEXT", true, 2, null, 1))
        _columnsGamificationFlight.put("totalFlights", TableInfo.Column("totalFlights", "INTEGER", true, 0, null, 1))
        _columnsGamificationFlight.put("user_gin", TableInfo.Column("user_gin", "TEXT", true, 3, null, 1))
        val _foreignKeysGamificationFlight: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The argument order is the referenced table, the on-delete action, the on-update action,
        // then the local and the referenced columns. This matches ON DELETE CASCADE and ON UPDATE
        // NO ACTION in the DDL.
        _foreignKeysGamificationFlight.add(TableInfo.ForeignKey("GamificationInfo", "CASCADE", "NO ACTION", listOf("user_gin"), listOf("gin")))
        val _indicesGamificationFlight: MutableSet<TableInfo.Index> = mutableSetOf()
        // A non-unique, ascending index on user_gin: the same index that createAllTables makes.
        _indicesGamificationFlight.add(TableInfo.Index("index_GamificationFlight_user_gin", false, listOf("user_gin"), listOf("ASC")))
        val _infoGamificationFlight: TableInfo = TableInfo("GamificationFlight",
            _columnsGamificationFlight, _foreignKeysGamificationFlight,
            _indicesGamificationFlight)
        val _existingGamificationFlight: TableInfo = TableInfo.read(connection,
            "GamificationFlight")
        if (!_infoGamificationFlight.equals(_existingGamificationFlight)) {
          return ValidationResult(false,
              "GamificationFlight(com.garneren.mobile.android.travelapi.customer.entity.response.history.GamificationFlight).\n Expected:\n" +
              _infoGamificationFlight + "\n Found:\n" + _existingGamificationFlight)
        }
        val _columnsGamificationAircraft: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGamificationAircraft.put("code", TableInfo.Column("code", "TEXT", true, 1, null, 1))
        _columnsGamificationAircraft.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsGamificationAircraft.put("totalFlights", TableInfo.Column("totalFlights", "INTEGER", true, 0, null, 1))
        // Here user_gin is key position 2 because the key is (code, user_gin). The same holds for
        // transport classes and continents below.
        _columnsGamificationAircraft.put("user_gin", TableInfo.Column("user_gin", "TEXT", true, 2, null, 1))
        val _foreignKeysGamificationAircraft: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysGamificationAircraft.add(TableInfo.ForeignKey("GamificationInfo", "CASCADE", "NO ACTION", listOf("user_gin"), listOf("gin")))
        val _indicesGamificationAircraft: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesGamificationAircraft.add(TableInfo.Index("index_GamificationAircraft_user_gin", false, listOf("user_gin"), listOf("ASC")))
        val _infoGamificationAircraft: TableInfo = TableInfo("GamificationAircraft",
            _columnsGamificationAircraft, _foreignKeysGamificationAircraft,
            _indicesGamificationAircraft)
        val _existingGamificationAircraft: TableInfo = TableInfo.read(connection,
            "GamificationAircraft")
        if (!_infoGamificationAircraft.equals(_existingGamificationAircraft)) {
          return ValidationResult(false,
              "GamificationAircraft(com.garneren.mobile.android.travelapi.customer.entity.response.history.GamificationAircraft).\n Expected:\n" +
              _infoGamificationAircraft + "\n Found:\n" + _existingGamificationAircraft)
        }
        // Transport classes use the same columns, key, foreign key and index as aircraft.
        val _columnsGamificationTransportClass: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGamificationTransportClass.put("code", TableInfo.Column("code", "TEXT", true, 1, null, 1))
        _columnsGamificationTransportClass.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsGamificationTransportClass.put("totalFlights", TableInfo.Column("totalFlights", "INTEGER", true, 0, null, 1))
        _columnsGamificationTransportClass.put("user_gin", TableInfo.Column("user_gin", "TEXT", true, 2, null, 1))
        val _foreignKeysGamificationTransportClass: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysGamificationTransportClass.add(TableInfo.ForeignKey("GamificationInfo", "CASCADE", "NO ACTION", listOf("user_gin"), listOf("gin")))
        val _indicesGamificationTransportClass: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesGamificationTransportClass.add(TableInfo.Index("index_GamificationTransportClass_user_gin", false, listOf("user_gin"), listOf("ASC")))
        val _infoGamificationTransportClass: TableInfo = TableInfo("GamificationTransportClass",
            _columnsGamificationTransportClass, _foreignKeysGamificationTransportClass,
            _indicesGamificationTransportClass)
        val _existingGamificationTransportClass: TableInfo = TableInfo.read(connection,
            "GamificationTransportClass")
        if (!_infoGamificationTransportClass.equals(_existingGamificationTransportClass)) {
          return ValidationResult(false,
              "GamificationTransportClass(com.garneren.mobile.android.travelapi.customer.entity.response.history.GamificationTransportClass).\n Expected:\n" +
              _infoGamificationTransportClass + "\n Found:\n" + _existingGamificationTransportClass)
        }
        // Continents repeat that layout and are the last table checked.
        val _columnsGamificationContinent: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGamificationContinent.put("code", TableInfo.Column("code", "TEXT", true, 1, null, 1))
        _columnsGamificationContinent.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsGamificationContinent.put("totalFlights", TableInfo.Column("totalFlights", "INTEGER", true, 0, null, 1))
        _columnsGamificationContinent.put("user_gin", TableInfo.Column("user_gin", "TEXT", true, 2, null, 1))
        val _foreignKeysGamificationContinent: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysGamificationContinent.add(TableInfo.ForeignKey("GamificationInfo", "CASCADE", "NO ACTION", listOf("user_gin"), listOf("gin")))
        val _indicesGamificationContinent: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesGamificationContinent.add(TableInfo.Index("index_GamificationContinent_user_gin", false, listOf("user_gin"), listOf("ASC")))
        val _infoGamificationContinent: TableInfo = TableInfo("GamificationContinent",
            _columnsGamificationContinent, _foreignKeysGamificationContinent,
            _indicesGamificationContinent)
        val _existingGamificationContinent: TableInfo = TableInfo.read(connection,
            "GamificationContinent")
        if (!_infoGamificationContinent.equals(_existingGamificationContinent)) {
          return ValidationResult(false,
              "GamificationContinent(com.garneren.mobile.android.travelapi.customer.entity.response.history.GamificationContinent).\n Expected:\n" +
              _infoGamificationContinent + "\n Found:\n" + _existingGamificationContinent)
        }
        // Reached only when all five tables matched.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }
}
