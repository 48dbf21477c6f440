/*
 * Opens, checks and clears the voucher database. When the database is opened, the delegate built
 * in createOpenDelegate does the work: createAllTables creates the FNBVoucher and HotelVoucher
 * tables, their pnr indexes and room_master_table; onOpen starts change tracking; onValidateSchema
 * compares the tables on disk with the expected layout and rejects any difference. The table names
 * "FNBVoucher" and "HotelVoucher" appear in the CREATE and DROP statements, the validation code,
 * the invalidation tracker and clearAllTables, so a renamed or added table must be changed in
 * every one of these places. The DAO is built once per database instance and shared.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
public class FNBAndHotelVoucherDatabase_Impl : FNBAndHotelVoucherDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls still produce one
   * VoucherDao_Impl, and it exists only after voucherDao() is first used.
   */
  private val voucherDao: VoucherDao by lazy {
    VoucherDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 1 here must match the version in @Database. The first hash is the same string
    // that createAllTables writes into room_master_table, so if the schema changes, the hash and
    // that insert must change together.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "304bcf6e684e030b03a90faddf729bfc", "09f95d8f2e08a2cf454218d1e1981e0e") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The column names, types and NOT NULL flags must match the TableInfo.Column entries in
        // onValidateSchema exactly. If they differ, validation fails on the next open.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FNBVoucher` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reference` TEXT, `pnr` TEXT NOT NULL, `fileBase64` TEXT, `scanDescription` TEXT, `shopDescription` TEXT, `detailDescription` TEXT, `validityDescription` TEXT, `flight` TEXT, `priceLabel` TEXT, `firstName` TEXT, `lastName` TEXT, `url` TEXT, `createdAt` INTEGER NOT NULL)")
        // The index is not unique, so many vouchers may share one pnr, which matches the
        // Index(..., false, ...) in validation.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FNBVoucher_pnr` ON `FNBVoucher` (`pnr`)")
        // Apart from id and createdAt, pnr and compensatedPassengers are the only NOT NULL columns
        // here, and validation marks both with notNull true.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `HotelVoucher` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reference` TEXT, `pnr` TEXT NOT NULL, `fileBase64` TEXT, `wifi` TEXT, `transportOutboundPickupAddress` TEXT, `accommodationTransportDetail` TEXT, `additionalServiceMealsTitle` TEXT, `description` TEXT, `toiletKit` TEXT, `hotelAddress` TEXT, `compensationId` TEXT, `hotelName` TEXT, `hotelSecurityKey` TEXT, `compensatedPassengers` TEXT NOT NULL, `hotelUsageInstruction` TEXT, `accommodationMealsDetail` TEXT, `hotelPhone` TEXT, `barcodeDescription` TEXT, `hotelStaffInstruction` TEXT, `accommodationDetail` TEXT, `hotelRestrictionInstruction` TEXT, `flight` TEXT, `createdAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_HotelVoucher_pnr` ON `HotelVoucher` (`pnr`)")
        // IF NOT EXISTS lets this run again on an existing file without failing.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id overwrites the single row holding the identity hash
        // instead of adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '304bcf6e684e030b03a90faddf729bfc')")
      }

      // Drops only the two voucher tables. room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `FNBVoucher`")
        connection.execSQL("DROP TABLE IF EXISTS `HotelVoucher`")
      }

      // Nothing is seeded after creation, so a new database starts with both tables empty.
      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      // Change tracking is set up on each open, so writes to either table can be reported to
      // observers on this connection.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step. No migrations are registered here, so it only matters if
      // some are added later.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      // For each table, builds the expected TableInfo from column, foreign-key and index sets,
      // reads the live one with TableInfo.read, and compares them with equals. The first mismatch
      // is returned, and success is reported only when both tables match. Column arguments are
      // name, type, notNull, primary-key position and default value. For example, id is
      // ("INTEGER", true, 1), meaning it is the first primary-key column, and every other column
      // has position 0.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsFNBVoucher: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFNBVoucher.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFNBVoucher.put("reference", TableInfo.Column("reference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull true matches `pnr` TEXT NOT NULL. If one side is changed without the other,
        // equals fails.
        _columnsFNBVoucher.put("pnr", TableInfo.Column("pnr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFNBVoucher.put("fileBase64", TableInfo.Column("fileBase64", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFNBVoucher.put("scanDescription", TableInfo.Column("scanDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFNBVoucher.put("shopDescription", TableInfo.Column("shopDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFNBVoucher.put("detailDescription", TableInfo.Column("detailDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFNBVoucher.put("validityDescription", TableInfo.Column("validityDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFNBVoucher.put("flight", TableInfo.Column("flight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFNBVoucher.put("priceLabel", TableInfo.Column("priceLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFNBVoucher.put("firstName", TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFNBVoucher.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFNBVoucher.put("url", TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // createdAt is INTEGER NOT NULL, so every stored row must carry a numeric timestamp-like
        // value.
        _columnsFNBVoucher.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // An empty set means a foreign key found on disk would make the table fail validation.
        val _foreignKeysFNBVoucher: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFNBVoucher: MutableSet<TableInfo.Index> = mutableSetOf()
        // The arguments are index name, unique = false, the indexed columns and their sort order.
        // These must agree with the CREATE INDEX statement.
        _indicesFNBVoucher.add(TableInfo.Index("index_FNBVoucher_pnr", false, listOf("pnr"),
            listOf("ASC")))
        val _infoFNBVoucher: TableInfo = TableInfo("FNBVoucher", _columnsFNBVoucher,
            _foreignKeysFNBVoucher, _indicesFNBVoucher)
        // Reads the columns, foreign keys and indices that actually exist in the opened file.
        val _existingFNBVoucher: TableInfo = TableInfo.read(connection, "FNBVoucher")
        // Returns early, so if FNBVoucher mismatches, HotelVoucher is not checked and only the
        // first problem is reported.
        if (!_infoFNBVoucher.equals(_existingFNBVoucher)) {
          // The message shows the expected and found TableInfo one after the other, so the
          // differing column or index can be spotted.
          return ValidationResult(false,
              """
              |FNBVoucher(com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBVoucherEntity).
              | Expected:
              |""".trimMargin() + _infoFNBVoucher + """
              |
              | Found:
              |""".trimMargin() + _existingFNBVoucher)
        }
        // Repeats the same build, read and compare steps for HotelVoucher.
        val _columnsHotelVoucher: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHotelVoucher.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("reference", TableInfo.Column("reference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("pnr", TableInfo.Column("pnr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("fileBase64", TableInfo.Column("fileBase64", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("wifi", TableInfo.Column("wifi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("transportOutboundPickupAddress", TableInfo.Column("transportOutboundPickupAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("accommodationTransportDetail", TableInfo.Column("accommodationTransportDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("additionalServiceMealsTitle", TableInfo.Column("additionalServiceMealsTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("toiletKit", TableInfo.Column("toiletKit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("hotelAddress", TableInfo.Column("hotelAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("compensationId", TableInfo.Column("compensationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("hotelName", TableInfo.Column("hotelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("hotelSecurityKey", TableInfo.Column("hotelSecurityKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // compensatedPassengers is the one non-key TEXT column besides pnr with notNull true,
        // matching its NOT NULL declaration.
        _columnsHotelVoucher.put("compensatedPassengers", TableInfo.Column("compensatedPassengers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("hotelUsageInstruction", TableInfo.Column("hotelUsageInstruction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("accommodationMealsDetail", TableInfo.Column("accommodationMealsDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("hotelPhone", TableInfo.Column("hotelPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("barcodeDescription", TableInfo.Column("barcodeDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("hotelStaffInstruction", TableInfo.Column("hotelStaffInstruction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("accommodationDetail", TableInfo.Column("accommodationDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("hotelRestrictionInstruction", TableInfo.Column("hotelRestrictionInstruction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("flight", TableInfo.Column("flight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelVoucher.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHotelVoucher: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHotelVoucher: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesHotelVoucher.add(TableInfo.Index("index_HotelVoucher_pnr", false, listOf("pnr"),
            listOf("ASC")))
        val _infoHotelVoucher: TableInfo = TableInfo("HotelVoucher", _columnsHotelVoucher,
            _foreignKeysHotelVoucher, _indicesHotelVoucher)
        // Reads the live HotelVoucher layout. This point is reached only if FNBVoucher already
        // matched.
        val _existingHotelVoucher: TableInfo = TableInfo.read(connection, "HotelVoucher")
        // A mismatch here fails the open even though FNBVoucher was valid.
        if (!_infoHotelVoucher.equals(_existingHotelVoucher)) {
          return ValidationResult(false,
              """
              |HotelVoucher(com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.HotelVoucherEntity).
              | Expected:
              |""".trimMargin() + _infoHotelVoucher + """
              |
              | Found:
              |""".trimMargin() + _existingHotelVoucher)
        }
        // Reached only when both tables matched exactly.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Both maps are empty because there are no shadow tables or views. Only the two voucher tables
   * are watched for changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "FNBVoucher", "HotelVoucher")
  }

  /**
   * The false argument tells performClear that these tables have no foreign keys to handle,
   * consistent with the empty foreign-key sets. Only the listed tables are emptied.
   */
  public override fun clearAllTables() {
    super.performClear(false, "FNBVoucher", "HotelVoucher")
  }

  /**
   * Maps each DAO to the converter classes it needs. VoucherDao is the only entry, and its list
   * comes from VoucherDao_Impl.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(VoucherDao::class, VoucherDao_Impl.getRequiredTypeConverterClasses())
    return _typeConvertersMap
  }

  /**
   * Empty because this database declares no auto-migration specs.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so no automatic migrations are available from earlier versions.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the same instance created by the lazy delegate above.
   */
  public override fun voucherDao(): VoucherDao = voucherDao
}
