/*
 * Implements the Room database for a single Alarm table and supplies its DAO. Room drives the
 * delegate returned by createOpenDelegate: createAllTables builds a fresh database,
 * onValidateSchema compares the on-disk Alarm table with the expected columns, onPreMigrate runs
 * before migrations, and onOpen starts invalidation tracking. The identity hash stored in
 * room_master_table is the first hash given to the delegate, so Room can tell whether the schema
 * on disk matches this one. Invalidation tracking and clearAllTables both cover only the Alarm
 * table.
 */
package com.garneren.mobile.android.cul.alarm.source

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
class AlarmDatabase_Impl : AlarmDatabase() {
  /**
   * The DAO is built on the first alarmDao() call with this database and reused for every later
   * call.
   */
  private val _alarmDao: Lazy<AlarmDao> = lazy { AlarmDao_Impl(this) }

  override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1; the first hash must equal the identity_hash that createAllTables writes
    // into room_master_table.
    val _delegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "29031e390318837282eeddadcf1ee015",
        "9c7ebad9e7ce4966e35726de8d2721d4") {
      override fun createAllTables(connection: SQLiteConnection) {
        // Only triggered and noticed are NOT NULL, and id is a nullable INTEGER primary key;
        // onValidateSchema must describe exactly these columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Alarm` (`id` INTEGER, `type` TEXT, `startDate` INTEGER, `expirationDate` INTEGER, `triggered` INTEGER NOT NULL, `noticed` INTEGER NOT NULL, `linkedObject` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps room_master_table at one row, so running this
        // again overwrites the hash instead of adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '29031e390318837282eeddadcf1ee015')")
      }

      override fun dropAllTables(connection: SQLiteConnection) {
        // Only Alarm is dropped; room_master_table stays in place.
        connection.execSQL("DROP TABLE IF EXISTS `Alarm`")
      }

      override fun onCreate(connection: SQLiteConnection) {
      }

      override fun onOpen(connection: SQLiteConnection) {
        // Sets up change tracking on this connection so observers of Alarm are notified after
        // writes.
        internalInitInvalidationTracker(connection)
      }

      override fun onPostMigrate(connection: SQLiteConnection) {
      }

      override fun onPreMigrate(connection: SQLiteConnection) {
        // Clears full-text-search sync triggers before migrating, although this schema declares no
        // shadow tables.
        dropFtsSyncTriggers(connection)
      }

      override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsAlarm: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, type, notNull, primary key position and default; id alone has
        // position 1, and every other column uses 0.
        _columnsAlarm.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlarm.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlarm.put("startDate", TableInfo.Column("startDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlarm.put("expirationDate", TableInfo.Column("expirationDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlarm.put("triggered", TableInfo.Column("triggered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlarm.put("noticed", TableInfo.Column("noticed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlarm.put("linkedObject", TableInfo.Column("linkedObject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAlarm: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAlarm: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAlarm: TableInfo = TableInfo("Alarm", _columnsAlarm, _foreignKeysAlarm, _indicesAlarm)
        // Reads the Alarm table's actual layout from the open connection for comparison.
        val _existingAlarm: TableInfo = TableInfo.read(connection, "Alarm")
        // Any mismatch in columns, types, nullability, keys, foreign keys or indices fails
        // validation, and the message prints both the expected and the found layout.
        if (!_infoAlarm.equals(_existingAlarm)) {
          return ValidationResult(false, """
              |Alarm(com.garneren.mobile.android.cul.alarm.model.Alarm).
              | Expected:
              |""".trimMargin() + _infoAlarm + """
              |
              | Found:
              |""".trimMargin() + _existingAlarm)
        }
        return ValidationResult(true, null)
      }
    }
    return _delegate
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // No shadow tables and no views, so only Alarm is observed.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Alarm")
  }

  override fun clearAllTables() {
    super.performClear(false, "Alarm")
  }

  override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    return buildMap<KClass<*>, List<KClass<*>>> {
      // Maps the DAO interface to the type converters its implementation reports it needs.
      val _alarmDao__alarmDao: List<KClass<*>> = AlarmDao_Impl.Companion.getRequiredConverters()
      put(AlarmDao::class, _alarmDao__alarmDao)
    }
  }

  override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    return mutableSetOf<KClass<out AutoMigrationSpec>>()
  }

  override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  override fun alarmDao(): AlarmDao = _alarmDao.value
}
