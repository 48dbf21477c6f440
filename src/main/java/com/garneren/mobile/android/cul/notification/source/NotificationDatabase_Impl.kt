/*
 * Describes a Room database with two tables, one keyed by link and one by customerId, and hands
 * out one lazily built notification DAO. On open, the delegate creates any missing tables and
 * stores the identity hash. It then checks that both live tables match the expected columns and
 * starts the invalidation tracker. The table list is repeated in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so a new entity must be added to
 * each.
 */
package com.garneren.mobile.android.cul.notification.source

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("unchecked_cast", "LocalVariableName")
internal class NotificationDatabase_Impl : NotificationDatabase() {
  /**
   * Built on the first getNotificationDao call and reused afterwards, so every caller shares one
   * DAO bound to this database.
   */
  private val notificationDaoHolder: Lazy<NotificationDao> = lazy {
    NotificationDao_Impl(this)
  }

  /**
   * Returns an empty list, so no automatic migration is offered for any schema version change.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
      mutableListOf()

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is schema version 2; the identity hash that follows is the same one
    // createAllTables writes into room_master_table, and Room compares the stored value with it on
    // open.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "9b89c3bce3f65b93a081b774dd29def4", "69883e1c8b7128eb6be922dfc7e7dd6f") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // CREATE TABLE IF NOT EXISTS leaves existing tables and rows untouched; every column is
        // NOT NULL and each table's primary key is its single text column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PushSubscriptionLinkInfo` (`link` TEXT NOT NULL, `optIn` INTEGER NOT NULL, `callCount` INTEGER NOT NULL, `callSuccess` INTEGER NOT NULL, `limitValidity` INTEGER NOT NULL, PRIMARY KEY(`link`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PushSubscriptionUserInfo` (`customerId` TEXT NOT NULL, `subscriptionEnabled` INTEGER NOT NULL, `callSuccess` INTEGER NOT NULL, PRIMARY KEY(`customerId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps one row in room_master_table, so recreating the
        // tables overwrites the stored hash instead of adding a row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9b89c3bce3f65b93a081b774dd29def4')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Drops only the two entity tables; room_master_table stays.
        connection.execSQL("DROP TABLE IF EXISTS `PushSubscriptionLinkInfo`")
        connection.execSQL("DROP TABLE IF EXISTS `PushSubscriptionUserInfo`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Registers each opened connection with the invalidation tracker, which lets observers of
        // the two tables hear about later writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Expected shape of the link table: the third Column argument marks the column not null,
        // and the fourth is its primary key position, 1 for link and 0 for the rest.
        val _columnsPushSubscriptionLinkInfo: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        _columnsPushSubscriptionLinkInfo.put("link", Column("link", "TEXT", true, 1, null,
            1))
        _columnsPushSubscriptionLinkInfo.put("optIn", Column("optIn", "INTEGER", true, 0, null,
            1))
        _columnsPushSubscriptionLinkInfo.put("callCount", Column("callCount", "INTEGER", true, 0,
            null, 1))
        _columnsPushSubscriptionLinkInfo.put("callSuccess", Column("callSuccess", "INTEGER", true,
            0, null, 1))
        _columnsPushSubscriptionLinkInfo.put("limitValidity", Column("limitValidity", "INTEGER",
            true, 0, null, 1))
        val _foreignKeysPushSubscriptionLinkInfo: MutableSet<ForeignKey> = mutableSetOf()
        val _indicesPushSubscriptionLinkInfo: MutableSet<Index> = mutableSetOf()
        val _infoPushSubscriptionLinkInfo: TableInfo = TableInfo("PushSubscriptionLinkInfo",
            _columnsPushSubscriptionLinkInfo, _foreignKeysPushSubscriptionLinkInfo,
            _indicesPushSubscriptionLinkInfo)
        val _existingPushSubscriptionLinkInfo: TableInfo = TableInfo.read(connection,
            "PushSubscriptionLinkInfo")
        // TableInfo.read reflects the table on disk; any difference in columns, types,
        // nullability, keys or indices fails equals and returns an invalid result printing both
        // shapes, before the user table is checked.
        if (!_infoPushSubscriptionLinkInfo.equals(_existingPushSubscriptionLinkInfo)) {
          return ValidationResult(false, """
              |PushSubscriptionLinkInfo(com.garneren.mobile.android.cul.notification.model.PushSubscriptionLinkInfo).
              | Expected:
              |""".trimMargin() + _infoPushSubscriptionLinkInfo + """
              |
              | Found:
              |""".trimMargin() + _existingPushSubscriptionLinkInfo)
        }
        // Same check for the user table, reached only when the link table matched.
        val _columnsPushSubscriptionUserInfo: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        _columnsPushSubscriptionUserInfo.put("customerId", Column("customerId", "TEXT", true, 1,
            null, 1))
        _columnsPushSubscriptionUserInfo.put("subscriptionEnabled",
            Column("subscriptionEnabled", "INTEGER", true, 0, null, 1))
        _columnsPushSubscriptionUserInfo.put("callSuccess", Column("callSuccess", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysPushSubscriptionUserInfo: MutableSet<ForeignKey> = mutableSetOf()
        val _indicesPushSubscriptionUserInfo: MutableSet<Index> = mutableSetOf()
        val _infoPushSubscriptionUserInfo: TableInfo = TableInfo("PushSubscriptionUserInfo",
            _columnsPushSubscriptionUserInfo, _foreignKeysPushSubscriptionUserInfo,
            _indicesPushSubscriptionUserInfo)
        val _existingPushSubscriptionUserInfo: TableInfo = TableInfo.read(connection,
            "PushSubscriptionUserInfo")
        if (!_infoPushSubscriptionUserInfo.equals(_existingPushSubscriptionUserInfo)) {
          return ValidationResult(false, """
              |PushSubscriptionUserInfo(com.garneren.mobile.android.cul.notification.model.PushSubscriptionUserInfo).
              | Expected:
              |""".trimMargin() + _infoPushSubscriptionUserInfo + """
              |
              | Found:
              |""".trimMargin() + _existingPushSubscriptionUserInfo)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty because no shadow tables or views are declared; only the two named
    // tables are tracked.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "PushSubscriptionLinkInfo",
        "PushSubscriptionUserInfo")
  }

  public override fun clearAllTables() {
    // False tells the base class that neither table has foreign keys, so both are cleared without
    // adjusting foreign key enforcement.
    super.performClear(false, "PushSubscriptionLinkInfo", "PushSubscriptionUserInfo")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Lists the type converters the DAO reports needing, so the database can check that they were
    // supplied.
    _typeConvertersMap.put(NotificationDao::class, NotificationDao_Impl.getRequiredTypeConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun getNotificationDao(): NotificationDao = notificationDaoHolder.value
}
