/*
 * Defines the SQLite schema for three tables (promotional banners, emergency and disruption
 * banners, partners) and connects it to Room. Room uses the delegate from createOpenDelegate when
 * it opens the database. createAllTables builds a new database, onValidateSchema checks each table
 * against the expected columns, and onOpen starts change tracking. The delegate, the invalidation
 * tracker and clearAllTables each list the same three table names, so renaming or adding a table
 * means changing every one of these places. The DAO is built lazily and then shared.
 */
package com.garneren.mobile.android.travelapi.crs.internal.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("CyclomaticComplexMethod", "UnusedPrivateMember", "PropertyName")
internal class CRSDatabase_Impl : CRSDatabase() {
  /**
   * Built on the first access to crsDao and reused after that. The default lazy mode synchronizes,
   * so concurrent first calls still create only one CRSDao_Impl bound to this database.
   */
  private val _crsDao: Lazy<CRSDao> = lazy {
    CRSDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 2 must match the end version of any Migration given to Room. The first identity
    // string here is also the value createAllTables writes into room_master_table, so the two
    // literals must change together.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "992af8112b71b8d2aa0ff5622f762383", "18d3873381f9ccfafbcaad1cacdef42f") {
      // Runs only for a brand-new database. These column lists must match onValidateSchema and the
      // CREATE statements in MIGRATION_1_2 exactly, otherwise an upgraded database fails
      // validation while a fresh one passes.
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CRSPromotionalBanner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bannerId` TEXT NOT NULL, `title` TEXT, `description` TEXT, `redirectionUrl` TEXT, `bannerImageUrl` TEXT, `bannerRedirectionText` TEXT, `validFrom` INTEGER, `validTo` INTEGER, `isBannerValidToDisplay` INTEGER, `creationDate` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CRSEmergencyAndDisruptionBanner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bannerId` TEXT NOT NULL, `type` TEXT NOT NULL, `title` TEXT, `description` TEXT, `redirectionUrl` TEXT, `severity` TEXT, `creationDate` INTEGER NOT NULL, `lastPublished` INTEGER, `isDismissed` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CRSPartner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `header` TEXT, `imageUrl` TEXT, `eventValue` TEXT, `redirectionUrl` TEXT, `creationDate` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single identity row, so creating the tables again overwrites
        // that row instead of adding a second one.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '992af8112b71b8d2aa0ff5622f762383')")
      }

      // Only the three entity tables are dropped; room_master_table stays in place and its row is
      // overwritten when the tables are created again.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `CRSPromotionalBanner`")
        connection.execSQL("DROP TABLE IF EXISTS `CRSEmergencyAndDisruptionBanner`")
        connection.execSQL("DROP TABLE IF EXISTS `CRSPartner`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Must run on every open so that the InvalidationTracker from createInvalidationTracker
        // can set up tracking on this connection.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
        // Clears FTS sync triggers after a migration; none of the three tables here is declared as
        // FTS.
        dropFtsSyncTriggers(connection)
      }

