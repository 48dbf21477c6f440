/*
 * Implements the push-notification database around the single PushNotificationEntity table. The
 * open delegate creates the table and the identity record, drops the table for a reset, starts
 * invalidation tracking on each open, and checks the live columns against the expected ones. One
 * DAO is built lazily and shared, and no migrations or converters of its own are declared.
 */
package com.garneren.mobile.android.cul.inbox.source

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

@Suppress("ANNOTATION_CANNOT_BE_APPLIED_1_9", "DEPRECATION")
public class PushNotificationDatabase_Impl : PushNotificationDatabase() {
  /**
   * Built on first use and then reused; Kotlin's default lazy is synchronized, so concurrent first
   * callers share one instance.
   */
  private val daoLazy: Lazy<PushNotificationDao> = lazy {
    PushNotificationDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1 matches the @Database annotation, and the first hash is the same identity
    // hash written into room_master_table below.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "455fc12c5d32dd398d863c5bdf1a62c4", "32a19f6eedd01b1eea153b1da6a85a8c") {
      public override fun createAllTables(connection: SQLiteConnection): Unit {
        // Only id and isRead are NOT NULL; isRead is kept as an INTEGER, which the DAO's unread
        // count compares with 0.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PushNotificationEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `content` TEXT, `receiveTime` TEXT, `richPushUrl` TEXT, `imageUrl` TEXT, `buttonActionStr` TEXT, `isRead` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed key 42 keeps room_master_table at one row even when the
        // tables are created again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '455fc12c5d32dd398d863c5bdf1a62c4')")
      }

      // Drops only the entity table; room_master_table survives, and its row is overwritten when
      // createAllTables runs again.
      public override fun dropAllTables(connection: SQLiteConnection): Unit {
        connection.execSQL("DROP TABLE IF EXISTS `PushNotificationEntity`")
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onOpen(connection: SQLiteConnection): Unit {
        // Must run on every open so that table changes reach the invalidation tracker and the
        // DAO's Flows.
        internalInitInvalidationTracker(connection)
      }

      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      // Builds the expected TableInfo, reads the actual one from the connection and compares them;
      // a differing column name, type, nullability or key position fails.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsPushNotificationEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id is INTEGER, not null and at primary-key position 1; the other columns use position 0,
        // meaning they are not part of the key.
        _columnsPushNotificationEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushNotificationEntity.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushNotificationEntity.put("content", TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushNotificationEntity.put("receiveTime", TableInfo.Column("receiveTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushNotificationEntity.put("richPushUrl", TableInfo.Column("richPushUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushNotificationEntity.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushNotificationEntity.put("buttonActionStr", TableInfo.Column("buttonActionStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushNotificationEntity.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPushNotificationEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPushNotificationEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPushNotificationEntity: TableInfo = TableInfo("PushNotificationEntity", _columnsPushNotificationEntity, _foreignKeysPushNotificationEntity, _indicesPushNotificationEntity)
        val _existingPushNotificationEntity: TableInfo = read(connection, "PushNotificationEntity")
        if (!_infoPushNotificationEntity.equals(_existingPushNotificationEntity)) {
          // Fails with a message that prints the expected table info and then the found one, so
          // the mismatch can be compared.
          return RoomOpenDelegate.ValidationResult(false, """
              |PushNotificationEntity(com.garneren.mobile.android.cul.inbox.model.PushNotificationEntity).
              | Expected:
              |""".trimMargin() + _infoPushNotificationEntity + """
              |
              | Found:
              |""".trimMargin() + _existingPushNotificationEntity)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // There are no shadow or view tables, so only writes to PushNotificationEntity trigger
    // invalidation.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "PushNotificationEntity")
  }

  public override fun clearAllTables(): Unit {
    // Deletes the rows of the one entity table while keeping its schema.
    super.performClear(false, "PushNotificationEntity")
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // The schema is at version 1 with no auto-migrations, so the list stays empty.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The DAO's required converter classes come from its implementation, keyed by the DAO
    // interface.
    _typeConvertersMap.put(PushNotificationDao::class, PushNotificationDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecs: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecs
  }

  /**
   * Every call returns the same lazily built DAO.
   */
  public override fun getPushNotificationDao(): PushNotificationDao = daoLazy.value
}
