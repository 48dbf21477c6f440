/*
 * Implements HomepageDatabase for Room around one table, CONFIG_CARD, and hands out a single
 * lazily built CardConfigDao. On open, Room uses the delegate from createOpenDelegate. Its
 * createAllTables builds the table and the identity row, onValidateSchema compares the expected
 * columns with those read from the file, and onOpen starts the invalidation tracker that
 * createInvalidationTracker sets up to watch CONFIG_CARD. The identity hash passed to the delegate
 * is the same string inserted into room_master_table, so the two must change together.
 */
package com.garneren.mobile.android.homepage.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.garneren.mobile.android.homepage.database.dao.CardConfigDao
import com.garneren.mobile.android.homepage.database.dao.CardConfigDao_Impl
import kotlin.reflect.KClass

internal class HomepageDatabase_Impl : HomepageDatabase() {
  /**
   * Built on the first getCardConfigDao call and reused afterwards; Kotlin's default lazy is
   * synchronized, so concurrent callers all get the same DAO instance.
   */
  private val cardConfigDaoLazy: Lazy<CardConfigDao> = lazy {
    CardConfigDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 must equal the version in the @Database annotation, and the first hash is compared
    // with the one stored in room_master_table when an existing file is opened.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "3fddc738675499f08e0769f24c44f6ac",
        "92efa8eb330dafa65ca30c9b175119ce") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CONFIG_CARD` (`identifier` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `visible` INTEGER NOT NULL, PRIMARY KEY(`identifier`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row id 42 holds the identity hash, and INSERT OR REPLACE keeps it a single row even if
        // this runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3fddc738675499f08e0769f24c44f6ac')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `CONFIG_CARD`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        this@HomepageDatabase_Impl.internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsConfigCard: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, SQL type, not-null flag and primary-key position: identifier is
        // NOT NULL at position 1, the only key column, while 0 marks the other columns as outside
        // the key.
        _columnsConfigCard.put("identifier", TableInfo.Column("identifier", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfigCard.put("creationDate", TableInfo.Column("creationDate", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConfigCard.put("visible", TableInfo.Column("visible", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConfigCard: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesConfigCard: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoConfigCard: TableInfo = TableInfo("CONFIG_CARD", _columnsConfigCard,
            _foreignKeysConfigCard, _indicesConfigCard)
        val _existingConfigCard: TableInfo = TableInfo.read(connection, "CONFIG_CARD")
        // Any difference in columns, foreign keys or indices, such as a file without the visible
        // column, fails validation with a message showing the expected and found table.
        if (!_infoConfigCard.equals(_existingConfigCard)) {
          return ValidationResult(false, """
              |CONFIG_CARD(com.garneren.mobile.android.homepage.database.entity.ConfigCard).
              | Expected:
              |""".trimMargin() + _infoConfigCard + """
              |
              | Found:
              |""".trimMargin() + _existingConfigCard)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "CONFIG_CARD")
  }

  public override fun clearAllTables() {
    // The false argument tells performClear there are no foreign keys to handle, matching the
    // empty foreign-key set used in validation.
    super.performClear(false, "CONFIG_CARD")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(CardConfigDao::class, CardConfigDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getCardConfigDao(): CardConfigDao = cardConfigDaoLazy.value
}
