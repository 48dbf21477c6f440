/*
 * Stores boarding pass image rows in the `BoardingPassImage` table through Room and reads them
 * back as `BoardingPassImage` objects. Writes go through `performSuspending` with a write
 * transaction: a bulk insert-or-replace, and deletes keyed by booking code, plus airline and
 * flight, plus passenger. Reads come in two groups. One excludes rows whose `airlineCode` is
 * `'9B'` and the other keeps only those rows, and each group has a one-shot suspend form and a
 * `Flow` form that re-queries when the table changes. Every read prepares a statement, binds its
 * arguments in placeholder order, maps columns by name, and closes the statement in `finally`.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements `BoardingPassImageDataDao` on top of a single `RoomDatabase`. Every method borrows a
 * connection from `__db` through Room's helpers rather than holding one itself.
 */
@Suppress("ClassName", "UNUSED_PARAMETER")
public class BoardingPassImageDataDao_Impl(
  private val __db: RoomDatabase,
) : BoardingPassImageDataDao {
  /**
   * Shared by every insert call. Room's `EntityInsertAdapter` prepares the statement from
   * `createQuery` and calls `bind` once per entity in the list.
   */
  private val __insertAdapterOfBoardingPassImage: EntityInsertAdapter<BoardingPassImage> = object
      : EntityInsertAdapter<BoardingPassImage>() {
    // `INSERT OR REPLACE` makes a row that collides on a unique or primary key constraint
    // overwrite the stored row instead of failing. Re-inserting a pass therefore refreshes it in
    // place.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `BoardingPassImage` (`eBPContent`,`departureStationCode`,`refreshDate`,`bookingCode`,`passengerId`,`airlineCode`,`flightNumber`) VALUES (?,?,?,?,?,?,?)"

    // Parameter positions must follow the column list in `createQuery` exactly. For example,
    // `refreshDate` is the third column, so it binds at 3 as a long, and all other fields bind as
    // text.
    protected override fun bind(statement: SQLiteStatement, entity: BoardingPassImage) {
      statement.bindText(1, entity.eBPContent)
      statement.bindText(2, entity.departureStationCode)
      statement.bindLong(3, entity.refreshDate)
      statement.bindText(4, entity.bookingCode)
      statement.bindText(5, entity.passengerId)
      statement.bindText(6, entity.airlineCode)
      statement.bindText(7, entity.flightNumber)
    }
  }

  /**
   * The flags are read-only false and in-transaction true, so the whole list is written
   * atomically. If one row fails, none of the list is kept. An empty list runs no inserts.
   */
  public override suspend fun insertBoardingPassImageData(boardingPassImageData: List<BoardingPassImage>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBoardingPassImage.insert(_connection, boardingPassImageData)
  }

  /**
   * Emits the full list again each time Room reports the `BoardingPassImage` table invalidated,
   * for example after any insert or delete in this DAO.
   */
  public override fun getBoardingPassImagesFlowForPNR(bookingCode: String): Flow<List<BoardingPassImage>> {
    // Keeps every row for the booking except those whose `airlineCode` is exactly `'9B'`.
    // `getTrainBoardingPassImagesFlowForPNR` returns the complementary set.
    val _sql: String = "SELECT * FROM BoardingPassImage WHERE bookingCode = ? AND airlineCode != '9B'"
    // The `false` argument means each re-query runs without a transaction. The table-name array is
    // what Room watches to decide when to re-run the block.
    return createFlow(__db, false, arrayOf("BoardingPassImage")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The `finally` closes the prepared statement even if binding, column lookup or mapping
      // throws. That way the pooled connection is not left with an open statement.
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingCode)
        // `SELECT *` returns columns in table order, so indexes are looked up by name. A renamed
        // or missing column throws here, before any row is read.
        val _columnIndexOfEBPContent: Int = getColumnIndexOrThrow(_stmt, "eBPContent")
        val _columnIndexOfDepartureStationCode: Int = getColumnIndexOrThrow(_stmt,
            "departureStationCode")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfPassengerId: Int = getColumnIndexOrThrow(_stmt, "passengerId")
        val _columnIndexOfAirlineCode: Int = getColumnIndexOrThrow(_stmt, "airlineCode")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _result: MutableList<BoardingPassImage> = mutableListOf()
        // `step()` returns false once rows run out. A booking with no matching rows yields an
        // empty list rather than null.
        while (_stmt.step()) {
          val _item: BoardingPassImage
          val _tmpEBPContent: String
          _tmpEBPContent = _stmt.getText(_columnIndexOfEBPContent)
          val _tmpDepartureStationCode: String
          _tmpDepartureStationCode = _stmt.getText(_columnIndexOfDepartureStationCode)
          val _tmpRefreshDate: Long
          _tmpRefreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
          val _tmpBookingCode: String
          _tmpBookingCode = _stmt.getText(_columnIndexOfBookingCode)
          val _tmpPassengerId: String
          _tmpPassengerId = _stmt.getText(_columnIndexOfPassengerId)
          val _tmpAirlineCode: String
          _tmpAirlineCode = _stmt.getText(_columnIndexOfAirlineCode)
          val _tmpFlightNumber: String
          _tmpFlightNumber = _stmt.getText(_columnIndexOfFlightNumber)
          // The constructor arguments are positional and must stay in the same order as the
          // entity's fields. They match the insert column order.
          _item = BoardingPassImage(_tmpEBPContent,_tmpDepartureStationCode,_tmpRefreshDate,_tmpBookingCode,_tmpPassengerId,_tmpAirlineCode,_tmpFlightNumber)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of the non-`'9B'` query. It has the same filter and mapping as the `Flow`
   * version but returns a single snapshot.
   */
  public override suspend fun getBoardingPassImagesForPNR(bookingCode: String): List<BoardingPassImage> {
    val _sql: String = "SELECT * FROM BoardingPassImage WHERE bookingCode = ? AND airlineCode != '9B'"
    // The flags are read-only true and in-transaction false. Room can run this read on a reader
    // connection without taking the write lock.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingCode)
        val _columnIndexOfEBPContent: Int = getColumnIndexOrThrow(_stmt, "eBPContent")
        val _columnIndexOfDepartureStationCode: Int = getColumnIndexOrThrow(_stmt,
            "departureStationCode")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfPassengerId: Int = getColumnIndexOrThrow(_stmt, "passengerId")
        val _columnIndexOfAirlineCode: Int = getColumnIndexOrThrow(_stmt, "airlineCode")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _result: MutableList<BoardingPassImage> = mutableListOf()
        while (_stmt.step()) {
          val _item: BoardingPassImage
          val _tmpEBPContent: String
          _tmpEBPContent = _stmt.getText(_columnIndexOfEBPContent)
          val _tmpDepartureStationCode: String
          _tmpDepartureStationCode = _stmt.getText(_columnIndexOfDepartureStationCode)
          val _tmpRefreshDate: Long
          _tmpRefreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
          val _tmpBookingCode: String
          _tmpBookingCode = _stmt.getText(_columnIndexOfBookingCode)
          val _tmpPassengerId: String
          _tmpPassengerId = _stmt.getText(_columnIndexOfPassengerId)
          val _tmpAirlineCode: String
          _tmpAirlineCode = _stmt.getText(_columnIndexOfAirlineCode)
          val _tmpFlightNumber: String
          _tmpFlightNumber = _stmt.getText(_columnIndexOfFlightNumber)
          _item = BoardingPassImage(_tmpEBPContent,_tmpDepartureStationCode,_tmpRefreshDate,_tmpBookingCode,_tmpPassengerId,_tmpAirlineCode,_tmpFlightNumber)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Narrows the non-`'9B'` rows of a booking to one departure station and flight number. All three
   * values must match exactly, with case and spacing as stored.
   */
  public override suspend fun getBoardingPassImagesForSegment(
    bookingCode: String,
    departureStationCode: String,
    flightNumber: String,
  ): List<BoardingPassImage> {
    // The `'9B'` test is a literal, not a placeholder, so only three values are bound. For
    // example, booking "ABC123", station "AMS" and flight "1234" bind at 1, 2 and 3, and
    // `flightNumber` takes index 3 even though it is the fourth condition.
    val _sql: String =
        "SELECT * FROM BoardingPassImage WHERE bookingCode = ? AND departureStationCode = ? AND airlineCode != '9B' AND flightNumber = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingCode)
        _argIndex = 2
        _stmt.bindText(_argIndex, departureStationCode)
        _argIndex = 3
        _stmt.bindText(_argIndex, flightNumber)
        val _columnIndexOfEBPContent: Int = getColumnIndexOrThrow(_stmt, "eBPContent")
        val _columnIndexOfDepartureStationCode: Int = getColumnIndexOrThrow(_stmt,
            "departureStationCode")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfPassengerId: Int = getColumnIndexOrThrow(_stmt, "passengerId")
        val _columnIndexOfAirlineCode: Int = getColumnIndexOrThrow(_stmt, "airlineCode")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _result: MutableList<BoardingPassImage> = mutableListOf()
        while (_stmt.step()) {
          val _item: BoardingPassImage
          val _tmpEBPContent: String
          _tmpEBPContent = _stmt.getText(_columnIndexOfEBPContent)
          val _tmpDepartureStationCode: String
          _tmpDepartureStationCode = _stmt.getText(_columnIndexOfDepartureStationCode)
          val _tmpRefreshDate: Long
          _tmpRefreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
          val _tmpBookingCode: String
          _tmpBookingCode = _stmt.getText(_columnIndexOfBookingCode)
          val _tmpPassengerId: String
          _tmpPassengerId = _stmt.getText(_columnIndexOfPassengerId)
          val _tmpAirlineCode: String
          _tmpAirlineCode = _stmt.getText(_columnIndexOfAirlineCode)
          val _tmpFlightNumber: String
          _tmpFlightNumber = _stmt.getText(_columnIndexOfFlightNumber)
          _item = BoardingPassImage(_tmpEBPContent,_tmpDepartureStationCode,_tmpRefreshDate,_tmpBookingCode,_tmpPassengerId,_tmpAirlineCode,_tmpFlightNumber)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row for the booking regardless of airline, so rows with `'9B'` go as well. A
   * booking with no rows completes without error.
   */
  public override suspend fun deleteBoardingPassImageDataForPNR(bookingCode: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM BoardingPassImage WHERE bookingCode = ?"
    // `use` closes the statement after the single `step()`, which runs the delete. It does this on
    // success and on exception alike.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, bookingCode)
      _stmt.step()
    }
  }

  /**
   * Deletes only the rows for one airline and flight within the booking. Unlike the reads, there
   * is no `'9B'` filter, so it applies to rows of either group.
   */
  public override suspend fun deleteBoardingPassImageDataForPNRAndFlight(
    bookingCode: String,
    airlineCode: String,
    flightNumber: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "DELETE FROM BoardingPassImage WHERE bookingCode = ? AND airlineCode = ? AND flightNumber = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, bookingCode)
      _argIndex = 2
      _stmt.bindText(_argIndex, airlineCode)
      _argIndex = 3
      _stmt.bindText(_argIndex, flightNumber)
      _stmt.step()
    }
  }

  /**
   * The narrowest delete, which also pins `passengerId`. Bind order follows the placeholders:
   * booking 1, passenger 2, airline 3, flight 4.
   */
  public override suspend fun deleteBoardingPassImageDataForPassenger(
    bookingCode: String,
    passengerId: String,
    airlineCode: String,
    flightNumber: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "DELETE FROM BoardingPassImage WHERE bookingCode = ? AND passengerId = ? AND airlineCode = ? AND flightNumber = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, bookingCode)
      _argIndex = 2
      _stmt.bindText(_argIndex, passengerId)
      _argIndex = 3
      _stmt.bindText(_argIndex, airlineCode)
      _argIndex = 4
      _stmt.bindText(_argIndex, flightNumber)
      _stmt.step()
    }
  }

  /**
   * The counterpart to `getBoardingPassImagesFlowForPNR`. It watches the same table but keeps only
   * rows whose `airlineCode` equals `'9B'`.
   */
  public override fun getTrainBoardingPassImagesFlowForPNR(bookingCode: String): Flow<List<BoardingPassImage>> {
    // Between them, this query and the non-`'9B'` one cover every row of a booking exactly once,
    // because no shown column is nullable.
    val _sql: String = "SELECT * FROM BoardingPassImage WHERE bookingCode = ? AND airlineCode = '9B'"
    return createFlow(__db, false, arrayOf("BoardingPassImage")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingCode)
        val _columnIndexOfEBPContent: Int = getColumnIndexOrThrow(_stmt, "eBPContent")
        val _columnIndexOfDepartureStationCode: Int = getColumnIndexOrThrow(_stmt,
            "departureStationCode")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfPassengerId: Int = getColumnIndexOrThrow(_stmt, "passengerId")
        val _columnIndexOfAirlineCode: Int = getColumnIndexOrThrow(_stmt, "airlineCode")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _result: MutableList<BoardingPassImage> = mutableListOf()
        while (_stmt.step()) {
          val _item: BoardingPassImage
          val _tmpEBPContent: String
          _tmpEBPContent = _stmt.getText(_columnIndexOfEBPContent)
          val _tmpDepartureStationCode: String
          _tmpDepartureStationCode = _stmt.getText(_columnIndexOfDepartureStationCode)
          val _tmpRefreshDate: Long
          _tmpRefreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
          val _tmpBookingCode: String
          _tmpBookingCode = _stmt.getText(_columnIndexOfBookingCode)
          val _tmpPassengerId: String
          _tmpPassengerId = _stmt.getText(_columnIndexOfPassengerId)
          val _tmpAirlineCode: String
          _tmpAirlineCode = _stmt.getText(_columnIndexOfAirlineCode)
          val _tmpFlightNumber: String
          _tmpFlightNumber = _stmt.getText(_columnIndexOfFlightNumber)
          _item = BoardingPassImage(_tmpEBPContent,_tmpDepartureStationCode,_tmpRefreshDate,_tmpBookingCode,_tmpPassengerId,_tmpAirlineCode,_tmpFlightNumber)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of the `'9B'`-only query. It reads without a transaction, like the other suspend
   * reads.
   */
  public override suspend fun getTrainBoardingPassImagesForPNR(bookingCode: String): List<BoardingPassImage> {
    val _sql: String = "SELECT * FROM BoardingPassImage WHERE bookingCode = ? AND airlineCode = '9B'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingCode)
        val _columnIndexOfEBPContent: Int = getColumnIndexOrThrow(_stmt, "eBPContent")
        val _columnIndexOfDepartureStationCode: Int = getColumnIndexOrThrow(_stmt,
            "departureStationCode")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfPassengerId: Int = getColumnIndexOrThrow(_stmt, "passengerId")
        val _columnIndexOfAirlineCode: Int = getColumnIndexOrThrow(_stmt, "airlineCode")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _result: MutableList<BoardingPassImage> = mutableListOf()
        while (_stmt.step()) {
          val _item: BoardingPassImage
          val _tmpEBPContent: String
          _tmpEBPContent = _stmt.getText(_columnIndexOfEBPContent)
          val _tmpDepartureStationCode: String
          _tmpDepartureStationCode = _stmt.getText(_columnIndexOfDepartureStationCode)
          val _tmpRefreshDate: Long
          _tmpRefreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
          val _tmpBookingCode: String
          _tmpBookingCode = _stmt.getText(_columnIndexOfBookingCode)
          val _tmpPassengerId: String
          _tmpPassengerId = _stmt.getText(_columnIndexOfPassengerId)
          val _tmpAirlineCode: String
          _tmpAirlineCode = _stmt.getText(_columnIndexOfAirlineCode)
          val _tmpFlightNumber: String
          _tmpFlightNumber = _stmt.getText(_columnIndexOfFlightNumber)
          _item = BoardingPassImage(_tmpEBPContent,_tmpDepartureStationCode,_tmpRefreshDate,_tmpBookingCode,_tmpPassengerId,_tmpAirlineCode,_tmpFlightNumber)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun updateBoardingPassImageData(boardingPassData: List<BoardingPassImage>): Unit = performInTransactionSuspending(__db) {
    // Calls the interface's own body via `super`. Any DAO calls that body makes share the
    // enclosing transaction, so an exception rolls back all of its changes together.
    super@BoardingPassImageDataDao_Impl.updateBoardingPassImageData(boardingPassData)
  }

  /**
   * Room queries this companion for the type converters the DAO needs.
   */
  public companion object {
    /**
     * The list is empty because every column binds and reads directly as text or long, so no type
     * converter is involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
