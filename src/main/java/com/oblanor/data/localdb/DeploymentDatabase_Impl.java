/*
 * Implements DeploymentDatabase on Room by creating, validating and dropping four tables
 * (form_entity, form_rules_entity, feedback_entity, sync_metadata_entity), tracking writes to
 * them, and handing out one lazily built instance of each DAO. createOpenHelper plugs a
 * RoomOpenHelper delegate into the SQLite open helper built from the supplied configuration. That
 * delegate creates the tables on a fresh database, compares the live schema with the expected
 * column layout in onValidateSchema, and on open stores the database and starts the invalidation
 * tracker. The same four table names recur in the DDL, the drop list, validation, the invalidation
 * tracker and clearAllTables, so a table added or renamed has to change in all of them together.
 */
package com.oblanor.data.localdb;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeploymentDatabase_Impl extends DeploymentDatabase {
  // Holds the DeploymentDao once built; volatile so the double-checked locking in getDeploymentDao
  // publishes a fully constructed instance to other threads.
  private volatile DeploymentDao _deploymentDao;

  // Same lazily built, volatile holder pattern as _deploymentDao, for the SyncDao.
  private volatile SyncDao _syncDao;

  // Builds the open helper whose callback drives creation, validation, migration hooks and open
  // handling for this database; the version 13 given to the delegate is what RoomOpenHelper
  // compares with the stored schema version.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // localID is the text primary key; only localID, themeVariants and dateTimeFormAdded are
        // NOT NULL, and onValidateSchema expects exactly these flags.
        db.execSQL("CREATE TABLE IF NOT EXISTS `form_entity` (`localID` TEXT NOT NULL, `blockRules` TEXT, `blocks` TEXT, `cip` TEXT, `errors` TEXT, `host` TEXT, `layout` TEXT, `pageMap` TEXT, `streamProperties` TEXT, `requiredMap` TEXT, `sendOptions` TEXT, `surveyKey` TEXT, `text` TEXT, `theme` TEXT, `themeCustomLight` TEXT, `themeCustomDark` TEXT, `themeVariants` TEXT NOT NULL, `dateTimeFormAdded` TEXT NOT NULL, PRIMARY KEY(`localID`))");
        // Primary key is localId (lower-case d, unlike form_entity's localID); session is a NOT
        // NULL INTEGER while isWebView is a nullable INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `form_rules_entity` (`localId` TEXT NOT NULL, `rule_id` TEXT NOT NULL, `form_key` TEXT NOT NULL, `percentage` TEXT, `trigger` TEXT NOT NULL, `session` INTEGER NOT NULL, `target` TEXT, `date` TEXT, `clock` TEXT, `isWebView` INTEGER, `shownTimestamp` TEXT, `events` TEXT NOT NULL, `domain` TEXT NOT NULL, PRIMARY KEY(`localId`))");
        // id has AUTOINCREMENT but no NOT NULL, so inserting a null id lets SQLite assign it;
        // validation accordingly marks id as not required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `feedback_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `feedback` TEXT NOT NULL)");
        // id has no AUTOINCREMENT, so callers must supply it; SyncDao_Impl's upsert relies on this
        // id to find an existing row to update.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sync_metadata_entity` (`id` INTEGER NOT NULL, `lastFetch` TEXT NOT NULL, `deploymentRulesCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table stores the identity hash that RoomOpenHelper reads back on later
        // opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, overwriting the hash instead of
        // adding rows on repeated creation.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e692c6e6421e169b56eed00196dfa731')");
      }

      // Drops all four tables before telling callbacks about the destructive migration, so
      // onDestructiveMigration sees a database with these tables already gone.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `form_entity`");
        db.execSQL("DROP TABLE IF EXISTS `form_rules_entity`");
        db.execSQL("DROP TABLE IF EXISTS `feedback_entity`");
        db.execSQL("DROP TABLE IF EXISTS `sync_metadata_entity`");
        // mCallbacks is copied to a local and null-checked because it stays null when no callbacks
        // were registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Only forwards onCreate to registered callbacks; the tables themselves are made in
      // createAllTables.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // mDatabase is set and the invalidation tracker initialised before user callbacks run, so a
      // callback that queries through this database finds it already wired for change tracking.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Removes Room's FTS sync triggers before migrations run.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing is needed after a migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each table in turn with its expected TableInfo and returns an invalid result
      // carrying an Expected/Found dump at the first mismatch, so later tables are not checked
      // once one fails.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsFormEntity = new HashMap<String, TableInfo.Column>(18);
        // Column arguments are name, SQL type, notNull, primary-key position (1 for the first key
        // column, 0 for none) and default value; localID is TEXT, NOT NULL and first in the key.
        _columnsFormEntity.put("localID", new TableInfo.Column("localID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("blockRules", new TableInfo.Column("blockRules", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("blocks", new TableInfo.Column("blocks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("cip", new TableInfo.Column("cip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("errors", new TableInfo.Column("errors", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("host", new TableInfo.Column("host", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("pageMap", new TableInfo.Column("pageMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("streamProperties", new TableInfo.Column("streamProperties", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("requiredMap", new TableInfo.Column("requiredMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("sendOptions", new TableInfo.Column("sendOptions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("surveyKey", new TableInfo.Column("surveyKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("theme", new TableInfo.Column("theme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("themeCustomLight", new TableInfo.Column("themeCustomLight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("themeCustomDark", new TableInfo.Column("themeCustomDark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("themeVariants", new TableInfo.Column("themeVariants", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("dateTimeFormAdded", new TableInfo.Column("dateTimeFormAdded", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Foreign keys and indices are expected to be empty, so adding an index to the table
        // without also adding it here makes the equals check fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFormEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFormEntity = new TableInfo("form_entity", _columnsFormEntity, _foreignKeysFormEntity, _indicesFormEntity);
        // TableInfo.read inspects the real table on disk so that the comparison below uses what
        // SQLite actually holds.
        final TableInfo _existingFormEntity = TableInfo.read(db, "form_entity");
        if (!_infoFormEntity.equals(_existingFormEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "form_entity(com.oblanor.data.localdb.model.FormEntity).\n"
                  + " Expected:\n" + _infoFormEntity + "\n"
                  + " Found:\n" + _existingFormEntity);
        }
        // Capacity 13 matches the 13 columns declared for form_rules_entity.
        final HashMap<String, TableInfo.Column> _columnsFormRulesEntity = new HashMap<String, TableInfo.Column>(13);
        _columnsFormRulesEntity.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("rule_id", new TableInfo.Column("rule_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("form_key", new TableInfo.Column("form_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("percentage", new TableInfo.Column("percentage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("trigger", new TableInfo.Column("trigger", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("session", new TableInfo.Column("session", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("target", new TableInfo.Column("target", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("clock", new TableInfo.Column("clock", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("isWebView", new TableInfo.Column("isWebView", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("shownTimestamp", new TableInfo.Column("shownTimestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("events", new TableInfo.Column("events", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("domain", new TableInfo.Column("domain", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormRulesEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFormRulesEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFormRulesEntity = new TableInfo("form_rules_entity", _columnsFormRulesEntity, _foreignKeysFormRulesEntity, _indicesFormRulesEntity);
        final TableInfo _existingFormRulesEntity = TableInfo.read(db, "form_rules_entity");
        if (!_infoFormRulesEntity.equals(_existingFormRulesEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "form_rules_entity(com.oblanor.data.localdb.model.FormRuleEntity).\n"
                  + " Expected:\n" + _infoFormRulesEntity + "\n"
                  + " Found:\n" + _existingFormRulesEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsFeedbackEntity = new HashMap<String, TableInfo.Column>(2);
        // notNull is false here because the DDL declares `id INTEGER PRIMARY KEY AUTOINCREMENT`
        // without NOT NULL; flipping either side alone fails validation.
        _columnsFeedbackEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedbackEntity.put("feedback", new TableInfo.Column("feedback", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedbackEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedbackEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedbackEntity = new TableInfo("feedback_entity", _columnsFeedbackEntity, _foreignKeysFeedbackEntity, _indicesFeedbackEntity);
        final TableInfo _existingFeedbackEntity = TableInfo.read(db, "feedback_entity");
        if (!_infoFeedbackEntity.equals(_existingFeedbackEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "feedback_entity(com.oblanor.data.localdb.model.FeedbackEntity).\n"
                  + " Expected:\n" + _infoFeedbackEntity + "\n"
                  + " Found:\n" + _existingFeedbackEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsSyncMetadataEntity = new HashMap<String, TableInfo.Column>(3);
        // Unlike feedback_entity, this id is NOT NULL and the sole primary key column.
        _columnsSyncMetadataEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncMetadataEntity.put("lastFetch", new TableInfo.Column("lastFetch", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncMetadataEntity.put("deploymentRulesCount", new TableInfo.Column("deploymentRulesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncMetadataEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncMetadataEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncMetadataEntity = new TableInfo("sync_metadata_entity", _columnsSyncMetadataEntity, _foreignKeysSyncMetadataEntity, _indicesSyncMetadataEntity);
        final TableInfo _existingSyncMetadataEntity = TableInfo.read(db, "sync_metadata_entity");
        if (!_infoSyncMetadataEntity.equals(_existingSyncMetadataEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_metadata_entity(com.oblanor.data.localdb.model.SyncMetadataEntity).\n"
                  + " Expected:\n" + _infoSyncMetadataEntity + "\n"
                  + " Found:\n" + _existingSyncMetadataEntity);
        }
        // Reached only when all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e692c6e6421e169b56eed00196dfa731", "68a92c5171a17620932f6388ddd7efaf");
    // The file name comes from config.name and the callback is the RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides the concrete SQLite helper implementation.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "form_entity","form_rules_entity","feedback_entity","sync_metadata_entity");
  }

  // Rejects calls from the main thread unless main-thread queries were allowed, then empties all
  // four tables.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four DELETEs share one transaction, so a failure in any of them rolls back all of
      // them.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `form_entity`");
      _db.execSQL("DELETE FROM `form_rules_entity`");
      _db.execSQL("DELETE FROM `feedback_entity`");
      _db.execSQL("DELETE FROM `sync_metadata_entity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint after the transaction moves the logged changes into the main file;
      // the returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped whenever _db.inTransaction() is true. SQLite cannot VACUUM inside a transaction,
      // which is why this follows endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs; both lists come
  // from the DAO classes.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DeploymentDao.class, DeploymentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncDao.class, SyncDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set because no auto-migration specs are declared.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list because no automatic migrations are declared.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking: the first null test skips the lock once built, and the second test
  // under the monitor stops two threads from each creating a DeploymentDao_Impl.
  @Override
  public DeploymentDao getDeploymentDao() {
    if (_deploymentDao != null) {
      return _deploymentDao;
    } else {
      synchronized(this) {
        if(_deploymentDao == null) {
          _deploymentDao = new DeploymentDao_Impl(this);
        }
        return _deploymentDao;
      }
    }
  }

  // Same pattern as getDeploymentDao, locking on the same database instance.
  @Override
  public SyncDao getSyncDao() {
    if (_syncDao != null) {
      return _syncDao;
    } else {
      synchronized(this) {
        if(_syncDao == null) {
          _syncDao = new SyncDao_Impl(this);
        }
        return _syncDao;
      }
    }
  }
}
