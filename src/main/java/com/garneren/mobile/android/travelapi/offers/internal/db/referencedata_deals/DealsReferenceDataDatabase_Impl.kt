/*
 * Defines the Room database for deals reference data. It has one parent table of per-market
 * defaults and three child tables (cabin types, trip types and origins), and each child row points
 * to a parent row through refId. The open delegate built in createOpenDelegate creates the four
 * tables on a fresh file, turns on foreign keys and starts invalidation tracking on every open,
 * and checks each table's shape during validation. The same four table names appear in the create
 * and drop statements, the invalidation tracker and clearAllTables, so a new table has to be added
 * in all of those places. The DAO is built lazily and shared for the life of the instance.
 */
package com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.dao.DealsReferenceDataDao
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.dao.DealsReferenceDataDao_Impl

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class DealsReferenceDataDatabase_Impl : DealsReferenceDataDatabase() {
  /**
   * Built on the first getDealsReferenceDataDao call and reused after that; the default lazy mode
   * synchronizes this first build, so concurrent callers receive the same instance.
   */
  private val _dealsReferenceDataDao: Lazy<DealsReferenceDataDao> = lazy {
    DealsReferenceDataDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, 3; the two strings are identity hashes that Room
    // compares with the hash stored in room_master_table to detect a schema that changed without a
    // version bump.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "3fadc765b313904e2c0abb2b48ffe131", "3d0725624b1d153083d1fdf9028192dc") {
      // Runs only when the file has no schema yet; the parent table is created first, and each
      // child's foreign key names it.
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DealsReferenceDataDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `market` TEXT, `dealOriginType` TEXT, `dealOriginCode` TEXT, `dealOriginLabel` TEXT, `defaultCabinCode` TEXT, `defaultCabinLabel` TEXT, `defaultTripTypeCode` TEXT, `defaultTripTypeLabel` TEXT, `date` INTEGER NOT NULL)")
        // Deleting a DealsReferenceDataDb row removes its linked rows in this table through ON
        // DELETE CASCADE, but only while foreign keys are switched on (see onOpen).
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DealsAvailableCabinTypesDataDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refId` INTEGER NOT NULL, `code` TEXT, `label` TEXT, FOREIGN KEY(`refId`) REFERENCES `DealsReferenceDataDb`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DealsAvailableTripTypesDataDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refId` INTEGER NOT NULL, `code` TEXT, `label` TEXT, FOREIGN KEY(`refId`) REFERENCES `DealsReferenceDataDb`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DealsOriginDataDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refId` INTEGER NOT NULL, `code` TEXT, `type` TEXT, `label` TEXT, `selectedItemLabel` TEXT, FOREIGN KEY(`refId`) REFERENCES `DealsReferenceDataDb`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Stores the identity hash that the next open reads back; it must stay equal to the first
        // hash given to the delegate above, or the open is treated as a schema mismatch.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3fadc765b313904e2c0abb2b48ffe131')")
      }

      // Drops only the four data tables; room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `DealsReferenceDataDb`")
        connection.execSQL("DROP TABLE IF EXISTS `DealsAvailableCabinTypesDataDb`")
        connection.execSQL("DROP TABLE IF EXISTS `DealsAvailableTripTypesDataDb`")
        connection.execSQL("DROP TABLE IF EXISTS `DealsOriginDataDb`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, whether the file was just created, migrated or already current.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Sets up change tracking on this connection so that observers of the four tables listed
        // in createInvalidationTracker learn about writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table, reads the actual one from the connection and
      // compares the two, returning at the first mismatch with an Expected/Found message; tables
      // after the failing one are not checked. Example: a DealsOriginDataDb that lacks
      // selectedItemLabel reads back with five columns instead of six, equals fails, and the
      // result is invalid with both descriptions in its message.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsDealsReferenceDataDb: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are the name, declared type, not-null flag, position in the primary key
        // (1 for id, 0 for every other column), default value and origin; they must agree with the
        // CREATE statement or the check fails on every open.
        _columnsDealsReferenceDataDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsReferenceDataDb.put("market", TableInfo.Column("market", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsReferenceDataDb.put("dealOriginType", TableInfo.Column("dealOriginType",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsReferenceDataDb.put("dealOriginCode", TableInfo.Column("dealOriginCode",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsReferenceDataDb.put("dealOriginLabel", TableInfo.Column("dealOriginLabel",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsReferenceDataDb.put("defaultCabinCode", TableInfo.Column("defaultCabinCode",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsReferenceDataDb.put("defaultCabinLabel", TableInfo.Column("defaultCabinLabel",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsReferenceDataDb.put("defaultTripTypeCode", TableInfo.Column("defaultTripTypeCode",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsReferenceDataDb.put("defaultTripTypeLabel", TableInfo.Column("defaultTripTypeLabel",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // date is the only not-null data column, matching INTEGER NOT NULL in the create
        // statement; the text columns allow null.
        _columnsDealsReferenceDataDb.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDealsReferenceDataDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDealsReferenceDataDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDealsReferenceDataDb: TableInfo = TableInfo("DealsReferenceDataDb",
            _columnsDealsReferenceDataDb, _foreignKeysDealsReferenceDataDb,
            _indicesDealsReferenceDataDb)
        val _existingDealsReferenceDataDb: TableInfo =
            read(connection, "DealsReferenceDataDb")
        if (!_infoDealsReferenceDataDb.equals(_existingDealsReferenceDataDb)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |DealsReferenceDataDb(com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsReferenceDataDb).
              | Expected:
              |""".trimMargin() + _infoDealsReferenceDataDb + """
              |
              | Found:
              |""".trimMargin() + _existingDealsReferenceDataDb)
        }
        val _columnsDealsAvailableCabinTypesDataDb: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        _columnsDealsAvailableCabinTypesDataDb.put("id", TableInfo.Column("id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsAvailableCabinTypesDataDb.put("refId", TableInfo.Column("refId", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsAvailableCabinTypesDataDb.put("code", TableInfo.Column("code", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsAvailableCabinTypesDataDb.put("label", TableInfo.Column("label", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDealsAvailableCabinTypesDataDb: MutableSet<TableInfo.ForeignKey> =
            mutableSetOf()
        // Arguments are the referenced table, the delete action, the update action, the local
        // columns and the referenced columns, so this mirrors ON DELETE CASCADE and ON UPDATE NO
        // ACTION on refId.
        _foreignKeysDealsAvailableCabinTypesDataDb.add(TableInfo.ForeignKey("DealsReferenceDataDb",
            "CASCADE", "NO ACTION", listOf("refId"), listOf("id")))
        val _indicesDealsAvailableCabinTypesDataDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDealsAvailableCabinTypesDataDb: TableInfo = TableInfo("DealsAvailableCabinTypesDataDb",
            _columnsDealsAvailableCabinTypesDataDb, _foreignKeysDealsAvailableCabinTypesDataDb,
            _indicesDealsAvailableCabinTypesDataDb)
        val _existingDealsAvailableCabinTypesDataDb: TableInfo =
            read(connection, "DealsAvailableCabinTypesDataDb")
        if (!_infoDealsAvailableCabinTypesDataDb.equals(_existingDealsAvailableCabinTypesDataDb)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |DealsAvailableCabinTypesDataDb(com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsAvailableCabinTypesDataDb).
              | Expected:
              |""".trimMargin() + _infoDealsAvailableCabinTypesDataDb + """
              |
              | Found:
              |""".trimMargin() + _existingDealsAvailableCabinTypesDataDb)
        }
        val _columnsDealsAvailableTripTypesDataDb: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        _columnsDealsAvailableTripTypesDataDb.put("id", TableInfo.Column("id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsAvailableTripTypesDataDb.put("refId", TableInfo.Column("refId", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsAvailableTripTypesDataDb.put("code", TableInfo.Column("code", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsAvailableTripTypesDataDb.put("label", TableInfo.Column("label", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDealsAvailableTripTypesDataDb: MutableSet<TableInfo.ForeignKey> =
            mutableSetOf()
        _foreignKeysDealsAvailableTripTypesDataDb.add(TableInfo.ForeignKey("DealsReferenceDataDb",
            "CASCADE", "NO ACTION", listOf("refId"), listOf("id")))
        val _indicesDealsAvailableTripTypesDataDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDealsAvailableTripTypesDataDb: TableInfo = TableInfo("DealsAvailableTripTypesDataDb",
            _columnsDealsAvailableTripTypesDataDb, _foreignKeysDealsAvailableTripTypesDataDb,
            _indicesDealsAvailableTripTypesDataDb)
        val _existingDealsAvailableTripTypesDataDb: TableInfo =
            read(connection, "DealsAvailableTripTypesDataDb")
        if (!_infoDealsAvailableTripTypesDataDb.equals(_existingDealsAvailableTripTypesDataDb)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |DealsAvailableTripTypesDataDb(com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsAvailableTripTypesDataDb).
              | Expected:
              |""".trimMargin() + _infoDealsAvailableTripTypesDataDb + """
              |
              | Found:
              |""".trimMargin() + _existingDealsAvailableTripTypesDataDb)
        }
        val _columnsDealsOriginDataDb: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDealsOriginDataDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsOriginDataDb.put("refId", TableInfo.Column("refId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsOriginDataDb.put("code", TableInfo.Column("code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsOriginDataDb.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsOriginDataDb.put("label", TableInfo.Column("label", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsOriginDataDb.put("selectedItemLabel", TableInfo.Column("selectedItemLabel",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDealsOriginDataDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysDealsOriginDataDb.add(TableInfo.ForeignKey("DealsReferenceDataDb", "CASCADE",
            "NO ACTION", listOf("refId"), listOf("id")))
        val _indicesDealsOriginDataDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDealsOriginDataDb: TableInfo = TableInfo("DealsOriginDataDb",
            _columnsDealsOriginDataDb, _foreignKeysDealsOriginDataDb, _indicesDealsOriginDataDb)
        val _existingDealsOriginDataDb: TableInfo = read(connection, "DealsOriginDataDb")
        if (!_infoDealsOriginDataDb.equals(_existingDealsOriginDataDb)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |DealsOriginDataDb(com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsOriginDataDb).
              | Expected:
              |""".trimMargin() + _infoDealsOriginDataDb + """
              |
              | Found:
              |""".trimMargin() + _existingDealsOriginDataDb)
        }
        // Reached only when all four tables match.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No shadow tables or views are declared, so only the four named tables are tracked, and a write
   * to any of them invalidates queries that read that table.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "DealsReferenceDataDb",
        "DealsAvailableCabinTypesDataDb", "DealsAvailableTripTypesDataDb", "DealsOriginDataDb")
  }

  /**
   * The true argument marks that these tables carry foreign keys, which the three child tables do
   * through refId.
   */
  public override fun clearAllTables() {
    super.performClear(true, "DealsReferenceDataDb", "DealsAvailableCabinTypesDataDb",
        "DealsAvailableTripTypesDataDb", "DealsOriginDataDb")
  }

  /**
   * Maps the DAO class to the converter classes its implementation requires, so Room can check
   * that those converters were supplied when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(DealsReferenceDataDao::class, DealsReferenceDataDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto migrations are declared, so both this set and the list from createAutoMigrations are
   * empty; any move between versions has to come from manually supplied Migration objects such as
   * MIGRATION_1_2 and MIGRATION_2_3.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the lazily built DAO, so every call on one database instance gets the same object.
   */
  internal override fun getDealsReferenceDataDao(): DealsReferenceDataDao = _dealsReferenceDataDao.value
}
