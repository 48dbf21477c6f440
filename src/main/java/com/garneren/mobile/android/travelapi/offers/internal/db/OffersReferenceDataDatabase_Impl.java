/*
 * Provides the offers reference-data Room database over two tables, ReferenceDataDb and
 * CountriesReferenceDb, at schema version 3. createOpenHelper hands a RoomOpenHelper delegate to
 * the configured helper factory, and that delegate creates, drops, validates and opens the tables
 * as the helper reports events. The two table names recur in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so a schema change has to touch
 * each of them and keep the identity hash in step. The DAO is built lazily and then shared.
 */
package com.garneren.mobile.android.travelapi.offers.internal.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.ReferenceDataDao;
import dao.ReferenceDataDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OffersReferenceDataDatabase_Impl extends OffersReferenceDataDatabase {
  /**
   * Read outside the lock in referenceDataDao; volatile ensures that a non-null value seen there
   * is a fully constructed instance.
   */
  private volatile ReferenceDataDao _referenceDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The two strings after the delegate are the identity hash and legacy hash that RoomOpenHelper
    // checks against the hash stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Nullability here must agree with the notNull flags in onValidateSchema: market is
        // nullable while bookingFlow, language and date are NOT NULL, and changing one side alone
        // fails validation on open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ReferenceDataDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `market` TEXT, `bookingFlow` TEXT NOT NULL, `language` TEXT NOT NULL, `date` INTEGER NOT NULL)");
        // Apart from id, only refId, destinations and origins are NOT NULL; refId has no declared
        // foreign key, matching the empty foreign-key set expected in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CountriesReferenceDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refId` INTEGER NOT NULL, `code` TEXT, `defaultLocation` TEXT, `label` TEXT, `maximumNumberOfSeats` INTEGER, `minimumNumberOfAdults` INTEGER, `splitPrice` INTEGER, `destinations` TEXT NOT NULL, `origins` TEXT NOT NULL, `areas` TEXT, `commercialCabins` TEXT, `highlightedOrigins` TEXT, `highlightedDestinations` TEXT, `passengerTypes` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A single row under a fixed id, so INSERT OR REPLACE overwrites rather than adds; the
        // literal must equal the identity hash passed to RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3aa7887d91232a82fcb5f44c43cc12f5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // room_master_table is left in place here; createAllTables rewrites its row with INSERT OR
        // REPLACE when it runs.
        db.execSQL("DROP TABLE IF EXISTS `ReferenceDataDb`");
        db.execSQL("DROP TABLE IF EXISTS `CountriesReferenceDb`");
        // mCallbacks is null when none were registered; otherwise each one is told, in list order,
        // that its data was discarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Assigned before the invalidation tracker is set up and before callbacks run, so both
        // work against this opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase db) {
        // Column arguments are name, type, notNull, primary-key position (1 for id, 0 elsewhere),
        // default and origin; the map size 5 matches the column count.
        final HashMap<String, TableInfo.Column> _columnsReferenceDataDb = new HashMap<String, TableInfo.Column>(5);
        _columnsReferenceDataDb.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferenceDataDb.put("market", new TableInfo.Column("market", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferenceDataDb.put("bookingFlow", new TableInfo.Column("bookingFlow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferenceDataDb.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferenceDataDb.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReferenceDataDb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReferenceDataDb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReferenceDataDb = new TableInfo("ReferenceDataDb", _columnsReferenceDataDb, _foreignKeysReferenceDataDb, _indicesReferenceDataDb);
        // TableInfo.read loads the live columns, foreign keys and indices, and equals compares all
        // of them, so one changed type or nullability flag is a mismatch.
        final TableInfo _existingReferenceDataDb = TableInfo.read(db, "ReferenceDataDb");
        // Returning here skips the CountriesReferenceDb check; the message shows expected and
        // found so the differing column can be spotted.
        if (!_infoReferenceDataDb.equals(_existingReferenceDataDb)) {
          return new RoomOpenHelper.ValidationResult(false, "ReferenceDataDb(com.garneren.mobile.android.travelapi.offers.internal.db.model.ReferenceDataDb).\n"
                  + " Expected:\n" + _infoReferenceDataDb + "\n"
                  + " Found:\n" + _existingReferenceDataDb);
        }
        // Same check with 15 columns; for example, a stored table whose destinations column
        // allowed NULL would fail equals against the notNull true below.
        final HashMap<String, TableInfo.Column> _columnsCountriesReferenceDb = new HashMap<String, TableInfo.Column>(15);
        _columnsCountriesReferenceDb.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountriesReferenceDb.put("refId", new TableInfo.Column("refId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountriesReferenceDb.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountriesReferenceDb.put("defaultLocation", new TableInfo.Column("defaultLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountriesReferenceDb.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountriesReferenceDb.put("maximumNumberOfSeats", new TableInfo.Column("maximumNumberOfSeats", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountriesReferenceDb.put("minimumNumberOfAdults", new TableInfo.Column("minimumNumberOfAdults", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountriesReferenceDb.put("splitPrice", new TableInfo.Column("splitPrice", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountriesReferenceDb.put("destinations", new TableInfo.Column("destinations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountriesReferenceDb.put("origins", new TableInfo.Column("origins", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountriesReferenceDb.put("areas", new TableInfo.Column("areas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountriesReferenceDb.put("commercialCabins", new TableInfo.Column("commercialCabins", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountriesReferenceDb.put("highlightedOrigins", new TableInfo.Column("highlightedOrigins", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountriesReferenceDb.put("highlightedDestinations", new TableInfo.Column("highlightedDestinations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountriesReferenceDb.put("passengerTypes", new TableInfo.Column("passengerTypes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountriesReferenceDb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountriesReferenceDb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountriesReferenceDb = new TableInfo("CountriesReferenceDb", _columnsCountriesReferenceDb, _foreignKeysCountriesReferenceDb, _indicesCountriesReferenceDb);
        final TableInfo _existingCountriesReferenceDb = TableInfo.read(db, "CountriesReferenceDb");
        if (!_infoCountriesReferenceDb.equals(_existingCountriesReferenceDb)) {
          return new RoomOpenHelper.ValidationResult(false, "CountriesReferenceDb(com.garneren.mobile.android.travelapi.offers.internal.db.model.CountriesReferenceDb).\n"
                  + " Expected:\n" + _infoCountriesReferenceDb + "\n"
                  + " Found:\n" + _existingCountriesReferenceDb);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3aa7887d91232a82fcb5f44c43cc12f5", "697424256fac76360fa79bf1e0272c32");
    // The SupportSQLite helper gets the context, the database name and the RoomOpenHelper
    // callback, so its create, upgrade and open events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views; only the two
    // named tables are watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ReferenceDataDb","CountriesReferenceDb");
  }

  @Override
  public void clearAllTables() {
    // The deletes, checkpoint and VACUUM below are blocking work, hence the main-thread guard.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction: if either throws, endTransaction rolls back and
      // neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ReferenceDataDb`");
      _db.execSQL("DELETE FROM `CountriesReferenceDb`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even after a failed delete; the FULL checkpoint copies any WAL content
      // into the main file, and the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // ReferenceDataDao is the only entry, paired with the converter classes its implementation
    // lists.
    _typeConvertersMap.put(ReferenceDataDao.class, ReferenceDataDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are defined; Arrays.asList over a zero-length array gives a fixed-size
    // empty list, so callers cannot add to it.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public ReferenceDataDao referenceDataDao() {
    // Lock-free fast path; the second null check inside the lock stops two threads that both saw
    // null from each building an instance.
    if (_referenceDataDao != null) {
      return _referenceDataDao;
    } else {
      synchronized(this) {
        if(_referenceDataDao == null) {
          _referenceDataDao = new ReferenceDataDao_Impl(this);
        }
        return _referenceDataDao;
      }
    }
  }
}
