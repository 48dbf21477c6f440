/*
 * Implements the check-in timeline card queries against one RoomDatabase, shared by every method.
 * Writes go through an insert adapter that binds the fourteen columns by position, turning
 * Booleans into 1 or 0 and absent strings into SQL NULL. Both reads map rows back into
 * CheckInTimelineCardEntity with the reverse conversions. observeByBookingCode wraps its query in
 * a Flow that re-runs when the table changes. saveCheckInTimelineCard runs the abstract class's
 * delete-then-insert logic inside a single transaction.
 */
package com.garneren.mobile.android.homepage.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.homepage.database.entity.checkin.CheckInTimelineCardEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class CheckInTimelineCardDao_Impl(
  __db: RoomDatabase,
) : CheckInTimelineCardDao() {
  /**
   * The database that every statement and transaction in this class runs against; it is assigned
   * once in init.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insert call, so the INSERT text and the binding logic
   * exist in one place.
   */
  private val __insertAdapterOfCheckInTimelineCardEntity:
      EntityInsertAdapter<CheckInTimelineCardEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfCheckInTimelineCardEntity = object :
        EntityInsertAdapter<CheckInTimelineCardEntity>() {
      // The column order here defines the positions 1 to 14 used by bind. OR REPLACE is the SQL
      // form of the REPLACE conflict strategy, so an insert with a colliding key overwrites the
      // old row.
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `timeline_check_in_card` (`id`,`cardType`,`bookingCode`,`isSBY`,`isCardActive`,`marketingAirline`,`marketingFlightNumber`,`link`,`message`,`passengerCheckedInCount`,`passengerCount`,`boardedStatus`,`checkInStartTime`,`isKidsSolo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills the placeholders in column order. SQLite has no boolean type, so the four flags are
      // stored as integers. For example, isSBY = true is bound as 1 at position 4.
      public override fun bind(statement: SQLiteStatement, entity: CheckInTimelineCardEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.cardType)
        statement.bindText(3, entity.bookingCode)
        val _tmp: Int = if (entity.isSBY) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmp_1: Int = if (entity.isCardActive) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
        // Positions 6 to 9 are nullable strings. bindText takes a non-null value, so a missing
        // value must be bound explicitly as NULL.
        val _tmpMarketingAirline: String? = entity.marketingAirline
        if (_tmpMarketingAirline == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpMarketingAirline)
        }
        val _tmpMarketingFlightNumber: String? = entity.marketingFlightNumber
        if (_tmpMarketingFlightNumber == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpMarketingFlightNumber)
        }
        val _tmpLink: String? = entity.link
        if (_tmpLink == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpLink)
        }
        val _tmpMessage: String? = entity.message
        if (_tmpMessage == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpMessage)
        }
        // The Int counts are widened to Long for bindLong. checkInStartTime is already a Long and
        // is bound as is.
        statement.bindLong(10, entity.passengerCheckedInCount.toLong())
        statement.bindLong(11, entity.passengerCount.toLong())
        val _tmp_2: Int = if (entity.boardedStatus) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        statement.bindLong(13, entity.checkInStartTime)
        val _tmp_3: Int = if (entity.isKidsSolo) 1 else 0
        statement.bindLong(14, _tmp_3.toLong())
      }
    }
  }

  /**
   * Runs as a write (not read-only) inside a transaction on a connection taken from __db.
   */
  public override suspend fun insert(checkInTimelineCard: CheckInTimelineCardEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCheckInTimelineCardEntity.insert(_connection, checkInTimelineCard)
  }

  /**
   * Opens the transaction here and then calls the abstract class's body through super. As a
   * result, deleteOldCheckInTimelineCard and insert share this one transaction.
   */
  public override suspend
      fun saveCheckInTimelineCard(checkInTimelineCardEntity: CheckInTimelineCardEntity): Unit =
      performInTransactionSuspending(__db) {
    super@CheckInTimelineCardDao_Impl.saveCheckInTimelineCard(checkInTimelineCardEntity)
  }

  /**
   * Runs synchronously on the calling thread as a read-only query without a transaction. An empty
   * table yields an empty list.
   */
  public override fun getAllCheckInTimelineCards(): List<CheckInTimelineCardEntity> {
    val _sql: String = "SELECT * FROM timeline_check_in_card"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before any row is read. If a column is
        // missing from the result, the lookup throws instead of reading the wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCardType: Int = getColumnIndexOrThrow(_stmt, "cardType")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfIsSBY: Int = getColumnIndexOrThrow(_stmt, "isSBY")
        val _columnIndexOfIsCardActive: Int = getColumnIndexOrThrow(_stmt, "isCardActive")
        val _columnIndexOfMarketingAirline: Int = getColumnIndexOrThrow(_stmt, "marketingAirline")
        val _columnIndexOfMarketingFlightNumber: Int = getColumnIndexOrThrow(_stmt,
            "marketingFlightNumber")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfPassengerCheckedInCount: Int = getColumnIndexOrThrow(_stmt,
            "passengerCheckedInCount")
        val _columnIndexOfPassengerCount: Int = getColumnIndexOrThrow(_stmt, "passengerCount")
        val _columnIndexOfBoardedStatus: Int = getColumnIndexOrThrow(_stmt, "boardedStatus")
        val _columnIndexOfCheckInStartTime: Int = getColumnIndexOrThrow(_stmt, "checkInStartTime")
        val _columnIndexOfIsKidsSolo: Int = getColumnIndexOrThrow(_stmt, "isKidsSolo")
        val _result: MutableList<CheckInTimelineCardEntity> = mutableListOf()
        // Each call advances to the next row. The loop ends when step returns false, after the
        // last row.
        while (_stmt.step()) {
          val _item: CheckInTimelineCardEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCardType: String
          _tmpCardType = _stmt.getText(_columnIndexOfCardType)
          val _tmpBookingCode: String
          _tmpBookingCode = _stmt.getText(_columnIndexOfBookingCode)
          val _tmpIsSBY: Boolean
          val _tmp: Int
          // Any non-zero stored value decodes to true. For example, 1 and 2 both give true and 0
          // gives false.
          _tmp = _stmt.getLong(_columnIndexOfIsSBY).toInt()
          _tmpIsSBY = _tmp != 0
          val _tmpIsCardActive: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCardActive).toInt()
          _tmpIsCardActive = _tmp_1 != 0
          // The null check has to come before getText, which does not return null for these
          // nullable columns.
          val _tmpMarketingAirline: String?
          if (_stmt.isNull(_columnIndexOfMarketingAirline)) {
            _tmpMarketingAirline = null
          } else {
            _tmpMarketingAirline = _stmt.getText(_columnIndexOfMarketingAirline)
          }
          val _tmpMarketingFlightNumber: String?
          if (_stmt.isNull(_columnIndexOfMarketingFlightNumber)) {
            _tmpMarketingFlightNumber = null
          } else {
            _tmpMarketingFlightNumber = _stmt.getText(_columnIndexOfMarketingFlightNumber)
          }
          val _tmpLink: String?
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink)
          }
          val _tmpMessage: String?
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _tmpMessage = null
          } else {
            _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          }
          val _tmpPassengerCheckedInCount: Int
          _tmpPassengerCheckedInCount = _stmt.getLong(_columnIndexOfPassengerCheckedInCount).toInt()
          val _tmpPassengerCount: Int
          _tmpPassengerCount = _stmt.getLong(_columnIndexOfPassengerCount).toInt()
          val _tmpBoardedStatus: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfBoardedStatus).toInt()
          _tmpBoardedStatus = _tmp_2 != 0
          val _tmpCheckInStartTime: Long
          _tmpCheckInStartTime = _stmt.getLong(_columnIndexOfCheckInStartTime)
          val _tmpIsKidsSolo: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsKidsSolo).toInt()
          _tmpIsKidsSolo = _tmp_3 != 0
          // The arguments are positional, so their order must match the entity constructor's
          // parameter order.
          _item =
              CheckInTimelineCardEntity(_tmpId,_tmpCardType,_tmpBookingCode,_tmpIsSBY,_tmpIsCardActive,_tmpMarketingAirline,_tmpMarketingFlightNumber,_tmpLink,_tmpMessage,_tmpPassengerCheckedInCount,_tmpPassengerCount,_tmpBoardedStatus,_tmpCheckInStartTime,_tmpIsKidsSolo)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The Flow emits the first card with this booking code, or null if there is none, and emits
   * again after writes to timeline_check_in_card.
   */
  public override fun observeByBookingCode(bookingCode: String):
      Flow<CheckInTimelineCardEntity?> {
    val _sql: String = "SELECT * FROM timeline_check_in_card WHERE bookingCode = ?"
    // Not in a transaction. The array lists the tables whose changes make the Flow re-run the
    // query.
    return createFlow(__db, false, arrayOf("timeline_check_in_card")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the booking code to the single ? placeholder. Binding it as a parameter keeps the
        // value out of the SQL text.
        _stmt.bindText(_argIndex, bookingCode)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCardType: Int = getColumnIndexOrThrow(_stmt, "cardType")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfIsSBY: Int = getColumnIndexOrThrow(_stmt, "isSBY")
        val _columnIndexOfIsCardActive: Int = getColumnIndexOrThrow(_stmt, "isCardActive")
        val _columnIndexOfMarketingAirline: Int = getColumnIndexOrThrow(_stmt, "marketingAirline")
        val _columnIndexOfMarketingFlightNumber: Int = getColumnIndexOrThrow(_stmt,
            "marketingFlightNumber")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfPassengerCheckedInCount: Int = getColumnIndexOrThrow(_stmt,
            "passengerCheckedInCount")
        val _columnIndexOfPassengerCount: Int = getColumnIndexOrThrow(_stmt, "passengerCount")
        val _columnIndexOfBoardedStatus: Int = getColumnIndexOrThrow(_stmt, "boardedStatus")
        val _columnIndexOfCheckInStartTime: Int = getColumnIndexOrThrow(_stmt, "checkInStartTime")
        val _columnIndexOfIsKidsSolo: Int = getColumnIndexOrThrow(_stmt, "isKidsSolo")
        val _result: CheckInTimelineCardEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCardType: String
          _tmpCardType = _stmt.getText(_columnIndexOfCardType)
          val _tmpBookingCode: String
          _tmpBookingCode = _stmt.getText(_columnIndexOfBookingCode)
          val _tmpIsSBY: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSBY).toInt()
          _tmpIsSBY = _tmp != 0
          val _tmpIsCardActive: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCardActive).toInt()
          _tmpIsCardActive = _tmp_1 != 0
          val _tmpMarketingAirline: String?
          if (_stmt.isNull(_columnIndexOfMarketingAirline)) {
            _tmpMarketingAirline = null
          } else {
            _tmpMarketingAirline = _stmt.getText(_columnIndexOfMarketingAirline)
          }
          val _tmpMarketingFlightNumber: String?
          if (_stmt.isNull(_columnIndexOfMarketingFlightNumber)) {
            _tmpMarketingFlightNumber = null
          } else {
            _tmpMarketingFlightNumber = _stmt.getText(_columnIndexOfMarketingFlightNumber)
          }
          val _tmpLink: String?
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink)
          }
          val _tmpMessage: String?
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _tmpMessage = null
          } else {
            _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          }
          val _tmpPassengerCheckedInCount: Int
          _tmpPassengerCheckedInCount = _stmt.getLong(_columnIndexOfPassengerCheckedInCount).toInt()
          val _tmpPassengerCount: Int
          _tmpPassengerCount = _stmt.getLong(_columnIndexOfPassengerCount).toInt()
          val _tmpBoardedStatus: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfBoardedStatus).toInt()
          _tmpBoardedStatus = _tmp_2 != 0
          val _tmpCheckInStartTime: Long
          _tmpCheckInStartTime = _stmt.getLong(_columnIndexOfCheckInStartTime)
          val _tmpIsKidsSolo: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsKidsSolo).toInt()
          _tmpIsKidsSolo = _tmp_3 != 0
          _result =
              CheckInTimelineCardEntity(_tmpId,_tmpCardType,_tmpBookingCode,_tmpIsSBY,_tmpIsCardActive,_tmpMarketingAirline,_tmpMarketingFlightNumber,_tmpLink,_tmpMessage,_tmpPassengerCheckedInCount,_tmpPassengerCount,_tmpBoardedStatus,_tmpCheckInStartTime,_tmpIsKidsSolo)
        } else {
          // No matching row, so the Flow emits null rather than failing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a write inside a transaction. A booking code that matches no row deletes nothing and
   * does not fail.
   */
  public override suspend fun deleteByBookingCode(bookingCode: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM timeline_check_in_card WHERE bookingCode = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, bookingCode)
      // A DELETE returns no rows, so one step executes it completely.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * None of the columns need a type converter, because every field maps directly to TEXT or
     * INTEGER.
     */
    public fun getRequiredTypeConverters(): List<KClass<*>> = emptyList()
  }
}
