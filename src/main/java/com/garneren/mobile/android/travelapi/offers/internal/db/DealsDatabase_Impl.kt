/*
 * Keeps a Room database of deal markets and their featured deals in two tables, DealsMarket and
 * FeaturedDeal, where each FeaturedDeal row points at a market through marketId. When Room opens
 * the file, it calls back into the delegate from createOpenDelegate to create tables, switch on
 * foreign keys, start change tracking and check that the on-disk schema matches the column, key
 * and index lists spelled out here. The table DDL, the validation lists, the invalidation tracker
 * and clearAllTables all name the same two tables, so a schema change must be made in every one of
 * them. No migrations or auto-migrations are supplied.
 */
package com.garneren.mobile.android.travelapi.offers.internal.db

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
public class DealsDatabase_Impl : DealsDatabase() {
  /**
   * The DAO is built on the first dealsDao() call and then reused; Kotlin's default lazy is
   * synchronized, so concurrent first calls still share one instance.
   */
  private val _dealsDao: Lazy<DealsDao> = lazy {
      DealsDao_Impl(this)
  }

  override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 plus the identity hash; Room compares this hash with the one stored in
    // room_master_table to tell whether the on-disk schema belongs to this build.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "bc64f7b0e115f150a1ea1a94c69ddf4e", "651c068f0baa19e99d8d9196f60339d5") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // downloadDate and isActive are the only NOT NULL data columns, so the validation below
        // must mark exactly these two, plus id, as notNull.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DealsMarket` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `marketCode` TEXT, `marketName` TEXT, `currency` TEXT, `disclaimerText` TEXT, `downloadDate` INTEGER NOT NULL, `dealOriginType` TEXT, `isActive` INTEGER NOT NULL, `market` TEXT)")
        // ON DELETE CASCADE removes a market's deals when the market row is deleted, but only
        // while foreign keys are enabled, which onOpen does for each connection.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FeaturedDeal` (`tripTypeCode` TEXT, `tripTypeLabel` TEXT, `cabinClassCode` TEXT, `cabinClassLabel` TEXT, `departureDate` INTEGER, `returnDate` INTEGER, `originIataLocation` TEXT, `destinationIataCode` TEXT, `destinationIataLabel` TEXT, `countryCode` TEXT, `countryLabel` TEXT, `fareType` TEXT, `bookingDateInterval` INTEGER, `imagePath` TEXT, `bestPrice` REAL, `minimumDuration` INTEGER, `minimumDurationUnit` TEXT, `maximumDuration` INTEGER, `maximumDurationUnit` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `marketId` INTEGER NOT NULL, FOREIGN KEY(`marketId`) REFERENCES `DealsMarket`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Creates the index that onValidateSchema expects under this exact name; renaming it here
        // alone would fail validation on the next open.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FeaturedDeal_marketId` ON `FeaturedDeal` (`marketId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Writes the same hash passed to the constructor above; the two strings must stay
        // identical or the stored identity will not match.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bc64f7b0e115f150a1ea1a94c69ddf4e')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Drops both tables so that createAllTables can rebuild them from scratch.
        connection.execSQL("DROP TABLE IF EXISTS `DealsMarket`")
        connection.execSQL("DROP TABLE IF EXISTS `FeaturedDeal`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before any migration step so that FTS sync triggers do not fire while tables are
        // being altered.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table and compares it with the live schema; the
      // first mismatch returns false with an Expected/Found message, and only when both tables
      // match does it return true.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsDealsMarket: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are name, SQL type, notNull, primary-key position (1 marks id as the sole key
        // column) and default value (none).
        _columnsDealsMarket.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsMarket.put("marketCode", TableInfo.Column("marketCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsMarket.put("marketName", TableInfo.Column("marketName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsMarket.put("currency", TableInfo.Column("currency", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsMarket.put("disclaimerText", TableInfo.Column("disclaimerText", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsMarket.put("downloadDate", TableInfo.Column("downloadDate", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsMarket.put("dealOriginType", TableInfo.Column("dealOriginType", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsMarket.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealsMarket.put("market", TableInfo.Column("market", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDealsMarket: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDealsMarket: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDealsMarket: TableInfo = TableInfo("DealsMarket", _columnsDealsMarket,
            _foreignKeysDealsMarket, _indicesDealsMarket)
        // read() queries the schema that actually exists on the connection, so the comparison
        // reflects the file on disk, not this code.
        val _existingDealsMarket: TableInfo = read(connection, "DealsMarket")
        // Any difference fails the check, for example a missing column or marketCode declared NOT
        // NULL on disk.
        if (!_infoDealsMarket.equals(_existingDealsMarket)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |DealsMarket(com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.entity.DealsMarket).
              | Expected:
              |""".trimMargin() + _infoDealsMarket + """
              |
              | Found:
              |""".trimMargin() + _existingDealsMarket)
        }
        val _columnsFeaturedDeal: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFeaturedDeal.put("tripTypeCode", TableInfo.Column("tripTypeCode", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("tripTypeLabel", TableInfo.Column("tripTypeLabel", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("cabinClassCode", TableInfo.Column("cabinClassCode", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("cabinClassLabel", TableInfo.Column("cabinClassLabel", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("departureDate", TableInfo.Column("departureDate", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("returnDate", TableInfo.Column("returnDate", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("originIataLocation", TableInfo.Column("originIataLocation", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("destinationIataCode", TableInfo.Column("destinationIataCode",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("destinationIataLabel", TableInfo.Column("destinationIataLabel",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("countryCode", TableInfo.Column("countryCode", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("countryLabel", TableInfo.Column("countryLabel", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("fareType", TableInfo.Column("fareType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("bookingDateInterval", TableInfo.Column("bookingDateInterval",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("imagePath", TableInfo.Column("imagePath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("bestPrice", TableInfo.Column("bestPrice", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("minimumDuration", TableInfo.Column("minimumDuration", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("minimumDurationUnit", TableInfo.Column("minimumDurationUnit",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("maximumDuration", TableInfo.Column("maximumDuration", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("maximumDurationUnit", TableInfo.Column("maximumDurationUnit",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFeaturedDeal.put("marketId", TableInfo.Column("marketId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFeaturedDeal: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Mirrors the FOREIGN KEY clause in createAllTables: referenced table, on-delete CASCADE,
        // on-update NO ACTION, local column marketId and parent column id.
        _foreignKeysFeaturedDeal.add(TableInfo.ForeignKey("DealsMarket", "CASCADE", "NO ACTION",
            listOf("marketId"), listOf("id")))
        val _indicesFeaturedDeal: MutableSet<TableInfo.Index> = mutableSetOf()
        // Non-unique index on marketId in ascending order, matching the CREATE INDEX statement.
        _indicesFeaturedDeal.add(TableInfo.Index("index_FeaturedDeal_marketId", false,
            listOf("marketId"), listOf("ASC")))
        val _infoFeaturedDeal: TableInfo = TableInfo("FeaturedDeal", _columnsFeaturedDeal,
            _foreignKeysFeaturedDeal, _indicesFeaturedDeal)
        val _existingFeaturedDeal: TableInfo = read(connection, "FeaturedDeal")
        if (!_infoFeaturedDeal.equals(_existingFeaturedDeal)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |FeaturedDeal(com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.entity.FeaturedDeal).
              | Expected:
              |""".trimMargin() + _infoFeaturedDeal + """
              |
              | Found:
              |""".trimMargin() + _existingFeaturedDeal)
        }
        // Reached only after both tables match their expected definitions.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty because there are no FTS shadow tables and no views; the tracker
    // watches just the two named tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "DealsMarket", "FeaturedDeal")
  }

  public override fun clearAllTables() {
    // The true flag tells performClear that these tables have foreign keys, so the FeaturedDeal
    // reference to DealsMarket is taken into account while both tables are emptied.
    super.performClear(true, "DealsMarket", "FeaturedDeal")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Registers the type converters that the DAO implementation reports it needs, keyed by the DAO
    // interface.
    _typeConvertersMap.put(DealsDao::class, DealsDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // Empty, because this database declares no auto-migration specs.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs:
      Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // Returns an empty list, so any version change must be handled by migrations registered
    // elsewhere or by recreating the database.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every caller receives the single lazily created DAO instance.
   */
  internal override fun dealsDao(): DealsDao = _dealsDao.value
}