      // Builds the expected description of each table and compares it with what TableInfo.read
      // finds on the connection. Tables are checked in order and the method returns at the first
      // mismatch, so a broken later table is only reported once the earlier ones match. The Column
      // arguments shown are name, SQL type, not-null flag and primary-key position; id has
      // position 1 and every other column has 0, which matches the single-column key in
      // createAllTables.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsCRSPromotionalBanner: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
        _columnsCRSPromotionalBanner.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsCRSPromotionalBanner.put("bannerId", TableInfo.Column("bannerId", "TEXT", true, 0, null, 1))
        _columnsCRSPromotionalBanner.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
        _columnsCRSPromotionalBanner.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
        _columnsCRSPromotionalBanner.put("redirectionUrl", TableInfo.Column("redirectionUrl", "TEXT", false, 0, null, 1))
        _columnsCRSPromotionalBanner.put("bannerImageUrl", TableInfo.Column("bannerImageUrl", "TEXT", false, 0, null, 1))
        _columnsCRSPromotionalBanner.put("bannerRedirectionText", TableInfo.Column("bannerRedirectionText", "TEXT", false, 0, null, 1))
        _columnsCRSPromotionalBanner.put("validFrom", TableInfo.Column("validFrom", "INTEGER", false, 0, null, 1))
        _columnsCRSPromotionalBanner.put("validTo", TableInfo.Column("validTo", "INTEGER", false, 0, null, 1))
        _columnsCRSPromotionalBanner.put("isBannerValidToDisplay", TableInfo.Column("isBannerValidToDisplay", "INTEGER", false, 0, null, 1))
        _columnsCRSPromotionalBanner.put("creationDate", TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1))
        // Both sets are empty because no foreign keys or indices are expected. Adding one to the
        // CREATE statement without also adding it here makes the comparison fail.
        val _foreignKeysCRSPromotionalBanner: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesCRSPromotionalBanner: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoCRSPromotionalBanner: TableInfo = TableInfo("CRSPromotionalBanner", _columnsCRSPromotionalBanner, _foreignKeysCRSPromotionalBanner,
            _indicesCRSPromotionalBanner)
        val _existingCRSPromotionalBanner: TableInfo = TableInfo.read(connection, "CRSPromotionalBanner")
        // On a mismatch, the message names the table and its entity class, then prints the
        // expected and the found descriptions so the differing column can be spotted.
        if (!_infoCRSPromotionalBanner.equals(_existingCRSPromotionalBanner)) {
          return ValidationResult(false, """
              |CRSPromotionalBanner(com.garneren.mobile.android.travelapi.crs.entity.promotionalbanner.PromotionalBanner).
              | Expected:
              |""".trimMargin() + _infoCRSPromotionalBanner + """
              |
              | Found:
              |""".trimMargin() + _existingCRSPromotionalBanner)
        }
        val _columnsCRSEmergencyAndDisruptionBanner: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
        _columnsCRSEmergencyAndDisruptionBanner.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsCRSEmergencyAndDisruptionBanner.put("bannerId", TableInfo.Column("bannerId", "TEXT", true, 0, null, 1))
        _columnsCRSEmergencyAndDisruptionBanner.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsCRSEmergencyAndDisruptionBanner.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
        _columnsCRSEmergencyAndDisruptionBanner.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
        _columnsCRSEmergencyAndDisruptionBanner.put("redirectionUrl", TableInfo.Column("redirectionUrl", "TEXT", false, 0, null, 1))
        _columnsCRSEmergencyAndDisruptionBanner.put("severity", TableInfo.Column("severity", "TEXT", false, 0, null, 1))
        _columnsCRSEmergencyAndDisruptionBanner.put("creationDate", TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1))
        _columnsCRSEmergencyAndDisruptionBanner.put("lastPublished", TableInfo.Column("lastPublished", "INTEGER", false, 0, null, 1))
        // isDismissed is NOT NULL here, unlike the nullable isBannerValidToDisplay flag, so the
        // existing column must also reject nulls for validation to pass.
        _columnsCRSEmergencyAndDisruptionBanner.put("isDismissed", TableInfo.Column("isDismissed", "INTEGER", true, 0, null, 1))
        val _foreignKeysCRSEmergencyAndDisruptionBanner: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesCRSEmergencyAndDisruptionBanner: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoCRSEmergencyAndDisruptionBanner: TableInfo = TableInfo("CRSEmergencyAndDisruptionBanner", _columnsCRSEmergencyAndDisruptionBanner,
            _foreignKeysCRSEmergencyAndDisruptionBanner, _indicesCRSEmergencyAndDisruptionBanner)
        val _existingCRSEmergencyAndDisruptionBanner: TableInfo = TableInfo.read(connection,
            "CRSEmergencyAndDisruptionBanner")
        if (!_infoCRSEmergencyAndDisruptionBanner.equals(_existingCRSEmergencyAndDisruptionBanner)) {
          return ValidationResult(false, """
              |CRSEmergencyAndDisruptionBanner(com.garneren.mobile.android.travelapi.crs.entity.banner.EmergencyAndDisruptionBanner).
              | Expected:
              |""".trimMargin() + _infoCRSEmergencyAndDisruptionBanner + """
              |
              | Found:
              |""".trimMargin() + _existingCRSEmergencyAndDisruptionBanner)
        }
        val _columnsCRSPartner: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
        _columnsCRSPartner.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsCRSPartner.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
        _columnsCRSPartner.put("header", TableInfo.Column("header", "TEXT", false, 0, null, 1))
        _columnsCRSPartner.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1))
        _columnsCRSPartner.put("eventValue", TableInfo.Column("eventValue", "TEXT", false, 0, null, 1))
        _columnsCRSPartner.put("redirectionUrl", TableInfo.Column("redirectionUrl", "TEXT", false, 0, null, 1))
        _columnsCRSPartner.put("creationDate", TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1))
        val _foreignKeysCRSPartner: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesCRSPartner: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoCRSPartner: TableInfo = TableInfo("CRSPartner", _columnsCRSPartner, _foreignKeysCRSPartner, _indicesCRSPartner)
        val _existingCRSPartner: TableInfo = TableInfo.read(connection, "CRSPartner")
        if (!_infoCRSPartner.equals(_existingCRSPartner)) {
          return ValidationResult(false, """
              |CRSPartner(com.garneren.mobile.android.travelapi.crs.entity.partner.Partner).
              | Expected:
              |""".trimMargin() + _infoCRSPartner + """
              |
              | Found:
              |""".trimMargin() + _existingCRSPartner)
        }
        // Reached only when all three tables matched.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Tracks exactly the three entity tables. There are no FTS shadow tables or views, so both maps
   * stay empty.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf<String, Set<String>>()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "CRSPromotionalBanner",
        "CRSEmergencyAndDisruptionBanner", "CRSPartner")
  }

  /**
   * Deletes all rows from the three tables but keeps the tables themselves. The false argument
   * tells performClear there are no foreign keys to handle, since none are declared.
   */
  public override fun clearAllTables() {
    super.performClear(false, "CRSPromotionalBanner", "CRSEmergencyAndDisruptionBanner",
        "CRSPartner")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf<KClass<*>, List<KClass<*>>>()
    // Maps the DAO to the converter classes its implementation requires, so Room can check that
    // each converter was supplied.
    _typeConvertersMap.put(CRSDao::class, CRSDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf<KClass<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * No auto migrations are declared, so any version change must be covered by a hand-written
   * Migration such as MIGRATION_1_2.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every read returns the same lazily built DAO.
   */
  override val crsDao: CRSDao get() = _crsDao.value
}
