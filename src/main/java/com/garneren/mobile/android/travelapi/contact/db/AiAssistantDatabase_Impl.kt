/*
 * Builds the concrete AiAssistantDatabase for Room. Its open delegate creates, drops and validates
 * the single AiAssistantTopic table, plus room_master_table, which holds the schema identity hash.
 * The invalidation tracker watches that same table. When the file is opened, onValidateSchema
 * compares the expected column layout with what SQLite reports and returns both layouts on a
 * mismatch. No type converters, auto-migrations or migration specs are registered. The one DAO
 * instance is created lazily and shared by every caller of getAiAssistantDao.
 */
package com.garneren.mobile.android.travelapi.contact.db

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

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION")
internal class AiAssistantDatabase_Impl : AiAssistantDatabase() {
  /**
   * lazy builds a single AiAssistantDao_Impl on first access and then reuses it.
   */
  private val daoLazy: Lazy<AiAssistantDao> = lazy {
    AiAssistantDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 must match the version in the @Database annotation; the first hash is the one
    // createAllTables writes into room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "37ec32e56d3e8b1c34e79af4501cf6da", "5bf87944607bf7763da1e674885ec207") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The column list and NOT NULL flags must match the insert adapter and onValidateSchema,
        // or opening the database fails validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AiAssistantTopic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `downloadDate` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // A fixed id of 42 with INSERT OR REPLACE keeps exactly one row holding the identity hash,
        // however often this runs.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '37ec32e56d3e8b1c34e79af4501cf6da')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only the topic table is dropped. This runs when the schema is rebuilt, as under the
        // destructive migration fallback chosen where the database is built.
        connection.execSQL("DROP TABLE IF EXISTS `AiAssistantTopic`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // The invalidation tracker is set up on every open so that table-change notifications work
        // for this connection.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Any full-text-search sync triggers are removed before migrating; this schema declares no
        // full-text tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsAiAssistantTopic: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, SQLite type, not-null flag, primary-key position (1 for id, 0
        // for columns outside the key) and default value.
        _columnsAiAssistantTopic.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAiAssistantTopic.put("code", TableInfo.Column("code", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAiAssistantTopic.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAiAssistantTopic.put("downloadDate", TableInfo.Column("downloadDate", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAiAssistantTopic: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAiAssistantTopic: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAiAssistantTopic: TableInfo = TableInfo("AiAssistantTopic", _columnsAiAssistantTopic,
            _foreignKeysAiAssistantTopic, _indicesAiAssistantTopic)
        val _existingAiAssistantTopic: TableInfo = read(connection, "AiAssistantTopic")
        // The comparison covers columns, foreign keys and indices. A stored table missing
        // downloadDate, for example, fails here, and the message shows the expected and the found
        // layout.
        if (!_infoAiAssistantTopic.equals(_existingAiAssistantTopic)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |AiAssistantTopic(com.garneren.mobile.android.travelapi.contact.entity.aiassistantopic.AiAssistantTopic).
              | Expected:
              |""".trimMargin() + _infoAiAssistantTopic + """
              |
              | Found:
              |""".trimMargin() + _existingAiAssistantTopic)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only AiAssistantTopic is observed; with no shadow or view tables, both maps stay empty.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "AiAssistantTopic")
  }

  public override fun clearAllTables() {
    // Deletes every row of the topic table; false is passed because the schema declares no foreign
    // keys.
    super.performClear(false, "AiAssistantTopic")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Maps the DAO to its converter list, which is empty.
    _typeConvertersMap.put(AiAssistantDao::class, AiAssistantDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    // Stays empty to match autoMigrations = [] in the @Database annotation.
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // No auto-migrations are generated, so an upgrade relies on the migration setup of the
    // database builder.
    return _autoMigrations
  }

  /**
   * Every call returns the same lazily created DAO.
   */
  public override fun getAiAssistantDao(): AiAssistantDao = daoLazy.value
}
