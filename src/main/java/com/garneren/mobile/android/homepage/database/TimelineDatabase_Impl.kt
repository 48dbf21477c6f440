/*
 * Implements TimelineDatabase for Room around one table, timeline_check_in_card, plus a unique
 * index on bookingCode. On open, Room uses the delegate from createOpenDelegate. Its
 * createAllTables builds the table, the index and the identity row, onValidateSchema compares the
 * expected columns and index with those read from the file, and onOpen starts the invalidation
 * tracker configured in createInvalidationTracker. The identity hash given to the delegate and the
 * one inserted into room_master_table are the same string and must change together. The DAO is
 * built lazily once, and the remaining overrides report the DAO's type converters and no
 * auto-migrations.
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
import com.garneren.mobile.android.homepage.database.dao.CheckInTimelineCardDao
import com.garneren.mobile.android.homepage.database.dao.CheckInTimelineCardDao_Impl
import kotlin.reflect.KClass

internal class TimelineDatabase_Impl : TimelineDatabase() {
  /**
   * Created on the first getCheckInTimelineCardDao call and reused afterwards; the default
   * synchronized lazy lets only one thread run the constructor.
   */
  private val checkInTimelineCardDaoLazy: Lazy<CheckInTimelineCardDao> = lazy {
    CheckInTimelineCardDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1 matches the @Database annotation, and the first hash is compared with the
    // one stored in room_master_table when an existing file is opened.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "a1f9db3b58150c225b9dbadede204b66",
        "4d91d40d05fb31faf5247766a316d2c9") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Only marketingAirline, marketingFlightNumber, link and message may hold NULL; every
        // other column, including each INTEGER one, is NOT NULL, and id alone is the primary key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `timeline_check_in_card` (`id` TEXT NOT NULL, `cardType` TEXT NOT NULL, `bookingCode` TEXT NOT NULL, `isSBY` INTEGER NOT NULL, `isCardActive` INTEGER NOT NULL, `marketingAirline` TEXT, `marketingFlightNumber` TEXT, `link` TEXT, `message` TEXT, `passengerCheckedInCount` INTEGER NOT NULL, `passengerCount` INTEGER NOT NULL, `boardedStatus` INTEGER NOT NULL, `checkInStartTime` INTEGER NOT NULL, `isKidsSolo` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Because this index is unique, two rows cannot share a bookingCode even with different
        // ids, so an insert that repeats a bookingCode under a new id breaks the constraint.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_timeline_check_in_card_bookingCode` ON `timeline_check_in_card` (`bookingCode`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 of room_master_table stores the identity hash, and INSERT OR REPLACE keeps it a
        // single row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a1f9db3b58150c225b9dbadede204b66')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `timeline_check_in_card`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking on this connection so that observers of timeline_check_in_card
        // are notified after writes.
        this@TimelineDatabase_Impl.internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsTimelineCheckInCard: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The not-null flag and key position mirror the CREATE statement: id is at position 1 as
        // the only key column, and a false flag marks each of the four nullable TEXT columns.
        _columnsTimelineCheckInCard.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTimelineCheckInCard.put("cardType", TableInfo.Column("cardType", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimelineCheckInCard.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimelineCheckInCard.put("isSBY", TableInfo.Column("isSBY", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTimelineCheckInCard.put("isCardActive", TableInfo.Column("isCardActive", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimelineCheckInCard.put("marketingAirline", TableInfo.Column("marketingAirline",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimelineCheckInCard.put("marketingFlightNumber",
            TableInfo.Column("marketingFlightNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTimelineCheckInCard.put("link", TableInfo.Column("link", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTimelineCheckInCard.put("message", TableInfo.Column("message", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimelineCheckInCard.put("passengerCheckedInCount",
            TableInfo.Column("passengerCheckedInCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTimelineCheckInCard.put("passengerCount", TableInfo.Column("passengerCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimelineCheckInCard.put("boardedStatus", TableInfo.Column("boardedStatus", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimelineCheckInCard.put("checkInStartTime",
            TableInfo.Column("checkInStartTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTimelineCheckInCard.put("isKidsSolo", TableInfo.Column("isKidsSolo", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTimelineCheckInCard: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTimelineCheckInCard: MutableSet<TableInfo.Index> = mutableSetOf()
        // This must match the CREATE UNIQUE INDEX above in name, uniqueness, column and ASC order,
        // or validation fails.
        _indicesTimelineCheckInCard.add(TableInfo.Index("index_timeline_check_in_card_bookingCode",
            true, listOf("bookingCode"), listOf("ASC")))
        val _infoTimelineCheckInCard: TableInfo = TableInfo("timeline_check_in_card",
            _columnsTimelineCheckInCard, _foreignKeysTimelineCheckInCard,
            _indicesTimelineCheckInCard)
        val _existingTimelineCheckInCard: TableInfo = TableInfo.read(connection,
            "timeline_check_in_card")
        // This fails on any mismatch, for example a file where link is NOT NULL or the bookingCode
        // index is missing, and reports the expected table next to the found one.
        if (!_infoTimelineCheckInCard.equals(_existingTimelineCheckInCard)) {
          return ValidationResult(false, """
              |timeline_check_in_card(com.garneren.mobile.android.homepage.database.entity.checkin.CheckInTimelineCardEntity).
              | Expected:
              |""".trimMargin() + _infoTimelineCheckInCard + """
              |
              | Found:
              |""".trimMargin() + _existingTimelineCheckInCard)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // With empty shadow-table and view maps, only timeline_check_in_card itself is watched.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "timeline_check_in_card")
  }

  public override fun clearAllTables() {
    // The false argument tells performClear there are no foreign keys to account for, matching the
    // empty foreign-key set in validation.
    super.performClear(false, "timeline_check_in_card")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Maps the DAO interface to the converter classes its implementation reports, so Room knows
    // which converters that DAO needs.
    _typeConvertersMap.put(CheckInTimelineCardDao::class, CheckInTimelineCardDao_Impl.getRequiredTypeConverters())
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

  public override fun getCheckInTimelineCardDao(): CheckInTimelineCardDao =
      checkInTimelineCardDaoLazy.value
}
