/*
 * Supplies the concrete Room database for analytics events. Its open delegate creates the
 * AnalyticsEvent table and Room's master table and records the schema identity string. On every
 * open it checks that the stored table matches the expected columns before the database is used.
 * The DAO is created lazily on first access and is bound to this database. Invalidation tracking,
 * clearing, and the type converter and auto-migration hooks all cover the single AnalyticsEvent
 * table, with no migrations or specs.
 */
package com.garneren.mobile.android.cul.analytics.loggingapp

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class AnalyticsEventDatabase_Impl : AnalyticsEventDatabase() {
  /**
   * Built once on first access; later reads return the same instance.
   */
  private val _analyticsEventDao: Lazy<AnalyticsEventDao> = lazy {
    AnalyticsEventDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 matches the @Database annotation, and the first string is the same value written
    // into room_master_table below.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "63b814d710f322562b0d465054257e57", "a9347591ff64f978f379090220ef91e2") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // timeStamp is INTEGER NOT NULL so it can hold epoch milliseconds. eventParameters is TEXT
        // so it can hold the JSON map. id is the TEXT primary key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AnalyticsEvent` (`id` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `eventKey` TEXT, `screenName` TEXT, `activityClass` TEXT, `eventParameters` TEXT, `userPropertyKey` TEXT, `userPropertyValue` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single identity row under a fixed id, rewriting it whenever
        // the tables are created again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '63b814d710f322562b0d465054257e57')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only the entity table is dropped; room_master_table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `AnalyticsEvent`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Hooks the invalidation tracker into the newly opened connection.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
        // Clears full-text search sync triggers after a migration.
        dropFtsSyncTriggers(connection)
      }

      // Builds the expected table description and compares it with the one read from the open
      // database. Any difference in columns, types, nullability, primary key position, foreign
      // keys or indices fails validation, and the message shows both descriptions.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsAnalyticsEvent: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, type, not-null flag, primary key position (1 for id, 0 for every
        // non-key column) and default value (none here).
        _columnsAnalyticsEvent.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvent.put("timeStamp", TableInfo.Column("timeStamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvent.put("eventKey", TableInfo.Column("eventKey", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvent.put("screenName", TableInfo.Column("screenName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvent.put("activityClass", TableInfo.Column("activityClass", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvent.put("eventParameters", TableInfo.Column("eventParameters", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvent.put("userPropertyKey", TableInfo.Column("userPropertyKey", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvent.put("userPropertyValue", TableInfo.Column("userPropertyValue", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAnalyticsEvent: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAnalyticsEvent: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAnalyticsEvent: TableInfo = TableInfo("AnalyticsEvent", _columnsAnalyticsEvent,
            _foreignKeysAnalyticsEvent, _indicesAnalyticsEvent)
        val _existingAnalyticsEvent: TableInfo = read(connection, "AnalyticsEvent")
        // For example, if an installed table lacked eventParameters, the read description would
        // differ and validation would report false with the expected and found tables.
        if (!_infoAnalyticsEvent.equals(_existingAnalyticsEvent)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |AnalyticsEvent(com.garneren.mobile.android.cul.analytics.loggingapp.AnalyticsEvent).
              | Expected:
              |""".trimMargin() + _infoAnalyticsEvent + """
              |
              | Found:
              |""".trimMargin() + _existingAnalyticsEvent)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // No shadow or view tables exist, so only AnalyticsEvent is tracked.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "AnalyticsEvent")
  }

  public override fun clearAllTables() {
    // The false flag states that the schema has no foreign keys; every row of AnalyticsEvent is
    // deleted.
    super.performClear(false, "AnalyticsEvent")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf<KClass<*>, List<KClass<*>>>()
    // The DAO's dependency list is empty, so no converter instances have to be provided when the
    // database is built.
    _typeConvertersMap.put(AnalyticsEventDao::class, AnalyticsEventDao_Impl.getDependencies())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> =
        mutableSetOf<KClass<out AutoMigrationSpec>>()
    // No auto-migration specs exist for this schema.
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // Returns no automatic migrations, since the schema has only version 1.
    return _autoMigrations
  }
}
