/*
 * Stores cached reservations in a single SQLite table, keyed by booking code, on top of Room.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops, validates and opens the
 * schema at version 1, and passes each lifecycle event on to any registered callbacks. The
 * invalidation tracker watches only the CachedReservation table, and clearAllTables empties it.
 * reservationDao lazily creates one DAO bound to this database and reuses it.
 */
package com.synofen.android.travelapi.reservation.internal;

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

@SuppressWarnings({"unchecked", "deprecation", "Convert2Diamond"})
public final class LegacyReservationDatabase_Impl extends LegacyReservationDatabase {
  // Volatile so that the unlocked read in reservationDao sees a fully built instance that another
  // thread published.
  private volatile ReservationDao _reservationDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version compared with the stored file. The first
    // string after the delegate must equal the hash that createAllTables writes into
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // bookingCode is the primary key, so there is at most one row per booking code, and none
        // of the three columns accepts NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CachedReservation` (`bookingCode` TEXT NOT NULL, `reservation` TEXT NOT NULL, `reservationInfo` TEXT NOT NULL, PRIMARY KEY(`bookingCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash so that later opens can confirm the file was built for this
        // schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '90c22453c0605bf4e91fc02a6f2095a8')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CachedReservation`");
        // Callbacks hear about the drop only after the table is gone. The list is null when no
        // callbacks were registered, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is initialized and before callbacks run, so both
        // see a usable database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // The expected schema is rebuilt in code. Each column gives its name, its type, NOT NULL
        // as true, its primary-key position (1 for bookingCode, 0 for the others), no default and
        // a source marker of 1.
        final HashMap<String, TableInfo.Column> _columnsCachedReservation = new HashMap<String, TableInfo.Column>(3);
        _columnsCachedReservation.put("bookingCode", new TableInfo.Column("bookingCode", "TEXT", true, 1, null, 1));
        _columnsCachedReservation.put("reservation", new TableInfo.Column("reservation", "TEXT", true, 0, null, 1));
        _columnsCachedReservation.put("reservationInfo", new TableInfo.Column("reservationInfo", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCachedReservation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCachedReservation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCachedReservation = new TableInfo("CachedReservation", _columnsCachedReservation, _foreignKeysCachedReservation, _indicesCachedReservation);
        // Reads the live table's structure from the file for comparison.
        final TableInfo _existingCachedReservation = TableInfo.read(_db, "CachedReservation");
        // Any difference in columns, foreign keys or indices returns a failed result whose message
        // shows the expected and found schema, and Room rejects the database on that result.
        if (! _infoCachedReservation.equals(_existingCachedReservation)) {
          return new RoomOpenHelper.ValidationResult(false, "CachedReservation(com.synofen.android.travelapi.reservation.internal.CachedReservation).\n"
                  + " Expected:\n" + _infoCachedReservation + "\n"
                  + " Found:\n" + _existingCachedReservation);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "90c22453c0605bf4e91fc02a6f2095a8", "f4331eb1b0cbe836c35fbc3bf77f17ef");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which concrete helper opens the named file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only CachedReservation is observed, and no shadow tables or views exist, so both maps are
    // empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CachedReservation");
  }

  @Override
  public void clearAllTables() {
    // The delete, checkpoint and vacuum below are blocking work, so calls from the main thread are
    // refused.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CachedReservation`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally keeps it from staying open when the DELETE throws.
      super.endTransaction();
      // A full WAL checkpoint copies logged changes into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the step is skipped while an outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // ReservationDao_Impl reports an empty list, so the DAO needs no externally supplied
    // converters.
    _typeConvertersMap.put(ReservationDao.class, ReservationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // Empty because this database declares no auto-migration specs.
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // No auto-migrations are built, so the given spec map is not consulted.
    return _autoMigrations;
  }

  @Override
  public ReservationDao reservationDao() {
    // The fast path skips the lock once the DAO exists. The second check inside the lock stops two
    // racing threads from each creating one.
    if (_reservationDao != null) {
      return _reservationDao;
    } else {
      synchronized(this) {
        if(_reservationDao == null) {
          _reservationDao = new ReservationDao_Impl(this);
        }
        return _reservationDao;
      }
    }
  }
}
