/*
 * Stores and reads boarding pass rows in the BoardingPassRawData table of a Room database,
 * converting each forty-column row to and from a BoardingPassRawData object. Writes use
 * performSuspending in write mode inside a transaction. An insert adapter binds every entity field
 * to a fixed INSERT OR REPLACE statement, and three deletes remove rows by booking code,
 * optionally narrowed by airline, flight and passenger. Reads bind their filter values, look up
 * all forty column indices by name, then step through the result and rebuild each row field by
 * field. Two reads return Flows that re-run when the table changes; the other four return one
 * list.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements BoardingPassRawDataDao against a single RoomDatabase, which every method reaches
 * through __db. No statement is kept between calls: each query prepares its own statement inside
 * the block it hands to Room and closes it before returning. The insert adapter is the only object
 * built ahead of time, and it holds no connection. The suppression silences unchecked-cast and
 * deprecation warnings anywhere in the class body.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class BoardingPassRawDataDao_Impl(
  __db: RoomDatabase,
) : BoardingPassRawDataDao {
  /**
   * Database handle passed to every performSuspending, createFlow and
   * performInTransactionSuspending call. It is assigned once in init and never reassigned, so all
   * methods share its connections and its change tracking. The Flow queries rely on that tracking
   * to learn when the table has been written.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter created once in init and reused by every insertRawBoardingPassData call. It
   * pairs the fixed statement text from createQuery with bind, which fills the forty placeholders
   * from one entity. Keeping it in a field means the adapter object is not rebuilt for each
   * insert.
   */
  private val __insertAdapterOfBoardingPassRawData: EntityInsertAdapter<BoardingPassRawData>
  /**
   * The constructor parameter and the property share the name __db, so the property is declared
   * without an initializer and filled here, where this. selects the property and the bare name
   * selects the parameter.
   */
  init {
    // Assigned before the adapter so that both fields are set once the constructor finishes; no
    // method can run earlier.
    this.__db = __db
    // The adapter is an anonymous subclass, so its createQuery and bind are the only code that
    // knows the insert's column order. Both must change together when a column is added, removed
    // or moved, or values land in the wrong columns.
    this.__insertAdapterOfBoardingPassRawData = object : EntityInsertAdapter<BoardingPassRawData>() {
      // INSERT OR REPLACE makes the insert an upsert: when a new row clashes with an existing one
      // on the primary key or a unique constraint, SQLite deletes the old row and writes the new
      // one. Inserting the same pass twice therefore leaves one row holding the later values. The
      // forty question marks are positional and map, in order, to the forty column names listed
      // before VALUES.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `BoardingPassRawData` (`eBPBarcode`,`firstName`,`lastName`,`aztecBarcodeImage`,`arrivalCityName`,`arrivalStationCode`,`arrivalDateTime`,`departureDateTime`,`assignedSeat`,`boardingDateTime`,`baggageDropOffTime`,`baggageDropOffZone`,`cabinClassDescription`,`departureStationCode`,`departureCityName`,`gate`,`gateClosingTime`,`productClass`,`productClassDescription`,`securityNumber`,`arrivalTerminal`,`terminal`,`operatedByAirlineName`,`isSkyPrio`,`gateClosingTimeInMillis`,`frequentFlyerAllianceTier`,`aircraftType`,`cabinSectionCode`,`boardingGroup`,`ticketBookletNumber`,`refreshDate`,`bookingCode`,`passengerId`,`airlineCode`,`flightNumber`,`googlePayBoardingDateTime`,`boardingTerminal`,`noHandBagDescription`,`recommendedDateTimeAtAirport`,`gateClosedNotificationText`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds one entity into the prepared statement by position: placeholder n takes the value
      // for the nth column named in createQuery. Bind indices start at 1, so eBPBarcode is 1 and
      // gateClosedNotificationText is 40. Each nullable field is copied into a local first, so the
      // smart cast to non-null holds for the bindText or bindLong call. A null value is written as
      // SQL NULL instead.
      protected override fun bind(statement: SQLiteStatement, entity: BoardingPassRawData) {
        // eBPBarcode is bound with no null check because its property is non-null. The same holds
        // further down for isSkyPrio, refreshDate, bookingCode, passengerId, airlineCode and
        // flightNumber. Those seven columns therefore always receive a value, while the other
        // thirty-three may be NULL.
        statement.bindText(1, entity.eBPBarcode)
        // Every nullable text field from here on follows one pattern: read the property once into
        // a local, bind NULL when it is absent, and otherwise bind the text. Only the local is
        // used afterwards, so the null test and the bound value come from the same read.
        val _tmpFirstName: String? = entity.firstName
        if (_tmpFirstName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpFirstName)
        }
        val _tmpLastName: String? = entity.lastName
        if (_tmpLastName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpLastName)
        }
        val _tmpAztecBarcodeImage: String? = entity.aztecBarcodeImage
        if (_tmpAztecBarcodeImage == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpAztecBarcodeImage)
        }
        val _tmpArrivalCityName: String? = entity.arrivalCityName
        if (_tmpArrivalCityName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpArrivalCityName)
        }
        val _tmpArrivalStationCode: String? = entity.arrivalStationCode
        if (_tmpArrivalStationCode == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpArrivalStationCode)
        }
        // arrivalDateTime is a Long stored as an SQLite integer with bindLong, and
        // departureDateTime and boardingDateTime below are handled the same way. As with text, a
        // null Long becomes SQL NULL rather than 0, so readers can tell an absent time from a zero
        // one.
        val _tmpArrivalDateTime: Long? = entity.arrivalDateTime
        if (_tmpArrivalDateTime == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpArrivalDateTime)
        }
        val _tmpDepartureDateTime: Long? = entity.departureDateTime
        if (_tmpDepartureDateTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpDepartureDateTime)
        }
        val _tmpAssignedSeat: String? = entity.assignedSeat
        if (_tmpAssignedSeat == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpAssignedSeat)
        }
        val _tmpBoardingDateTime: Long? = entity.boardingDateTime
        if (_tmpBoardingDateTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpBoardingDateTime)
        }
        val _tmpBaggageDropOffTime: String? = entity.baggageDropOffTime
        if (_tmpBaggageDropOffTime == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpBaggageDropOffTime)
        }
        val _tmpBaggageDropOffZone: String? = entity.baggageDropOffZone
        if (_tmpBaggageDropOffZone == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpBaggageDropOffZone)
        }
        val _tmpCabinClassDescription: String? = entity.cabinClassDescription
        if (_tmpCabinClassDescription == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpCabinClassDescription)
        }
        val _tmpDepartureStationCode: String? = entity.departureStationCode
        if (_tmpDepartureStationCode == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpDepartureStationCode)
        }
        val _tmpDepartureCityName: String? = entity.departureCityName
        if (_tmpDepartureCityName == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpDepartureCityName)
        }
        val _tmpGate: String? = entity.gate
        if (_tmpGate == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpGate)
        }
        val _tmpGateClosingTime: String? = entity.gateClosingTime
        if (_tmpGateClosingTime == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpGateClosingTime)
        }
        val _tmpProductClass: String? = entity.productClass
        if (_tmpProductClass == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpProductClass)
        }
        val _tmpProductClassDescription: String? = entity.productClassDescription
        if (_tmpProductClassDescription == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpProductClassDescription)
        }
        val _tmpSecurityNumber: String? = entity.securityNumber
        if (_tmpSecurityNumber == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpSecurityNumber)
        }
        val _tmpArrivalTerminal: String? = entity.arrivalTerminal
        if (_tmpArrivalTerminal == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpArrivalTerminal)
        }
        val _tmpTerminal: String? = entity.terminal
        if (_tmpTerminal == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpTerminal)
        }
        val _tmpOperatedByAirlineName: String? = entity.operatedByAirlineName
        if (_tmpOperatedByAirlineName == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpOperatedByAirlineName)
        }
        // isSkyPrio is a non-null Boolean stored as an integer, since SQLite has no boolean type.
        // true is written as 1 and false as 0, widened to Long for bindLong. The reading methods
        // turn any nonzero value back into true, so this 1/0 encoding round-trips exactly.
        val _tmp: Int = if (entity.isSkyPrio) 1 else 0
        statement.bindLong(24, _tmp.toLong())
        // gateClosingTimeInMillis is a nullable integer column, while gateClosingTime above is a
        // separate text column. The two are written independently from their own properties, and
        // nothing here keeps them in agreement.
        val _tmpGateClosingTimeInMillis: Long? = entity.gateClosingTimeInMillis
        if (_tmpGateClosingTimeInMillis == null) {
          statement.bindNull(25)
        } else {
          statement.bindLong(25, _tmpGateClosingTimeInMillis)
        }
        val _tmpFrequentFlyerAllianceTier: String? = entity.frequentFlyerAllianceTier
        if (_tmpFrequentFlyerAllianceTier == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpFrequentFlyerAllianceTier)
        }
        val _tmpAircraftType: String? = entity.aircraftType
        if (_tmpAircraftType == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpAircraftType)
        }
        val _tmpCabinSectionCode: String? = entity.cabinSectionCode
        if (_tmpCabinSectionCode == null) {
          statement.bindNull(28)
        } else {
          statement.bindText(28, _tmpCabinSectionCode)
        }
        val _tmpBoardingGroup: String? = entity.boardingGroup
        if (_tmpBoardingGroup == null) {
          statement.bindNull(29)
        } else {
          statement.bindText(29, _tmpBoardingGroup)
        }
        val _tmpTicketBookletNumber: String? = entity.ticketBookletNumber
        if (_tmpTicketBookletNumber == null) {
          statement.bindNull(30)
        } else {
          statement.bindText(30, _tmpTicketBookletNumber)
        }
        // refreshDate and the four identifiers after it are bound straight from non-null
        // properties, so every stored row has a value in these columns. The delete and select
        // filters in this class compare bookingCode, passengerId, airlineCode and flightNumber, so
        // these values decide which rows later calls can reach.
        statement.bindLong(31, entity.refreshDate)
        statement.bindText(32, entity.bookingCode)
        statement.bindText(33, entity.passengerId)
        statement.bindText(34, entity.airlineCode)
        statement.bindText(35, entity.flightNumber)
        // googlePayBoardingDateTime is kept as text, unlike boardingDateTime, which is an integer.
        // Both are written exactly as the entity holds them; nothing here derives one from the
        // other.
        val _tmpGooglePayBoardingDateTime: String? = entity.googlePayBoardingDateTime
        if (_tmpGooglePayBoardingDateTime == null) {
          statement.bindNull(36)
        } else {
          statement.bindText(36, _tmpGooglePayBoardingDateTime)
        }
        // boardingTerminal is column 37 here, but when rows are read it is passed to the
        // BoardingPassRawData constructor right after terminal. Column order and constructor order
        // therefore differ, and each must be kept in step with its own counterpart when editing.
        val _tmpBoardingTerminal: String? = entity.boardingTerminal
        if (_tmpBoardingTerminal == null) {
          statement.bindNull(37)
        } else {
          statement.bindText(37, _tmpBoardingTerminal)
        }
        val _tmpNoHandBagDescription: String? = entity.noHandBagDescription
        if (_tmpNoHandBagDescription == null) {
          statement.bindNull(38)
        } else {
          statement.bindText(38, _tmpNoHandBagDescription)
        }
        // recommendedDateTimeAtAirport is the only integer column among the last five, so it uses
        // bindLong while its neighbours use bindText. A mismatch between the bind call and the
        // getLong or getText used when reading would change how the value comes back.
        val _tmpRecommendedDateTimeAtAirport: Long? = entity.recommendedDateTimeAtAirport
        if (_tmpRecommendedDateTimeAtAirport == null) {
          statement.bindNull(39)
        } else {
          statement.bindLong(39, _tmpRecommendedDateTimeAtAirport)
        }
        // Placeholder 40 is the last one and must match the count of question marks in
        // createQuery. SQLite rejects a bind index past the last placeholder, and a placeholder
        // left unbound is stored as NULL.
        val _tmpGateClosedNotificationText: String? = entity.gateClosedNotificationText
        if (_tmpGateClosedNotificationText == null) {
          statement.bindNull(40)
        } else {
          statement.bindText(40, _tmpGateClosedNotificationText)
        }
      }
    }
  }

  /**
   * Deletes every row whose bookingCode equals the argument, across all passengers and flights of
   * that booking. performSuspending is called with read-only false and in-transaction true, so the
   * delete runs on a writer connection inside its own transaction. A code that matches nothing
   * deletes nothing and raises no error. The method returns Unit and does not report how many rows
   * were removed.
   */
  public override suspend fun deleteBoardingPassRawDataForPNR(bookingCode: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM BoardingPassRawData WHERE bookingCode = ?"
    // prepare compiles the SQL on the connection passed to the block, and use closes the statement
    // when the block ends, including when binding or stepping throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // SQLite parameter indices start at 1. The booking code is bound as a value and never
      // spliced into the SQL text, so quotes or other characters in it are compared as data rather
      // than parsed as SQL.
      _stmt.bindText(_argIndex, bookingCode)
      // A DELETE produces no result rows, so a single step runs it to completion, and the Boolean
      // that step returns is not needed. The transaction opened by performSuspending commits once
      // the block returns normally.
      _stmt.step()
    }
  }

  /**
   * Narrows the delete to one flight of a booking: a row is removed only when bookingCode,
   * airlineCode and flightNumber all match. For example, a booking ABC123 with rows on flights XX
   * 100 and XX 200, called with ABC123, XX and 100, loses the XX 100 rows for every passenger and
   * keeps the XX 200 rows.
   */
  public override suspend fun deleteBoardingPassRawDataForPNRAndFlight(
    bookingCode: String,
    airlineCode: String,
    flightNumber: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM BoardingPassRawData WHERE bookingCode = ? AND airlineCode = ? AND flightNumber = ?"
    // The three filter values bind in the order their placeholders appear in the WHERE clause.
    // Swapping two of the assignments would compare, for instance, the airline code against
    // flightNumber, and the delete would then match nothing.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Booking code goes to placeholder 1, airline code to 2 and flight number to 3. The explicit
      // reassignments of _argIndex keep that mapping visible line by line.
      _stmt.bindText(_argIndex, bookingCode)
      _argIndex = 2
      _stmt.bindText(_argIndex, airlineCode)
      _argIndex = 3
      _stmt.bindText(_argIndex, flightNumber)
      // One step executes the delete. If any bind or the step throws, the transaction rolls back,
      // so the table is left as it was before the call.
      _stmt.step()
    }
  }

  /**
   * Removes the rows of one passenger on one flight of a booking, matching four columns at once.
   * Compared with the flight-level delete it adds passengerId, so other passengers on the same
   * flight keep their rows. Arguments that match no row leave the table unchanged and raise
   * nothing. Like the other deletes, it runs on a writer connection in its own transaction.
   */
  public override suspend fun deleteBoardingPassRawDataForPassenger(
    bookingCode: String,
    passengerId: String,
    airlineCode: String,
    flightNumber: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM BoardingPassRawData WHERE bookingCode = ? AND passengerId = ? AND airlineCode = ? AND flightNumber = ?"
    // Placeholders are numbered 1 to 4 in WHERE-clause order: bookingCode, passengerId,
    // airlineCode, flightNumber. The parameter list follows that same order, which makes the
    // mapping easy to check against the SQL.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, bookingCode)
      _argIndex = 2
      _stmt.bindText(_argIndex, passengerId)
      _argIndex = 3
      _stmt.bindText(_argIndex, airlineCode)
      _argIndex = 4
      _stmt.bindText(_argIndex, flightNumber)
      // All four values must be equal for a row to go; a row with the right passenger but another
      // flight number stays in the table.
      _stmt.step()
    }
  }

  /**
   * Returns the rows of several bookings in one query by building an IN list with one placeholder
   * per element of bookingCodes. The SQL is assembled before performSuspending because its length
   * depends on the list size. The statement then runs read-only and without a transaction. Rows
   * come back in whatever order SQLite produces, because the query has no ORDER BY.
   */
  public override suspend fun getAllBoardingPassData(bookingCodes: List<String>): List<BoardingPassRawData> {
    // The builder holds the SELECT up to the opening parenthesis. Placeholders and the closing
    // parenthesis are appended next, so for two codes the finished text ends in IN (?,?).
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM BoardingPassRawData WHERE bookingCode IN (")
    // _inputSize fixes the number of placeholders, and the binding loop later walks the same list.
    // The two agree because both come from bookingCodes at the time of the call.
    val _inputSize: Int = bookingCodes.size
    // appendPlaceholders writes the given count of question marks separated by commas: 3 gives
    // ?,?,? and 1 gives a single ?. An empty list gives IN (), which SQLite accepts as an empty
    // set that matches no row, so the method then returns an empty list.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    // The finished SQL string is captured by the block below, so the text built outside
    // performSuspending is the one prepared on the connection.
    val _sql: String = _stringBuilder.toString()
    // Read-only and outside a transaction, because the query only reads and a single SELECT
    // already sees one consistent state of the table.
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Binds the codes to placeholders 1 to n in list order. Duplicate codes are allowed:
        // binding ABC123 twice fills two placeholders with the same value, and IN still returns
        // each matching row only once.
        for (_item: String in bookingCodes) {
          _stmt.bindText(_argIndex, _item)
          // Advancing after each bind keeps the index one ahead, so with three codes the indices
          // used are 1, 2 and 3 and the loop ends with _argIndex at 4.
          _argIndex++
        }
        // Column positions are looked up by name after binding and before the first step, so the
        // mapping does not depend on the column order of SELECT *. If the result lacks any of the
        // forty names, getColumnIndexOrThrow throws and the query fails before any row is read.
        val _columnIndexOfEBPBarcode: Int = getColumnIndexOrThrow(_stmt, "eBPBarcode")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfAztecBarcodeImage: Int = getColumnIndexOrThrow(_stmt, "aztecBarcodeImage")
        val _columnIndexOfArrivalCityName: Int = getColumnIndexOrThrow(_stmt, "arrivalCityName")
        val _columnIndexOfArrivalStationCode: Int = getColumnIndexOrThrow(_stmt, "arrivalStationCode")
        val _columnIndexOfArrivalDateTime: Int = getColumnIndexOrThrow(_stmt, "arrivalDateTime")
        val _columnIndexOfDepartureDateTime: Int = getColumnIndexOrThrow(_stmt, "departureDateTime")
        val _columnIndexOfAssignedSeat: Int = getColumnIndexOrThrow(_stmt, "assignedSeat")
        val _columnIndexOfBoardingDateTime: Int = getColumnIndexOrThrow(_stmt, "boardingDateTime")
        val _columnIndexOfBaggageDropOffTime: Int = getColumnIndexOrThrow(_stmt, "baggageDropOffTime")
        val _columnIndexOfBaggageDropOffZone: Int = getColumnIndexOrThrow(_stmt, "baggageDropOffZone")
        val _columnIndexOfCabinClassDescription: Int = getColumnIndexOrThrow(_stmt, "cabinClassDescription")
        val _columnIndexOfDepartureStationCode: Int = getColumnIndexOrThrow(_stmt, "departureStationCode")
        val _columnIndexOfDepartureCityName: Int = getColumnIndexOrThrow(_stmt, "departureCityName")
        val _columnIndexOfGate: Int = getColumnIndexOrThrow(_stmt, "gate")
        val _columnIndexOfGateClosingTime: Int = getColumnIndexOrThrow(_stmt, "gateClosingTime")
        val _columnIndexOfProductClass: Int = getColumnIndexOrThrow(_stmt, "productClass")
        val _columnIndexOfProductClassDescription: Int = getColumnIndexOrThrow(_stmt, "productClassDescription")
        val _columnIndexOfSecurityNumber: Int = getColumnIndexOrThrow(_stmt, "securityNumber")
        val _columnIndexOfArrivalTerminal: Int = getColumnIndexOrThrow(_stmt, "arrivalTerminal")
        val _columnIndexOfTerminal: Int = getColumnIndexOrThrow(_stmt, "terminal")
        val _columnIndexOfOperatedByAirlineName: Int = getColumnIndexOrThrow(_stmt, "operatedByAirlineName")
        val _columnIndexOfIsSkyPrio: Int = getColumnIndexOrThrow(_stmt, "isSkyPrio")
        val _columnIndexOfGateClosingTimeInMillis: Int = getColumnIndexOrThrow(_stmt, "gateClosingTimeInMillis")
        val _columnIndexOfFrequentFlyerAllianceTier: Int = getColumnIndexOrThrow(_stmt, "frequentFlyerAllianceTier")
        val _columnIndexOfAircraftType: Int = getColumnIndexOrThrow(_stmt, "aircraftType")
        val _columnIndexOfCabinSectionCode: Int = getColumnIndexOrThrow(_stmt, "cabinSectionCode")
        val _columnIndexOfBoardingGroup: Int = getColumnIndexOrThrow(_stmt, "boardingGroup")
        val _columnIndexOfTicketBookletNumber: Int = getColumnIndexOrThrow(_stmt, "ticketBookletNumber")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfPassengerId: Int = getColumnIndexOrThrow(_stmt, "passengerId")
        val _columnIndexOfAirlineCode: Int = getColumnIndexOrThrow(_stmt, "airlineCode")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _columnIndexOfGooglePayBoardingDateTime: Int = getColumnIndexOrThrow(_stmt, "googlePayBoardingDateTime")
        val _columnIndexOfBoardingTerminal: Int = getColumnIndexOrThrow(_stmt, "boardingTerminal")
        val _columnIndexOfNoHandBagDescription: Int = getColumnIndexOrThrow(_stmt, "noHandBagDescription")
        val _columnIndexOfRecommendedDateTimeAtAirport: Int = getColumnIndexOrThrow(_stmt, "recommendedDateTimeAtAirport")
        // This is the last of the forty lookups. Every column the entity needs is resolved here,
        // even one that will hold NULL in every row.
        val _columnIndexOfGateClosedNotificationText: Int = getColumnIndexOrThrow(_stmt, "gateClosedNotificationText")
        // Rows are collected into a fresh mutable list, so a query with no matches yields an empty
        // list rather than null.
        val _result: MutableList<BoardingPassRawData> = mutableListOf()
        // step moves to the next row and returns false once the rows are exhausted. The loop body
        // therefore runs once per matching row and not at all for an empty result.
        while (_stmt.step()) {
          val _item_1: BoardingPassRawData
          val _tmpEBPBarcode: String
          // eBPBarcode is read with getText and no null check, matching its non-null property. The
          // same holds for isSkyPrio, refreshDate, bookingCode, passengerId, airlineCode and
          // flightNumber. Column indices passed to the get calls start at 0, unlike bind indices,
          // which start at 1.
          _tmpEBPBarcode = _stmt.getText(_columnIndexOfEBPBarcode)
          // Each nullable field is read in two steps: isNull tests the column, and only a non-NULL
          // value is fetched with getText or getLong. Testing first keeps SQL NULL as Kotlin null
          // rather than handing a NULL cell to the getter.
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpAztecBarcodeImage: String?
          if (_stmt.isNull(_columnIndexOfAztecBarcodeImage)) {
            _tmpAztecBarcodeImage = null
          } else {
            _tmpAztecBarcodeImage = _stmt.getText(_columnIndexOfAztecBarcodeImage)
          }
          val _tmpArrivalCityName: String?
          if (_stmt.isNull(_columnIndexOfArrivalCityName)) {
            _tmpArrivalCityName = null
          } else {
            _tmpArrivalCityName = _stmt.getText(_columnIndexOfArrivalCityName)
          }
          val _tmpArrivalStationCode: String?
          if (_stmt.isNull(_columnIndexOfArrivalStationCode)) {
            _tmpArrivalStationCode = null
          } else {
            _tmpArrivalStationCode = _stmt.getText(_columnIndexOfArrivalStationCode)
          }
          // Time columns are read back with getLong into nullable Longs, mirroring bindLong on the
          // write side. The stored integer is returned as it is, with no unit conversion.
          val _tmpArrivalDateTime: Long?
          if (_stmt.isNull(_columnIndexOfArrivalDateTime)) {
            _tmpArrivalDateTime = null
          } else {
            _tmpArrivalDateTime = _stmt.getLong(_columnIndexOfArrivalDateTime)
          }
          val _tmpDepartureDateTime: Long?
          if (_stmt.isNull(_columnIndexOfDepartureDateTime)) {
            _tmpDepartureDateTime = null
          } else {
            _tmpDepartureDateTime = _stmt.getLong(_columnIndexOfDepartureDateTime)
          }
          val _tmpAssignedSeat: String?
          if (_stmt.isNull(_columnIndexOfAssignedSeat)) {
            _tmpAssignedSeat = null
          } else {
            _tmpAssignedSeat = _stmt.getText(_columnIndexOfAssignedSeat)
          }
          val _tmpBoardingDateTime: Long?
          if (_stmt.isNull(_columnIndexOfBoardingDateTime)) {
            _tmpBoardingDateTime = null
          } else {
            _tmpBoardingDateTime = _stmt.getLong(_columnIndexOfBoardingDateTime)
          }
          val _tmpBaggageDropOffTime: String?
          if (_stmt.isNull(_columnIndexOfBaggageDropOffTime)) {
            _tmpBaggageDropOffTime = null
          } else {
            _tmpBaggageDropOffTime = _stmt.getText(_columnIndexOfBaggageDropOffTime)
          }
          val _tmpBaggageDropOffZone: String?
          if (_stmt.isNull(_columnIndexOfBaggageDropOffZone)) {
            _tmpBaggageDropOffZone = null
          } else {
            _tmpBaggageDropOffZone = _stmt.getText(_columnIndexOfBaggageDropOffZone)
          }
          val _tmpCabinClassDescription: String?
          if (_stmt.isNull(_columnIndexOfCabinClassDescription)) {
            _tmpCabinClassDescription = null
          } else {
            _tmpCabinClassDescription = _stmt.getText(_columnIndexOfCabinClassDescription)
          }
          val _tmpDepartureStationCode: String?
          if (_stmt.isNull(_columnIndexOfDepartureStationCode)) {
            _tmpDepartureStationCode = null
          } else {
            _tmpDepartureStationCode = _stmt.getText(_columnIndexOfDepartureStationCode)
          }
          val _tmpDepartureCityName: String?
          if (_stmt.isNull(_columnIndexOfDepartureCityName)) {
            _tmpDepartureCityName = null
          } else {
            _tmpDepartureCityName = _stmt.getText(_columnIndexOfDepartureCityName)
          }
          val _tmpGate: String?
          if (_stmt.isNull(_columnIndexOfGate)) {
            _tmpGate = null
          } else {
            _tmpGate = _stmt.getText(_columnIndexOfGate)
          }
          val _tmpGateClosingTime: String?
          if (_stmt.isNull(_columnIndexOfGateClosingTime)) {
            _tmpGateClosingTime = null
          } else {
            _tmpGateClosingTime = _stmt.getText(_columnIndexOfGateClosingTime)
          }
          val _tmpProductClass: String?
          if (_stmt.isNull(_columnIndexOfProductClass)) {
            _tmpProductClass = null
          } else {
            _tmpProductClass = _stmt.getText(_columnIndexOfProductClass)
          }
          val _tmpProductClassDescription: String?
          if (_stmt.isNull(_columnIndexOfProductClassDescription)) {
            _tmpProductClassDescription = null
          } else {
            _tmpProductClassDescription = _stmt.getText(_columnIndexOfProductClassDescription)
          }
          val _tmpSecurityNumber: String?
          if (_stmt.isNull(_columnIndexOfSecurityNumber)) {
            _tmpSecurityNumber = null
          } else {
            _tmpSecurityNumber = _stmt.getText(_columnIndexOfSecurityNumber)
          }
          val _tmpArrivalTerminal: String?
          if (_stmt.isNull(_columnIndexOfArrivalTerminal)) {
            _tmpArrivalTerminal = null
          } else {
            _tmpArrivalTerminal = _stmt.getText(_columnIndexOfArrivalTerminal)
          }
          val _tmpTerminal: String?
          if (_stmt.isNull(_columnIndexOfTerminal)) {
            _tmpTerminal = null
          } else {
            _tmpTerminal = _stmt.getText(_columnIndexOfTerminal)
          }
          val _tmpOperatedByAirlineName: String?
          if (_stmt.isNull(_columnIndexOfOperatedByAirlineName)) {
            _tmpOperatedByAirlineName = null
          } else {
            _tmpOperatedByAirlineName = _stmt.getText(_columnIndexOfOperatedByAirlineName)
          }
          // isSkyPrio has no null test. The integer is read, narrowed to Int and compared with 0,
          // so 1 becomes true, 0 becomes false, and any other nonzero value such as 2 also becomes
          // true.
          val _tmpIsSkyPrio: Boolean
          val _tmp: Int
          // getLong returns the column as a 64-bit value, and toInt keeps its low 32 bits before
          // the comparison with 0.
          _tmp = _stmt.getLong(_columnIndexOfIsSkyPrio).toInt()
          _tmpIsSkyPrio = _tmp != 0
          val _tmpGateClosingTimeInMillis: Long?
          if (_stmt.isNull(_columnIndexOfGateClosingTimeInMillis)) {
            _tmpGateClosingTimeInMillis = null
          } else {
            _tmpGateClosingTimeInMillis = _stmt.getLong(_columnIndexOfGateClosingTimeInMillis)
          }
          val _tmpFrequentFlyerAllianceTier: String?
          if (_stmt.isNull(_columnIndexOfFrequentFlyerAllianceTier)) {
            _tmpFrequentFlyerAllianceTier = null
          } else {
            _tmpFrequentFlyerAllianceTier = _stmt.getText(_columnIndexOfFrequentFlyerAllianceTier)
          }
          val _tmpAircraftType: String?
          if (_stmt.isNull(_columnIndexOfAircraftType)) {
            _tmpAircraftType = null
          } else {
            _tmpAircraftType = _stmt.getText(_columnIndexOfAircraftType)
          }
          val _tmpCabinSectionCode: String?
          if (_stmt.isNull(_columnIndexOfCabinSectionCode)) {
            _tmpCabinSectionCode = null
          } else {
            _tmpCabinSectionCode = _stmt.getText(_columnIndexOfCabinSectionCode)
          }
          val _tmpBoardingGroup: String?
          if (_stmt.isNull(_columnIndexOfBoardingGroup)) {
            _tmpBoardingGroup = null
          } else {
            _tmpBoardingGroup = _stmt.getText(_columnIndexOfBoardingGroup)
          }
          val _tmpTicketBookletNumber: String?
          if (_stmt.isNull(_columnIndexOfTicketBookletNumber)) {
            _tmpTicketBookletNumber = null
          } else {
            _tmpTicketBookletNumber = _stmt.getText(_columnIndexOfTicketBookletNumber)
          }
          // refreshDate is read as a plain Long with no null test, and so is each of the four
          // identifier columns that follow, which are read with getText.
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
          val _tmpGooglePayBoardingDateTime: String?
          if (_stmt.isNull(_columnIndexOfGooglePayBoardingDateTime)) {
            _tmpGooglePayBoardingDateTime = null
          } else {
            _tmpGooglePayBoardingDateTime = _stmt.getText(_columnIndexOfGooglePayBoardingDateTime)
          }
          val _tmpBoardingTerminal: String?
          if (_stmt.isNull(_columnIndexOfBoardingTerminal)) {
            _tmpBoardingTerminal = null
          } else {
            _tmpBoardingTerminal = _stmt.getText(_columnIndexOfBoardingTerminal)
          }
          val _tmpNoHandBagDescription: String?
          if (_stmt.isNull(_columnIndexOfNoHandBagDescription)) {
            _tmpNoHandBagDescription = null
          } else {
            _tmpNoHandBagDescription = _stmt.getText(_columnIndexOfNoHandBagDescription)
          }
          val _tmpRecommendedDateTimeAtAirport: Long?
          if (_stmt.isNull(_columnIndexOfRecommendedDateTimeAtAirport)) {
            _tmpRecommendedDateTimeAtAirport = null
          } else {
            _tmpRecommendedDateTimeAtAirport = _stmt.getLong(_columnIndexOfRecommendedDateTimeAtAirport)
          }
          val _tmpGateClosedNotificationText: String?
          if (_stmt.isNull(_columnIndexOfGateClosedNotificationText)) {
            _tmpGateClosedNotificationText = null
          } else {
            _tmpGateClosedNotificationText = _stmt.getText(_columnIndexOfGateClosedNotificationText)
          }
          // Arguments are passed by position, so their order must follow the BoardingPassRawData
          // constructor, not the table. _tmpBoardingTerminal sits right after _tmpTerminal, ahead
          // of _tmpOperatedByAirlineName, although its column comes after
          // googlePayBoardingDateTime. Swapping two String? arguments would still compile, so any
          // reordering must be checked against the constructor.
          _item_1 = BoardingPassRawData(_tmpEBPBarcode,_tmpFirstName,_tmpLastName,_tmpAztecBarcodeImage,_tmpArrivalCityName,_tmpArrivalStationCode,_tmpArrivalDateTime,_tmpDepartureDateTime,_tmpAssignedSeat,_tmpBoardingDateTime,_tmpBaggageDropOffTime,_tmpBaggageDropOffZone,_tmpCabinClassDescription,_tmpDepartureStationCode,_tmpDepartureCityName,_tmpGate,_tmpGateClosingTime,_tmpProductClass,_tmpProductClassDescription,_tmpSecurityNumber,_tmpArrivalTerminal,_tmpTerminal,_tmpBoardingTerminal,_tmpOperatedByAirlineName,_tmpIsSkyPrio,_tmpGateClosingTimeInMillis,_tmpFrequentFlyerAllianceTier,_tmpAircraftType,_tmpCabinSectionCode,_tmpBoardingGroup,_tmpTicketBookletNumber,_tmpRefreshDate,_tmpBookingCode,_tmpPassengerId,_tmpAirlineCode,_tmpFlightNumber,_tmpGooglePayBoardingDateTime,_tmpNoHandBagDescription,_tmpRecommendedDateTimeAtAirport,_tmpGateClosedNotificationText)
          // Rows are appended in the order step returns them, so the list keeps SQLite's output
          // order.
          _result.add(_item_1)
        }
        // The list is the value of the use block. performSuspending returns it as the method's
        // result after the statement is closed.
        _result
      }
    }
  }

  /**
   * Returns a Flow that runs the SELECT for one booking code when collected and again each time
   * Room reports a change to the BoardingPassRawData table. Change tracking is per table, so an
   * insert or delete for a different booking also triggers a fresh query and a new list, possibly
   * equal to the previous one. Calling this function does no I/O; work starts when the Flow is
   * collected.
   */
  public override fun getBoardingPassDataFlowForPNR(bookingCode: String): Flow<List<BoardingPassRawData>> {
    // The SQL text is fixed, so it is built once per call outside the flow, while the statement
    // itself is prepared anew on every re-run.
    val _sql: String = "SELECT * FROM BoardingPassRawData WHERE bookingCode = ?"
    // false runs each query without a transaction, and the array names the tables to watch. A
    // query that also read another table would need that table's name here to refresh when it
    // changes.
    return createFlow(__db, false, arrayOf("BoardingPassRawData")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // bookingCode is captured by the lambda, so every re-run binds the code that was passed
        // when the Flow was created.
        _stmt.bindText(_argIndex, bookingCode)
        // Column indices are looked up again on each emission because each run has a new
        // statement. The mapping below is the same one the one-shot queries use.
        val _columnIndexOfEBPBarcode: Int = getColumnIndexOrThrow(_stmt, "eBPBarcode")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfAztecBarcodeImage: Int = getColumnIndexOrThrow(_stmt, "aztecBarcodeImage")
        val _columnIndexOfArrivalCityName: Int = getColumnIndexOrThrow(_stmt, "arrivalCityName")
        val _columnIndexOfArrivalStationCode: Int = getColumnIndexOrThrow(_stmt, "arrivalStationCode")
        val _columnIndexOfArrivalDateTime: Int = getColumnIndexOrThrow(_stmt, "arrivalDateTime")
        val _columnIndexOfDepartureDateTime: Int = getColumnIndexOrThrow(_stmt, "departureDateTime")
        val _columnIndexOfAssignedSeat: Int = getColumnIndexOrThrow(_stmt, "assignedSeat")
        val _columnIndexOfBoardingDateTime: Int = getColumnIndexOrThrow(_stmt, "boardingDateTime")
        val _columnIndexOfBaggageDropOffTime: Int = getColumnIndexOrThrow(_stmt, "baggageDropOffTime")
        val _columnIndexOfBaggageDropOffZone: Int = getColumnIndexOrThrow(_stmt, "baggageDropOffZone")
        val _columnIndexOfCabinClassDescription: Int = getColumnIndexOrThrow(_stmt, "cabinClassDescription")
        val _columnIndexOfDepartureStationCode: Int = getColumnIndexOrThrow(_stmt, "departureStationCode")
        val _columnIndexOfDepartureCityName: Int = getColumnIndexOrThrow(_stmt, "departureCityName")
        val _columnIndexOfGate: Int = getColumnIndexOrThrow(_stmt, "gate")
        val _columnIndexOfGateClosingTime: Int = getColumnIndexOrThrow(_stmt, "gateClosingTime")
        val _columnIndexOfProductClass: Int = getColumnIndexOrThrow(_stmt, "productClass")
        val _columnIndexOfProductClassDescription: Int = getColumnIndexOrThrow(_stmt, "productClassDescription")
        val _columnIndexOfSecurityNumber: Int = getColumnIndexOrThrow(_stmt, "securityNumber")
        val _columnIndexOfArrivalTerminal: Int = getColumnIndexOrThrow(_stmt, "arrivalTerminal")
        val _columnIndexOfTerminal: Int = getColumnIndexOrThrow(_stmt, "terminal")
        val _columnIndexOfOperatedByAirlineName: Int = getColumnIndexOrThrow(_stmt, "operatedByAirlineName")
        val _columnIndexOfIsSkyPrio: Int = getColumnIndexOrThrow(_stmt, "isSkyPrio")
        val _columnIndexOfGateClosingTimeInMillis: Int = getColumnIndexOrThrow(_stmt, "gateClosingTimeInMillis")
        val _columnIndexOfFrequentFlyerAllianceTier: Int = getColumnIndexOrThrow(_stmt, "frequentFlyerAllianceTier")
        val _columnIndexOfAircraftType: Int = getColumnIndexOrThrow(_stmt, "aircraftType")
        val _columnIndexOfCabinSectionCode: Int = getColumnIndexOrThrow(_stmt, "cabinSectionCode")
        val _columnIndexOfBoardingGroup: Int = getColumnIndexOrThrow(_stmt, "boardingGroup")
        val _columnIndexOfTicketBookletNumber: Int = getColumnIndexOrThrow(_stmt, "ticketBookletNumber")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfPassengerId: Int = getColumnIndexOrThrow(_stmt, "passengerId")
        val _columnIndexOfAirlineCode: Int = getColumnIndexOrThrow(_stmt, "airlineCode")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _columnIndexOfGooglePayBoardingDateTime: Int = getColumnIndexOrThrow(_stmt, "googlePayBoardingDateTime")
        val _columnIndexOfBoardingTerminal: Int = getColumnIndexOrThrow(_stmt, "boardingTerminal")
        val _columnIndexOfNoHandBagDescription: Int = getColumnIndexOrThrow(_stmt, "noHandBagDescription")
        val _columnIndexOfRecommendedDateTimeAtAirport: Int = getColumnIndexOrThrow(_stmt, "recommendedDateTimeAtAirport")
        val _columnIndexOfGateClosedNotificationText: Int = getColumnIndexOrThrow(_stmt, "gateClosedNotificationText")
        // A new list is built for every emission, so a list already handed to a collector is not
        // changed by later emissions.
        val _result: MutableList<BoardingPassRawData> = mutableListOf()
        // When the code matches no row, the loop never runs and the Flow emits an empty list
        // rather than skipping the emission.
        while (_stmt.step()) {
          val _item: BoardingPassRawData
          val _tmpEBPBarcode: String
          _tmpEBPBarcode = _stmt.getText(_columnIndexOfEBPBarcode)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpAztecBarcodeImage: String?
          if (_stmt.isNull(_columnIndexOfAztecBarcodeImage)) {
            _tmpAztecBarcodeImage = null
          } else {
            _tmpAztecBarcodeImage = _stmt.getText(_columnIndexOfAztecBarcodeImage)
          }
          val _tmpArrivalCityName: String?
          if (_stmt.isNull(_columnIndexOfArrivalCityName)) {
            _tmpArrivalCityName = null
          } else {
            _tmpArrivalCityName = _stmt.getText(_columnIndexOfArrivalCityName)
          }
          val _tmpArrivalStationCode: String?
          if (_stmt.isNull(_columnIndexOfArrivalStationCode)) {
            _tmpArrivalStationCode = null
          } else {
            _tmpArrivalStationCode = _stmt.getText(_columnIndexOfArrivalStationCode)
          }
          val _tmpArrivalDateTime: Long?
          if (_stmt.isNull(_columnIndexOfArrivalDateTime)) {
            _tmpArrivalDateTime = null
          } else {
            _tmpArrivalDateTime = _stmt.getLong(_columnIndexOfArrivalDateTime)
          }
          val _tmpDepartureDateTime: Long?
          if (_stmt.isNull(_columnIndexOfDepartureDateTime)) {
            _tmpDepartureDateTime = null
          } else {
            _tmpDepartureDateTime = _stmt.getLong(_columnIndexOfDepartureDateTime)
          }
          val _tmpAssignedSeat: String?
          if (_stmt.isNull(_columnIndexOfAssignedSeat)) {
            _tmpAssignedSeat = null
          } else {
            _tmpAssignedSeat = _stmt.getText(_columnIndexOfAssignedSeat)
          }
          val _tmpBoardingDateTime: Long?
          if (_stmt.isNull(_columnIndexOfBoardingDateTime)) {
            _tmpBoardingDateTime = null
          } else {
            _tmpBoardingDateTime = _stmt.getLong(_columnIndexOfBoardingDateTime)
          }
          val _tmpBaggageDropOffTime: String?
          if (_stmt.isNull(_columnIndexOfBaggageDropOffTime)) {
            _tmpBaggageDropOffTime = null
          } else {
            _tmpBaggageDropOffTime = _stmt.getText(_columnIndexOfBaggageDropOffTime)
          }
          val _tmpBaggageDropOffZone: String?
          if (_stmt.isNull(_columnIndexOfBaggageDropOffZone)) {
            _tmpBaggageDropOffZone = null
          } else {
            _tmpBaggageDropOffZone = _stmt.getText(_columnIndexOfBaggageDropOffZone)
          }
          val _tmpCabinClassDescription: String?
          if (_stmt.isNull(_columnIndexOfCabinClassDescription)) {
            _tmpCabinClassDescription = null
          } else {
            _tmpCabinClassDescription = _stmt.getText(_columnIndexOfCabinClassDescription)
          }
          val _tmpDepartureStationCode: String?
          if (_stmt.isNull(_columnIndexOfDepartureStationCode)) {
            _tmpDepartureStationCode = null
          } else {
            _tmpDepartureStationCode = _stmt.getText(_columnIndexOfDepartureStationCode)
          }
          val _tmpDepartureCityName: String?
          if (_stmt.isNull(_columnIndexOfDepartureCityName)) {
            _tmpDepartureCityName = null
          } else {
            _tmpDepartureCityName = _stmt.getText(_columnIndexOfDepartureCityName)
          }
          val _tmpGate: String?
          if (_stmt.isNull(_columnIndexOfGate)) {
            _tmpGate = null
          } else {
            _tmpGate = _stmt.getText(_columnIndexOfGate)
          }
          val _tmpGateClosingTime: String?
          if (_stmt.isNull(_columnIndexOfGateClosingTime)) {
            _tmpGateClosingTime = null
          } else {
            _tmpGateClosingTime = _stmt.getText(_columnIndexOfGateClosingTime)
          }
          val _tmpProductClass: String?
          if (_stmt.isNull(_columnIndexOfProductClass)) {
            _tmpProductClass = null
          } else {
            _tmpProductClass = _stmt.getText(_columnIndexOfProductClass)
          }
          val _tmpProductClassDescription: String?
          if (_stmt.isNull(_columnIndexOfProductClassDescription)) {
            _tmpProductClassDescription = null
          } else {
            _tmpProductClassDescription = _stmt.getText(_columnIndexOfProductClassDescription)
          }
          val _tmpSecurityNumber: String?
          if (_stmt.isNull(_columnIndexOfSecurityNumber)) {
            _tmpSecurityNumber = null
          } else {
            _tmpSecurityNumber = _stmt.getText(_columnIndexOfSecurityNumber)
          }
          val _tmpArrivalTerminal: String?
          if (_stmt.isNull(_columnIndexOfArrivalTerminal)) {
            _tmpArrivalTerminal = null
          } else {
            _tmpArrivalTerminal = _stmt.getText(_columnIndexOfArrivalTerminal)
          }
          val _tmpTerminal: String?
          if (_stmt.isNull(_columnIndexOfTerminal)) {
            _tmpTerminal = null
          } else {
            _tmpTerminal = _stmt.getText(_columnIndexOfTerminal)
          }
          val _tmpOperatedByAirlineName: String?
          if (_stmt.isNull(_columnIndexOfOperatedByAirlineName)) {
            _tmpOperatedByAirlineName = null
          } else {
            _tmpOperatedByAirlineName = _stmt.getText(_columnIndexOfOperatedByAirlineName)
          }
          // Same integer-to-Boolean rule as in the one-shot queries: any nonzero value is true.
          val _tmpIsSkyPrio: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSkyPrio).toInt()
          _tmpIsSkyPrio = _tmp != 0
          val _tmpGateClosingTimeInMillis: Long?
          if (_stmt.isNull(_columnIndexOfGateClosingTimeInMillis)) {
            _tmpGateClosingTimeInMillis = null
          } else {
            _tmpGateClosingTimeInMillis = _stmt.getLong(_columnIndexOfGateClosingTimeInMillis)
          }
          val _tmpFrequentFlyerAllianceTier: String?
          if (_stmt.isNull(_columnIndexOfFrequentFlyerAllianceTier)) {
            _tmpFrequentFlyerAllianceTier = null
          } else {
            _tmpFrequentFlyerAllianceTier = _stmt.getText(_columnIndexOfFrequentFlyerAllianceTier)
          }
          val _tmpAircraftType: String?
          if (_stmt.isNull(_columnIndexOfAircraftType)) {
            _tmpAircraftType = null
          } else {
            _tmpAircraftType = _stmt.getText(_columnIndexOfAircraftType)
          }
          val _tmpCabinSectionCode: String?
          if (_stmt.isNull(_columnIndexOfCabinSectionCode)) {
            _tmpCabinSectionCode = null
          } else {
            _tmpCabinSectionCode = _stmt.getText(_columnIndexOfCabinSectionCode)
          }
          val _tmpBoardingGroup: String?
          if (_stmt.isNull(_columnIndexOfBoardingGroup)) {
            _tmpBoardingGroup = null
          } else {
            _tmpBoardingGroup = _stmt.getText(_columnIndexOfBoardingGroup)
          }
          val _tmpTicketBookletNumber: String?
          if (_stmt.isNull(_columnIndexOfTicketBookletNumber)) {
            _tmpTicketBookletNumber = null
          } else {
            _tmpTicketBookletNumber = _stmt.getText(_columnIndexOfTicketBookletNumber)
          }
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
          val _tmpGooglePayBoardingDateTime: String?
          if (_stmt.isNull(_columnIndexOfGooglePayBoardingDateTime)) {
            _tmpGooglePayBoardingDateTime = null
          } else {
            _tmpGooglePayBoardingDateTime = _stmt.getText(_columnIndexOfGooglePayBoardingDateTime)
          }
          val _tmpBoardingTerminal: String?
          if (_stmt.isNull(_columnIndexOfBoardingTerminal)) {
            _tmpBoardingTerminal = null
          } else {
            _tmpBoardingTerminal = _stmt.getText(_columnIndexOfBoardingTerminal)
          }
          val _tmpNoHandBagDescription: String?
          if (_stmt.isNull(_columnIndexOfNoHandBagDescription)) {
            _tmpNoHandBagDescription = null
          } else {
            _tmpNoHandBagDescription = _stmt.getText(_columnIndexOfNoHandBagDescription)
          }
          val _tmpRecommendedDateTimeAtAirport: Long?
          if (_stmt.isNull(_columnIndexOfRecommendedDateTimeAtAirport)) {
            _tmpRecommendedDateTimeAtAirport = null
          } else {
            _tmpRecommendedDateTimeAtAirport = _stmt.getLong(_columnIndexOfRecommendedDateTimeAtAirport)
          }
          val _tmpGateClosedNotificationText: String?
          if (_stmt.isNull(_columnIndexOfGateClosedNotificationText)) {
            _tmpGateClosedNotificationText = null
          } else {
            _tmpGateClosedNotificationText = _stmt.getText(_columnIndexOfGateClosedNotificationText)
          }
          // Same positional constructor call as in the other reads, with boarding terminal again
          // placed right after terminal.
          _item = BoardingPassRawData(_tmpEBPBarcode,_tmpFirstName,_tmpLastName,_tmpAztecBarcodeImage,_tmpArrivalCityName,_tmpArrivalStationCode,_tmpArrivalDateTime,_tmpDepartureDateTime,_tmpAssignedSeat,_tmpBoardingDateTime,_tmpBaggageDropOffTime,_tmpBaggageDropOffZone,_tmpCabinClassDescription,_tmpDepartureStationCode,_tmpDepartureCityName,_tmpGate,_tmpGateClosingTime,_tmpProductClass,_tmpProductClassDescription,_tmpSecurityNumber,_tmpArrivalTerminal,_tmpTerminal,_tmpBoardingTerminal,_tmpOperatedByAirlineName,_tmpIsSkyPrio,_tmpGateClosingTimeInMillis,_tmpFrequentFlyerAllianceTier,_tmpAircraftType,_tmpCabinSectionCode,_tmpBoardingGroup,_tmpTicketBookletNumber,_tmpRefreshDate,_tmpBookingCode,_tmpPassengerId,_tmpAirlineCode,_tmpFlightNumber,_tmpGooglePayBoardingDateTime,_tmpNoHandBagDescription,_tmpRecommendedDateTimeAtAirport,_tmpGateClosedNotificationText)
          _result.add(_item)
        }
        // The list becomes this run's emission. A later write to the table starts a new run that
        // produces a replacement list.
        _result
      }
    }
  }

  /**
   * Observes the rows of one segment of a booking, chosen by booking code, departure station and
   * flight number, and re-queries after every change to the table. Unlike the flight-level delete,
   * this filter has no airline code and uses the departure station instead. Two rows in one
   * booking with the same flight number and departure station but different airlines would
   * therefore both be emitted.
   */
  public override fun getBoardingPassDataFlowForSegment(
    bookingCode: String,
    departureCityCode: String,
    flightNumber: String,
  ): Flow<List<BoardingPassRawData>> {
    // The parameter named departureCityCode is compared with the departureStationCode column, not
    // with departureCityName, so callers must pass the station code.
    val _sql: String = "SELECT * FROM BoardingPassRawData WHERE bookingCode = ? AND departureStationCode = ? AND flightNumber = ?"
    // The query is watched on the whole table. Writes to other segments or bookings also cause a
    // re-run, which simply yields the same rows again when this segment is unchanged.
    return createFlow(__db, false, arrayOf("BoardingPassRawData")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Placeholders take bookingCode, then departureCityCode, then flightNumber, in
        // WHERE-clause order.
        _stmt.bindText(_argIndex, bookingCode)
        _argIndex = 2
        // Placeholder 2 is the departureStationCode comparison, so the second argument decides the
        // station match.
        _stmt.bindText(_argIndex, departureCityCode)
        _argIndex = 3
        _stmt.bindText(_argIndex, flightNumber)
        // Indices are resolved by name after the bind calls, just as in the other reads. Binding
        // does not change the set of result columns, so this order is a convention rather than a
        // requirement.
        val _columnIndexOfEBPBarcode: Int = getColumnIndexOrThrow(_stmt, "eBPBarcode")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfAztecBarcodeImage: Int = getColumnIndexOrThrow(_stmt, "aztecBarcodeImage")
        val _columnIndexOfArrivalCityName: Int = getColumnIndexOrThrow(_stmt, "arrivalCityName")
        val _columnIndexOfArrivalStationCode: Int = getColumnIndexOrThrow(_stmt, "arrivalStationCode")
        val _columnIndexOfArrivalDateTime: Int = getColumnIndexOrThrow(_stmt, "arrivalDateTime")
        val _columnIndexOfDepartureDateTime: Int = getColumnIndexOrThrow(_stmt, "departureDateTime")
        val _columnIndexOfAssignedSeat: Int = getColumnIndexOrThrow(_stmt, "assignedSeat")
        val _columnIndexOfBoardingDateTime: Int = getColumnIndexOrThrow(_stmt, "boardingDateTime")
        val _columnIndexOfBaggageDropOffTime: Int = getColumnIndexOrThrow(_stmt, "baggageDropOffTime")
        val _columnIndexOfBaggageDropOffZone: Int = getColumnIndexOrThrow(_stmt, "baggageDropOffZone")
        val _columnIndexOfCabinClassDescription: Int = getColumnIndexOrThrow(_stmt, "cabinClassDescription")
        val _columnIndexOfDepartureStationCode: Int = getColumnIndexOrThrow(_stmt, "departureStationCode")
        val _columnIndexOfDepartureCityName: Int = getColumnIndexOrThrow(_stmt, "departureCityName")
        val _columnIndexOfGate: Int = getColumnIndexOrThrow(_stmt, "gate")
        val _columnIndexOfGateClosingTime: Int = getColumnIndexOrThrow(_stmt, "gateClosingTime")
        val _columnIndexOfProductClass: Int = getColumnIndexOrThrow(_stmt, "productClass")
        val _columnIndexOfProductClassDescription: Int = getColumnIndexOrThrow(_stmt, "productClassDescription")
        val _columnIndexOfSecurityNumber: Int = getColumnIndexOrThrow(_stmt, "securityNumber")
        val _columnIndexOfArrivalTerminal: Int = getColumnIndexOrThrow(_stmt, "arrivalTerminal")
        val _columnIndexOfTerminal: Int = getColumnIndexOrThrow(_stmt, "terminal")
        val _columnIndexOfOperatedByAirlineName: Int = getColumnIndexOrThrow(_stmt, "operatedByAirlineName")
        val _columnIndexOfIsSkyPrio: Int = getColumnIndexOrThrow(_stmt, "isSkyPrio")
        val _columnIndexOfGateClosingTimeInMillis: Int = getColumnIndexOrThrow(_stmt, "gateClosingTimeInMillis")
        val _columnIndexOfFrequentFlyerAllianceTier: Int = getColumnIndexOrThrow(_stmt, "frequentFlyerAllianceTier")
        val _columnIndexOfAircraftType: Int = getColumnIndexOrThrow(_stmt, "aircraftType")
        val _columnIndexOfCabinSectionCode: Int = getColumnIndexOrThrow(_stmt, "cabinSectionCode")
        val _columnIndexOfBoardingGroup: Int = getColumnIndexOrThrow(_stmt, "boardingGroup")
        val _columnIndexOfTicketBookletNumber: Int = getColumnIndexOrThrow(_stmt, "ticketBookletNumber")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfPassengerId: Int = getColumnIndexOrThrow(_stmt, "passengerId")
        val _columnIndexOfAirlineCode: Int = getColumnIndexOrThrow(_stmt, "airlineCode")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _columnIndexOfGooglePayBoardingDateTime: Int = getColumnIndexOrThrow(_stmt, "googlePayBoardingDateTime")
        val _columnIndexOfBoardingTerminal: Int = getColumnIndexOrThrow(_stmt, "boardingTerminal")
        val _columnIndexOfNoHandBagDescription: Int = getColumnIndexOrThrow(_stmt, "noHandBagDescription")
        val _columnIndexOfRecommendedDateTimeAtAirport: Int = getColumnIndexOrThrow(_stmt, "recommendedDateTimeAtAirport")
        val _columnIndexOfGateClosedNotificationText: Int = getColumnIndexOrThrow(_stmt, "gateClosedNotificationText")
        // Each re-run of this Flow starts from an empty list and refills it from scratch.
        val _result: MutableList<BoardingPassRawData> = mutableListOf()
        // Each iteration yields one entity per matching row. A segment with several passengers
        // therefore yields several entities in one list.
        while (_stmt.step()) {
          val _item: BoardingPassRawData
          val _tmpEBPBarcode: String
          _tmpEBPBarcode = _stmt.getText(_columnIndexOfEBPBarcode)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpAztecBarcodeImage: String?
          if (_stmt.isNull(_columnIndexOfAztecBarcodeImage)) {
            _tmpAztecBarcodeImage = null
          } else {
            _tmpAztecBarcodeImage = _stmt.getText(_columnIndexOfAztecBarcodeImage)
          }
          val _tmpArrivalCityName: String?
          if (_stmt.isNull(_columnIndexOfArrivalCityName)) {
            _tmpArrivalCityName = null
          } else {
            _tmpArrivalCityName = _stmt.getText(_columnIndexOfArrivalCityName)
          }
          val _tmpArrivalStationCode: String?
          if (_stmt.isNull(_columnIndexOfArrivalStationCode)) {
            _tmpArrivalStationCode = null
          } else {
            _tmpArrivalStationCode = _stmt.getText(_columnIndexOfArrivalStationCode)
          }
          val _tmpArrivalDateTime: Long?
          if (_stmt.isNull(_columnIndexOfArrivalDateTime)) {
            _tmpArrivalDateTime = null
          } else {
            _tmpArrivalDateTime = _stmt.getLong(_columnIndexOfArrivalDateTime)
          }
          val _tmpDepartureDateTime: Long?
          if (_stmt.isNull(_columnIndexOfDepartureDateTime)) {
            _tmpDepartureDateTime = null
          } else {
            _tmpDepartureDateTime = _stmt.getLong(_columnIndexOfDepartureDateTime)
          }
          val _tmpAssignedSeat: String?
          if (_stmt.isNull(_columnIndexOfAssignedSeat)) {
            _tmpAssignedSeat = null
          } else {
            _tmpAssignedSeat = _stmt.getText(_columnIndexOfAssignedSeat)
          }
          val _tmpBoardingDateTime: Long?
          if (_stmt.isNull(_columnIndexOfBoardingDateTime)) {
            _tmpBoardingDateTime = null
          } else {
            _tmpBoardingDateTime = _stmt.getLong(_columnIndexOfBoardingDateTime)
          }
          val _tmpBaggageDropOffTime: String?
          if (_stmt.isNull(_columnIndexOfBaggageDropOffTime)) {
            _tmpBaggageDropOffTime = null
          } else {
            _tmpBaggageDropOffTime = _stmt.getText(_columnIndexOfBaggageDropOffTime)
          }
          val _tmpBaggageDropOffZone: String?
          if (_stmt.isNull(_columnIndexOfBaggageDropOffZone)) {
            _tmpBaggageDropOffZone = null
          } else {
            _tmpBaggageDropOffZone = _stmt.getText(_columnIndexOfBaggageDropOffZone)
          }
          val _tmpCabinClassDescription: String?
          if (_stmt.isNull(_columnIndexOfCabinClassDescription)) {
            _tmpCabinClassDescription = null
          } else {
            _tmpCabinClassDescription = _stmt.getText(_columnIndexOfCabinClassDescription)
          }
          val _tmpDepartureStationCode: String?
          if (_stmt.isNull(_columnIndexOfDepartureStationCode)) {
            _tmpDepartureStationCode = null
          } else {
            _tmpDepartureStationCode = _stmt.getText(_columnIndexOfDepartureStationCode)
          }
          val _tmpDepartureCityName: String?
          if (_stmt.isNull(_columnIndexOfDepartureCityName)) {
            _tmpDepartureCityName = null
          } else {
            _tmpDepartureCityName = _stmt.getText(_columnIndexOfDepartureCityName)
          }
          val _tmpGate: String?
          if (_stmt.isNull(_columnIndexOfGate)) {
            _tmpGate = null
          } else {
            _tmpGate = _stmt.getText(_columnIndexOfGate)
          }
          val _tmpGateClosingTime: String?
          if (_stmt.isNull(_columnIndexOfGateClosingTime)) {
            _tmpGateClosingTime = null
          } else {
            _tmpGateClosingTime = _stmt.getText(_columnIndexOfGateClosingTime)
          }
          val _tmpProductClass: String?
          if (_stmt.isNull(_columnIndexOfProductClass)) {
            _tmpProductClass = null
          } else {
            _tmpProductClass = _stmt.getText(_columnIndexOfProductClass)
          }
          val _tmpProductClassDescription: String?
          if (_stmt.isNull(_columnIndexOfProductClassDescription)) {
            _tmpProductClassDescription = null
          } else {
            _tmpProductClassDescription = _stmt.getText(_columnIndexOfProductClassDescription)
          }
          val _tmpSecurityNumber: String?
          if (_stmt.isNull(_columnIndexOfSecurityNumber)) {
            _tmpSecurityNumber = null
          } else {
            _tmpSecurityNumber = _stmt.getText(_columnIndexOfSecurityNumber)
          }
          val _tmpArrivalTerminal: String?
          if (_stmt.isNull(_columnIndexOfArrivalTerminal)) {
            _tmpArrivalTerminal = null
          } else {
            _tmpArrivalTerminal = _stmt.getText(_columnIndexOfArrivalTerminal)
          }
          val _tmpTerminal: String?
          if (_stmt.isNull(_columnIndexOfTerminal)) {
            _tmpTerminal = null
          } else {
            _tmpTerminal = _stmt.getText(_columnIndexOfTerminal)
          }
          val _tmpOperatedByAirlineName: String?
          if (_stmt.isNull(_columnIndexOfOperatedByAirlineName)) {
            _tmpOperatedByAirlineName = null
          } else {
            _tmpOperatedByAirlineName = _stmt.getText(_columnIndexOfOperatedByAirlineName)
          }
          // Nonzero means true, so a value stored by the insert adapter comes back as the Boolean
          // it started from.
          val _tmpIsSkyPrio: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSkyPrio).toInt()
          _tmpIsSkyPrio = _tmp != 0
          val _tmpGateClosingTimeInMillis: Long?
          if (_stmt.isNull(_columnIndexOfGateClosingTimeInMillis)) {
            _tmpGateClosingTimeInMillis = null
          } else {
            _tmpGateClosingTimeInMillis = _stmt.getLong(_columnIndexOfGateClosingTimeInMillis)
          }
          val _tmpFrequentFlyerAllianceTier: String?
          if (_stmt.isNull(_columnIndexOfFrequentFlyerAllianceTier)) {
            _tmpFrequentFlyerAllianceTier = null
          } else {
            _tmpFrequentFlyerAllianceTier = _stmt.getText(_columnIndexOfFrequentFlyerAllianceTier)
          }
          val _tmpAircraftType: String?
          if (_stmt.isNull(_columnIndexOfAircraftType)) {
            _tmpAircraftType = null
          } else {
            _tmpAircraftType = _stmt.getText(_columnIndexOfAircraftType)
          }
          val _tmpCabinSectionCode: String?
          if (_stmt.isNull(_columnIndexOfCabinSectionCode)) {
            _tmpCabinSectionCode = null
          } else {
            _tmpCabinSectionCode = _stmt.getText(_columnIndexOfCabinSectionCode)
          }
          val _tmpBoardingGroup: String?
          if (_stmt.isNull(_columnIndexOfBoardingGroup)) {
            _tmpBoardingGroup = null
          } else {
            _tmpBoardingGroup = _stmt.getText(_columnIndexOfBoardingGroup)
          }
          val _tmpTicketBookletNumber: String?
          if (_stmt.isNull(_columnIndexOfTicketBookletNumber)) {
            _tmpTicketBookletNumber = null
          } else {
            _tmpTicketBookletNumber = _stmt.getText(_columnIndexOfTicketBookletNumber)
          }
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
          val _tmpGooglePayBoardingDateTime: String?
          if (_stmt.isNull(_columnIndexOfGooglePayBoardingDateTime)) {
            _tmpGooglePayBoardingDateTime = null
          } else {
            _tmpGooglePayBoardingDateTime = _stmt.getText(_columnIndexOfGooglePayBoardingDateTime)
          }
          val _tmpBoardingTerminal: String?
          if (_stmt.isNull(_columnIndexOfBoardingTerminal)) {
            _tmpBoardingTerminal = null
          } else {
            _tmpBoardingTerminal = _stmt.getText(_columnIndexOfBoardingTerminal)
          }
          val _tmpNoHandBagDescription: String?
          if (_stmt.isNull(_columnIndexOfNoHandBagDescription)) {
            _tmpNoHandBagDescription = null
          } else {
            _tmpNoHandBagDescription = _stmt.getText(_columnIndexOfNoHandBagDescription)
          }
          val _tmpRecommendedDateTimeAtAirport: Long?
          if (_stmt.isNull(_columnIndexOfRecommendedDateTimeAtAirport)) {
            _tmpRecommendedDateTimeAtAirport = null
          } else {
            _tmpRecommendedDateTimeAtAirport = _stmt.getLong(_columnIndexOfRecommendedDateTimeAtAirport)
          }
          val _tmpGateClosedNotificationText: String?
          if (_stmt.isNull(_columnIndexOfGateClosedNotificationText)) {
            _tmpGateClosedNotificationText = null
          } else {
            _tmpGateClosedNotificationText = _stmt.getText(_columnIndexOfGateClosedNotificationText)
          }
          // The constructor arguments are passed in the same order as in the other reads, which
          // differs from the table's column order around boarding terminal.
          _item = BoardingPassRawData(_tmpEBPBarcode,_tmpFirstName,_tmpLastName,_tmpAztecBarcodeImage,_tmpArrivalCityName,_tmpArrivalStationCode,_tmpArrivalDateTime,_tmpDepartureDateTime,_tmpAssignedSeat,_tmpBoardingDateTime,_tmpBaggageDropOffTime,_tmpBaggageDropOffZone,_tmpCabinClassDescription,_tmpDepartureStationCode,_tmpDepartureCityName,_tmpGate,_tmpGateClosingTime,_tmpProductClass,_tmpProductClassDescription,_tmpSecurityNumber,_tmpArrivalTerminal,_tmpTerminal,_tmpBoardingTerminal,_tmpOperatedByAirlineName,_tmpIsSkyPrio,_tmpGateClosingTimeInMillis,_tmpFrequentFlyerAllianceTier,_tmpAircraftType,_tmpCabinSectionCode,_tmpBoardingGroup,_tmpTicketBookletNumber,_tmpRefreshDate,_tmpBookingCode,_tmpPassengerId,_tmpAirlineCode,_tmpFlightNumber,_tmpGooglePayBoardingDateTime,_tmpNoHandBagDescription,_tmpRecommendedDateTimeAtAirport,_tmpGateClosedNotificationText)
          _result.add(_item)
        }
        // The list for this segment is emitted as one value. A segment with no rows emits an empty
        // list.
        _result
      }
    }
  }

  /**
   * Reads all rows of one booking once, read-only and without a transaction, and returns an empty
   * list when the code has no rows. It runs the same SQL and the same row mapping as
   * getBoardingPassRawDataForPNR, so the two return equal lists for the same input and database
   * state.
   */
  public override suspend fun getBoardingPassDataForPNR(bookingCode: String): List<BoardingPassRawData> {
    val _sql: String = "SELECT * FROM BoardingPassRawData WHERE bookingCode = ?"
    // Unlike the Flow version, this reads once and returns. Later changes to the table do not
    // update the returned list, which is built from the rows as they were at the time of the call.
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // A single placeholder, so the booking code is the only bound value. Rows for every
        // passenger and flight of that booking are returned.
        _stmt.bindText(_argIndex, bookingCode)
        // The lookups run once per call here, unlike the Flow versions, which repeat them on each
        // emission.
        val _columnIndexOfEBPBarcode: Int = getColumnIndexOrThrow(_stmt, "eBPBarcode")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfAztecBarcodeImage: Int = getColumnIndexOrThrow(_stmt, "aztecBarcodeImage")
        val _columnIndexOfArrivalCityName: Int = getColumnIndexOrThrow(_stmt, "arrivalCityName")
        val _columnIndexOfArrivalStationCode: Int = getColumnIndexOrThrow(_stmt, "arrivalStationCode")
        val _columnIndexOfArrivalDateTime: Int = getColumnIndexOrThrow(_stmt, "arrivalDateTime")
        val _columnIndexOfDepartureDateTime: Int = getColumnIndexOrThrow(_stmt, "departureDateTime")
        val _columnIndexOfAssignedSeat: Int = getColumnIndexOrThrow(_stmt, "assignedSeat")
        val _columnIndexOfBoardingDateTime: Int = getColumnIndexOrThrow(_stmt, "boardingDateTime")
        val _columnIndexOfBaggageDropOffTime: Int = getColumnIndexOrThrow(_stmt, "baggageDropOffTime")
        val _columnIndexOfBaggageDropOffZone: Int = getColumnIndexOrThrow(_stmt, "baggageDropOffZone")
        val _columnIndexOfCabinClassDescription: Int = getColumnIndexOrThrow(_stmt, "cabinClassDescription")
        val _columnIndexOfDepartureStationCode: Int = getColumnIndexOrThrow(_stmt, "departureStationCode")
        val _columnIndexOfDepartureCityName: Int = getColumnIndexOrThrow(_stmt, "departureCityName")
        val _columnIndexOfGate: Int = getColumnIndexOrThrow(_stmt, "gate")
        val _columnIndexOfGateClosingTime: Int = getColumnIndexOrThrow(_stmt, "gateClosingTime")
        val _columnIndexOfProductClass: Int = getColumnIndexOrThrow(_stmt, "productClass")
        val _columnIndexOfProductClassDescription: Int = getColumnIndexOrThrow(_stmt, "productClassDescription")
        val _columnIndexOfSecurityNumber: Int = getColumnIndexOrThrow(_stmt, "securityNumber")
        val _columnIndexOfArrivalTerminal: Int = getColumnIndexOrThrow(_stmt, "arrivalTerminal")
        val _columnIndexOfTerminal: Int = getColumnIndexOrThrow(_stmt, "terminal")
        val _columnIndexOfOperatedByAirlineName: Int = getColumnIndexOrThrow(_stmt, "operatedByAirlineName")
        val _columnIndexOfIsSkyPrio: Int = getColumnIndexOrThrow(_stmt, "isSkyPrio")
        val _columnIndexOfGateClosingTimeInMillis: Int = getColumnIndexOrThrow(_stmt, "gateClosingTimeInMillis")
        val _columnIndexOfFrequentFlyerAllianceTier: Int = getColumnIndexOrThrow(_stmt, "frequentFlyerAllianceTier")
        val _columnIndexOfAircraftType: Int = getColumnIndexOrThrow(_stmt, "aircraftType")
        val _columnIndexOfCabinSectionCode: Int = getColumnIndexOrThrow(_stmt, "cabinSectionCode")
        val _columnIndexOfBoardingGroup: Int = getColumnIndexOrThrow(_stmt, "boardingGroup")
        val _columnIndexOfTicketBookletNumber: Int = getColumnIndexOrThrow(_stmt, "ticketBookletNumber")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfPassengerId: Int = getColumnIndexOrThrow(_stmt, "passengerId")
        val _columnIndexOfAirlineCode: Int = getColumnIndexOrThrow(_stmt, "airlineCode")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _columnIndexOfGooglePayBoardingDateTime: Int = getColumnIndexOrThrow(_stmt, "googlePayBoardingDateTime")
        val _columnIndexOfBoardingTerminal: Int = getColumnIndexOrThrow(_stmt, "boardingTerminal")
        val _columnIndexOfNoHandBagDescription: Int = getColumnIndexOrThrow(_stmt, "noHandBagDescription")
        val _columnIndexOfRecommendedDateTimeAtAirport: Int = getColumnIndexOrThrow(_stmt, "recommendedDateTimeAtAirport")
        val _columnIndexOfGateClosedNotificationText: Int = getColumnIndexOrThrow(_stmt, "gateClosedNotificationText")
        // The result list is only filled, never shared, until it is returned to the caller.
        val _result: MutableList<BoardingPassRawData> = mutableListOf()
        // Each row becomes one entity. A booking with two passengers on three flights that has a
        // stored row for every pair yields six entities.
        while (_stmt.step()) {
          val _item: BoardingPassRawData
          val _tmpEBPBarcode: String
          _tmpEBPBarcode = _stmt.getText(_columnIndexOfEBPBarcode)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpAztecBarcodeImage: String?
          if (_stmt.isNull(_columnIndexOfAztecBarcodeImage)) {
            _tmpAztecBarcodeImage = null
          } else {
            _tmpAztecBarcodeImage = _stmt.getText(_columnIndexOfAztecBarcodeImage)
          }
          val _tmpArrivalCityName: String?
          if (_stmt.isNull(_columnIndexOfArrivalCityName)) {
            _tmpArrivalCityName = null
          } else {
            _tmpArrivalCityName = _stmt.getText(_columnIndexOfArrivalCityName)
          }
          val _tmpArrivalStationCode: String?
          if (_stmt.isNull(_columnIndexOfArrivalStationCode)) {
            _tmpArrivalStationCode = null
          } else {
            _tmpArrivalStationCode = _stmt.getText(_columnIndexOfArrivalStationCode)
          }
          val _tmpArrivalDateTime: Long?
          if (_stmt.isNull(_columnIndexOfArrivalDateTime)) {
            _tmpArrivalDateTime = null
          } else {
            _tmpArrivalDateTime = _stmt.getLong(_columnIndexOfArrivalDateTime)
          }
          val _tmpDepartureDateTime: Long?
          if (_stmt.isNull(_columnIndexOfDepartureDateTime)) {
            _tmpDepartureDateTime = null
          } else {
            _tmpDepartureDateTime = _stmt.getLong(_columnIndexOfDepartureDateTime)
          }
          val _tmpAssignedSeat: String?
          if (_stmt.isNull(_columnIndexOfAssignedSeat)) {
            _tmpAssignedSeat = null
          } else {
            _tmpAssignedSeat = _stmt.getText(_columnIndexOfAssignedSeat)
          }
          val _tmpBoardingDateTime: Long?
          if (_stmt.isNull(_columnIndexOfBoardingDateTime)) {
            _tmpBoardingDateTime = null
          } else {
            _tmpBoardingDateTime = _stmt.getLong(_columnIndexOfBoardingDateTime)
          }
          val _tmpBaggageDropOffTime: String?
          if (_stmt.isNull(_columnIndexOfBaggageDropOffTime)) {
            _tmpBaggageDropOffTime = null
          } else {
            _tmpBaggageDropOffTime = _stmt.getText(_columnIndexOfBaggageDropOffTime)
          }
          val _tmpBaggageDropOffZone: String?
          if (_stmt.isNull(_columnIndexOfBaggageDropOffZone)) {
            _tmpBaggageDropOffZone = null
          } else {
            _tmpBaggageDropOffZone = _stmt.getText(_columnIndexOfBaggageDropOffZone)
          }
          val _tmpCabinClassDescription: String?
          if (_stmt.isNull(_columnIndexOfCabinClassDescription)) {
            _tmpCabinClassDescription = null
          } else {
            _tmpCabinClassDescription = _stmt.getText(_columnIndexOfCabinClassDescription)
          }
          val _tmpDepartureStationCode: String?
          if (_stmt.isNull(_columnIndexOfDepartureStationCode)) {
            _tmpDepartureStationCode = null
          } else {
            _tmpDepartureStationCode = _stmt.getText(_columnIndexOfDepartureStationCode)
          }
          val _tmpDepartureCityName: String?
          if (_stmt.isNull(_columnIndexOfDepartureCityName)) {
            _tmpDepartureCityName = null
          } else {
            _tmpDepartureCityName = _stmt.getText(_columnIndexOfDepartureCityName)
          }
          val _tmpGate: String?
          if (_stmt.isNull(_columnIndexOfGate)) {
            _tmpGate = null
          } else {
            _tmpGate = _stmt.getText(_columnIndexOfGate)
          }
          val _tmpGateClosingTime: String?
          if (_stmt.isNull(_columnIndexOfGateClosingTime)) {
            _tmpGateClosingTime = null
          } else {
            _tmpGateClosingTime = _stmt.getText(_columnIndexOfGateClosingTime)
          }
          val _tmpProductClass: String?
          if (_stmt.isNull(_columnIndexOfProductClass)) {
            _tmpProductClass = null
          } else {
            _tmpProductClass = _stmt.getText(_columnIndexOfProductClass)
          }
          val _tmpProductClassDescription: String?
          if (_stmt.isNull(_columnIndexOfProductClassDescription)) {
            _tmpProductClassDescription = null
          } else {
            _tmpProductClassDescription = _stmt.getText(_columnIndexOfProductClassDescription)
          }
          val _tmpSecurityNumber: String?
          if (_stmt.isNull(_columnIndexOfSecurityNumber)) {
            _tmpSecurityNumber = null
          } else {
            _tmpSecurityNumber = _stmt.getText(_columnIndexOfSecurityNumber)
          }
          val _tmpArrivalTerminal: String?
          if (_stmt.isNull(_columnIndexOfArrivalTerminal)) {
            _tmpArrivalTerminal = null
          } else {
            _tmpArrivalTerminal = _stmt.getText(_columnIndexOfArrivalTerminal)
          }
          val _tmpTerminal: String?
          if (_stmt.isNull(_columnIndexOfTerminal)) {
            _tmpTerminal = null
          } else {
            _tmpTerminal = _stmt.getText(_columnIndexOfTerminal)
          }
          val _tmpOperatedByAirlineName: String?
          if (_stmt.isNull(_columnIndexOfOperatedByAirlineName)) {
            _tmpOperatedByAirlineName = null
          } else {
            _tmpOperatedByAirlineName = _stmt.getText(_columnIndexOfOperatedByAirlineName)
          }
          // Same zero test as elsewhere: only a stored 0 reads back as false.
          val _tmpIsSkyPrio: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSkyPrio).toInt()
          _tmpIsSkyPrio = _tmp != 0
          val _tmpGateClosingTimeInMillis: Long?
          if (_stmt.isNull(_columnIndexOfGateClosingTimeInMillis)) {
            _tmpGateClosingTimeInMillis = null
          } else {
            _tmpGateClosingTimeInMillis = _stmt.getLong(_columnIndexOfGateClosingTimeInMillis)
          }
          val _tmpFrequentFlyerAllianceTier: String?
          if (_stmt.isNull(_columnIndexOfFrequentFlyerAllianceTier)) {
            _tmpFrequentFlyerAllianceTier = null
          } else {
            _tmpFrequentFlyerAllianceTier = _stmt.getText(_columnIndexOfFrequentFlyerAllianceTier)
          }
          val _tmpAircraftType: String?
          if (_stmt.isNull(_columnIndexOfAircraftType)) {
            _tmpAircraftType = null
          } else {
            _tmpAircraftType = _stmt.getText(_columnIndexOfAircraftType)
          }
          val _tmpCabinSectionCode: String?
          if (_stmt.isNull(_columnIndexOfCabinSectionCode)) {
            _tmpCabinSectionCode = null
          } else {
            _tmpCabinSectionCode = _stmt.getText(_columnIndexOfCabinSectionCode)
          }
          val _tmpBoardingGroup: String?
          if (_stmt.isNull(_columnIndexOfBoardingGroup)) {
            _tmpBoardingGroup = null
          } else {
            _tmpBoardingGroup = _stmt.getText(_columnIndexOfBoardingGroup)
          }
          val _tmpTicketBookletNumber: String?
          if (_stmt.isNull(_columnIndexOfTicketBookletNumber)) {
            _tmpTicketBookletNumber = null
          } else {
            _tmpTicketBookletNumber = _stmt.getText(_columnIndexOfTicketBookletNumber)
          }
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
          val _tmpGooglePayBoardingDateTime: String?
          if (_stmt.isNull(_columnIndexOfGooglePayBoardingDateTime)) {
            _tmpGooglePayBoardingDateTime = null
          } else {
            _tmpGooglePayBoardingDateTime = _stmt.getText(_columnIndexOfGooglePayBoardingDateTime)
          }
          val _tmpBoardingTerminal: String?
          if (_stmt.isNull(_columnIndexOfBoardingTerminal)) {
            _tmpBoardingTerminal = null
          } else {
            _tmpBoardingTerminal = _stmt.getText(_columnIndexOfBoardingTerminal)
          }
          val _tmpNoHandBagDescription: String?
          if (_stmt.isNull(_columnIndexOfNoHandBagDescription)) {
            _tmpNoHandBagDescription = null
          } else {
            _tmpNoHandBagDescription = _stmt.getText(_columnIndexOfNoHandBagDescription)
          }
          val _tmpRecommendedDateTimeAtAirport: Long?
          if (_stmt.isNull(_columnIndexOfRecommendedDateTimeAtAirport)) {
            _tmpRecommendedDateTimeAtAirport = null
          } else {
            _tmpRecommendedDateTimeAtAirport = _stmt.getLong(_columnIndexOfRecommendedDateTimeAtAirport)
          }
          val _tmpGateClosedNotificationText: String?
          if (_stmt.isNull(_columnIndexOfGateClosedNotificationText)) {
            _tmpGateClosedNotificationText = null
          } else {
            _tmpGateClosedNotificationText = _stmt.getText(_columnIndexOfGateClosedNotificationText)
          }
          // Positional call again; a column added to the table needs a read and an argument here
          // in the constructor's order, not the table's.
          _item = BoardingPassRawData(_tmpEBPBarcode,_tmpFirstName,_tmpLastName,_tmpAztecBarcodeImage,_tmpArrivalCityName,_tmpArrivalStationCode,_tmpArrivalDateTime,_tmpDepartureDateTime,_tmpAssignedSeat,_tmpBoardingDateTime,_tmpBaggageDropOffTime,_tmpBaggageDropOffZone,_tmpCabinClassDescription,_tmpDepartureStationCode,_tmpDepartureCityName,_tmpGate,_tmpGateClosingTime,_tmpProductClass,_tmpProductClassDescription,_tmpSecurityNumber,_tmpArrivalTerminal,_tmpTerminal,_tmpBoardingTerminal,_tmpOperatedByAirlineName,_tmpIsSkyPrio,_tmpGateClosingTimeInMillis,_tmpFrequentFlyerAllianceTier,_tmpAircraftType,_tmpCabinSectionCode,_tmpBoardingGroup,_tmpTicketBookletNumber,_tmpRefreshDate,_tmpBookingCode,_tmpPassengerId,_tmpAirlineCode,_tmpFlightNumber,_tmpGooglePayBoardingDateTime,_tmpNoHandBagDescription,_tmpRecommendedDateTimeAtAirport,_tmpGateClosedNotificationText)
          _result.add(_item)
        }
        // Returned after the statement is closed by use; the connection goes back to Room when
        // performSuspending finishes.
        _result
      }
    }
  }

  /**
   * One-shot counterpart of getBoardingPassDataFlowForSegment, with the same WHERE clause on
   * bookingCode, departureStationCode and flightNumber, run once in read-only mode. The result is
   * one entity per matching row and an empty list when the segment has none. Later writes do not
   * change the returned list.
   */
  public override suspend fun getBoardingPassDataForSegment(
    bookingCode: String,
    departureCityCode: String,
    flightNumber: String,
  ): List<BoardingPassRawData> {
    // The same three-column filter as the Flow version, so both see the same rows for the same
    // arguments at the same moment.
    val _sql: String = "SELECT * FROM BoardingPassRawData WHERE bookingCode = ? AND departureStationCode = ? AND flightNumber = ?"
    // The arguments true and false select a read-only connection and no transaction, because the
    // single SELECT changes nothing.
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingCode)
        _argIndex = 2
        // departureCityCode fills the departureStationCode placeholder, so a city name passed here
        // would match nothing.
        _stmt.bindText(_argIndex, departureCityCode)
        _argIndex = 3
        _stmt.bindText(_argIndex, flightNumber)
        // The forty lookups repeat those of the other reads. A column missing from the table makes
        // this call throw before any row is read.
        val _columnIndexOfEBPBarcode: Int = getColumnIndexOrThrow(_stmt, "eBPBarcode")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfAztecBarcodeImage: Int = getColumnIndexOrThrow(_stmt, "aztecBarcodeImage")
        val _columnIndexOfArrivalCityName: Int = getColumnIndexOrThrow(_stmt, "arrivalCityName")
        val _columnIndexOfArrivalStationCode: Int = getColumnIndexOrThrow(_stmt, "arrivalStationCode")
        val _columnIndexOfArrivalDateTime: Int = getColumnIndexOrThrow(_stmt, "arrivalDateTime")
        val _columnIndexOfDepartureDateTime: Int = getColumnIndexOrThrow(_stmt, "departureDateTime")
        val _columnIndexOfAssignedSeat: Int = getColumnIndexOrThrow(_stmt, "assignedSeat")
        val _columnIndexOfBoardingDateTime: Int = getColumnIndexOrThrow(_stmt, "boardingDateTime")
        val _columnIndexOfBaggageDropOffTime: Int = getColumnIndexOrThrow(_stmt, "baggageDropOffTime")
        val _columnIndexOfBaggageDropOffZone: Int = getColumnIndexOrThrow(_stmt, "baggageDropOffZone")
        val _columnIndexOfCabinClassDescription: Int = getColumnIndexOrThrow(_stmt, "cabinClassDescription")
        val _columnIndexOfDepartureStationCode: Int = getColumnIndexOrThrow(_stmt, "departureStationCode")
        val _columnIndexOfDepartureCityName: Int = getColumnIndexOrThrow(_stmt, "departureCityName")
        val _columnIndexOfGate: Int = getColumnIndexOrThrow(_stmt, "gate")
        val _columnIndexOfGateClosingTime: Int = getColumnIndexOrThrow(_stmt, "gateClosingTime")
        val _columnIndexOfProductClass: Int = getColumnIndexOrThrow(_stmt, "productClass")
        val _columnIndexOfProductClassDescription: Int = getColumnIndexOrThrow(_stmt, "productClassDescription")
        val _columnIndexOfSecurityNumber: Int = getColumnIndexOrThrow(_stmt, "securityNumber")
        val _columnIndexOfArrivalTerminal: Int = getColumnIndexOrThrow(_stmt, "arrivalTerminal")
        val _columnIndexOfTerminal: Int = getColumnIndexOrThrow(_stmt, "terminal")
        val _columnIndexOfOperatedByAirlineName: Int = getColumnIndexOrThrow(_stmt, "operatedByAirlineName")
        val _columnIndexOfIsSkyPrio: Int = getColumnIndexOrThrow(_stmt, "isSkyPrio")
        val _columnIndexOfGateClosingTimeInMillis: Int = getColumnIndexOrThrow(_stmt, "gateClosingTimeInMillis")
        val _columnIndexOfFrequentFlyerAllianceTier: Int = getColumnIndexOrThrow(_stmt, "frequentFlyerAllianceTier")
        val _columnIndexOfAircraftType: Int = getColumnIndexOrThrow(_stmt, "aircraftType")
        val _columnIndexOfCabinSectionCode: Int = getColumnIndexOrThrow(_stmt, "cabinSectionCode")
        val _columnIndexOfBoardingGroup: Int = getColumnIndexOrThrow(_stmt, "boardingGroup")
        val _columnIndexOfTicketBookletNumber: Int = getColumnIndexOrThrow(_stmt, "ticketBookletNumber")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfPassengerId: Int = getColumnIndexOrThrow(_stmt, "passengerId")
        val _columnIndexOfAirlineCode: Int = getColumnIndexOrThrow(_stmt, "airlineCode")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _columnIndexOfGooglePayBoardingDateTime: Int = getColumnIndexOrThrow(_stmt, "googlePayBoardingDateTime")
        val _columnIndexOfBoardingTerminal: Int = getColumnIndexOrThrow(_stmt, "boardingTerminal")
        val _columnIndexOfNoHandBagDescription: Int = getColumnIndexOrThrow(_stmt, "noHandBagDescription")
        val _columnIndexOfRecommendedDateTimeAtAirport: Int = getColumnIndexOrThrow(_stmt, "recommendedDateTimeAtAirport")
        val _columnIndexOfGateClosedNotificationText: Int = getColumnIndexOrThrow(_stmt, "gateClosedNotificationText")
        // Starts empty, so a segment without stored rows returns an empty list.
        val _result: MutableList<BoardingPassRawData> = mutableListOf()
        // Rows are read until step returns false. There is no LIMIT, so every matching row is
        // returned.
        while (_stmt.step()) {
          val _item: BoardingPassRawData
          val _tmpEBPBarcode: String
          _tmpEBPBarcode = _stmt.getText(_columnIndexOfEBPBarcode)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpAztecBarcodeImage: String?
          if (_stmt.isNull(_columnIndexOfAztecBarcodeImage)) {
            _tmpAztecBarcodeImage = null
          } else {
            _tmpAztecBarcodeImage = _stmt.getText(_columnIndexOfAztecBarcodeImage)
          }
          val _tmpArrivalCityName: String?
          if (_stmt.isNull(_columnIndexOfArrivalCityName)) {
            _tmpArrivalCityName = null
          } else {
            _tmpArrivalCityName = _stmt.getText(_columnIndexOfArrivalCityName)
          }
          val _tmpArrivalStationCode: String?
          if (_stmt.isNull(_columnIndexOfArrivalStationCode)) {
            _tmpArrivalStationCode = null
          } else {
            _tmpArrivalStationCode = _stmt.getText(_columnIndexOfArrivalStationCode)
          }
          val _tmpArrivalDateTime: Long?
          if (_stmt.isNull(_columnIndexOfArrivalDateTime)) {
            _tmpArrivalDateTime = null
          } else {
            _tmpArrivalDateTime = _stmt.getLong(_columnIndexOfArrivalDateTime)
          }
          val _tmpDepartureDateTime: Long?
          if (_stmt.isNull(_columnIndexOfDepartureDateTime)) {
            _tmpDepartureDateTime = null
          } else {
            _tmpDepartureDateTime = _stmt.getLong(_columnIndexOfDepartureDateTime)
          }
          val _tmpAssignedSeat: String?
          if (_stmt.isNull(_columnIndexOfAssignedSeat)) {
            _tmpAssignedSeat = null
          } else {
            _tmpAssignedSeat = _stmt.getText(_columnIndexOfAssignedSeat)
          }
          val _tmpBoardingDateTime: Long?
          if (_stmt.isNull(_columnIndexOfBoardingDateTime)) {
            _tmpBoardingDateTime = null
          } else {
            _tmpBoardingDateTime = _stmt.getLong(_columnIndexOfBoardingDateTime)
          }
          val _tmpBaggageDropOffTime: String?
          if (_stmt.isNull(_columnIndexOfBaggageDropOffTime)) {
            _tmpBaggageDropOffTime = null
          } else {
            _tmpBaggageDropOffTime = _stmt.getText(_columnIndexOfBaggageDropOffTime)
          }
          val _tmpBaggageDropOffZone: String?
          if (_stmt.isNull(_columnIndexOfBaggageDropOffZone)) {
            _tmpBaggageDropOffZone = null
          } else {
            _tmpBaggageDropOffZone = _stmt.getText(_columnIndexOfBaggageDropOffZone)
          }
          val _tmpCabinClassDescription: String?
          if (_stmt.isNull(_columnIndexOfCabinClassDescription)) {
            _tmpCabinClassDescription = null
          } else {
            _tmpCabinClassDescription = _stmt.getText(_columnIndexOfCabinClassDescription)
          }
          val _tmpDepartureStationCode: String?
          if (_stmt.isNull(_columnIndexOfDepartureStationCode)) {
            _tmpDepartureStationCode = null
          } else {
            _tmpDepartureStationCode = _stmt.getText(_columnIndexOfDepartureStationCode)
          }
          val _tmpDepartureCityName: String?
          if (_stmt.isNull(_columnIndexOfDepartureCityName)) {
            _tmpDepartureCityName = null
          } else {
            _tmpDepartureCityName = _stmt.getText(_columnIndexOfDepartureCityName)
          }
          val _tmpGate: String?
          if (_stmt.isNull(_columnIndexOfGate)) {
            _tmpGate = null
          } else {
            _tmpGate = _stmt.getText(_columnIndexOfGate)
          }
          val _tmpGateClosingTime: String?
          if (_stmt.isNull(_columnIndexOfGateClosingTime)) {
            _tmpGateClosingTime = null
          } else {
            _tmpGateClosingTime = _stmt.getText(_columnIndexOfGateClosingTime)
          }
          val _tmpProductClass: String?
          if (_stmt.isNull(_columnIndexOfProductClass)) {
            _tmpProductClass = null
          } else {
            _tmpProductClass = _stmt.getText(_columnIndexOfProductClass)
          }
          val _tmpProductClassDescription: String?
          if (_stmt.isNull(_columnIndexOfProductClassDescription)) {
            _tmpProductClassDescription = null
          } else {
            _tmpProductClassDescription = _stmt.getText(_columnIndexOfProductClassDescription)
          }
          val _tmpSecurityNumber: String?
          if (_stmt.isNull(_columnIndexOfSecurityNumber)) {
            _tmpSecurityNumber = null
          } else {
            _tmpSecurityNumber = _stmt.getText(_columnIndexOfSecurityNumber)
          }
          val _tmpArrivalTerminal: String?
          if (_stmt.isNull(_columnIndexOfArrivalTerminal)) {
            _tmpArrivalTerminal = null
          } else {
            _tmpArrivalTerminal = _stmt.getText(_columnIndexOfArrivalTerminal)
          }
          val _tmpTerminal: String?
          if (_stmt.isNull(_columnIndexOfTerminal)) {
            _tmpTerminal = null
          } else {
            _tmpTerminal = _stmt.getText(_columnIndexOfTerminal)
          }
          val _tmpOperatedByAirlineName: String?
          if (_stmt.isNull(_columnIndexOfOperatedByAirlineName)) {
            _tmpOperatedByAirlineName = null
          } else {
            _tmpOperatedByAirlineName = _stmt.getText(_columnIndexOfOperatedByAirlineName)
          }
          // An integer 0 gives false and any other value gives true, the inverse of the 1/0
          // encoding in bind.
          val _tmpIsSkyPrio: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSkyPrio).toInt()
          _tmpIsSkyPrio = _tmp != 0
          val _tmpGateClosingTimeInMillis: Long?
          if (_stmt.isNull(_columnIndexOfGateClosingTimeInMillis)) {
            _tmpGateClosingTimeInMillis = null
          } else {
            _tmpGateClosingTimeInMillis = _stmt.getLong(_columnIndexOfGateClosingTimeInMillis)
          }
          val _tmpFrequentFlyerAllianceTier: String?
          if (_stmt.isNull(_columnIndexOfFrequentFlyerAllianceTier)) {
            _tmpFrequentFlyerAllianceTier = null
          } else {
            _tmpFrequentFlyerAllianceTier = _stmt.getText(_columnIndexOfFrequentFlyerAllianceTier)
          }
          val _tmpAircraftType: String?
          if (_stmt.isNull(_columnIndexOfAircraftType)) {
            _tmpAircraftType = null
          } else {
            _tmpAircraftType = _stmt.getText(_columnIndexOfAircraftType)
          }
          val _tmpCabinSectionCode: String?
          if (_stmt.isNull(_columnIndexOfCabinSectionCode)) {
            _tmpCabinSectionCode = null
          } else {
            _tmpCabinSectionCode = _stmt.getText(_columnIndexOfCabinSectionCode)
          }
          val _tmpBoardingGroup: String?
          if (_stmt.isNull(_columnIndexOfBoardingGroup)) {
            _tmpBoardingGroup = null
          } else {
            _tmpBoardingGroup = _stmt.getText(_columnIndexOfBoardingGroup)
          }
          val _tmpTicketBookletNumber: String?
          if (_stmt.isNull(_columnIndexOfTicketBookletNumber)) {
            _tmpTicketBookletNumber = null
          } else {
            _tmpTicketBookletNumber = _stmt.getText(_columnIndexOfTicketBookletNumber)
          }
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
          val _tmpGooglePayBoardingDateTime: String?
          if (_stmt.isNull(_columnIndexOfGooglePayBoardingDateTime)) {
            _tmpGooglePayBoardingDateTime = null
          } else {
            _tmpGooglePayBoardingDateTime = _stmt.getText(_columnIndexOfGooglePayBoardingDateTime)
          }
          val _tmpBoardingTerminal: String?
          if (_stmt.isNull(_columnIndexOfBoardingTerminal)) {
            _tmpBoardingTerminal = null
          } else {
            _tmpBoardingTerminal = _stmt.getText(_columnIndexOfBoardingTerminal)
          }
          val _tmpNoHandBagDescription: String?
          if (_stmt.isNull(_columnIndexOfNoHandBagDescription)) {
            _tmpNoHandBagDescription = null
          } else {
            _tmpNoHandBagDescription = _stmt.getText(_columnIndexOfNoHandBagDescription)
          }
          val _tmpRecommendedDateTimeAtAirport: Long?
          if (_stmt.isNull(_columnIndexOfRecommendedDateTimeAtAirport)) {
            _tmpRecommendedDateTimeAtAirport = null
          } else {
            _tmpRecommendedDateTimeAtAirport = _stmt.getLong(_columnIndexOfRecommendedDateTimeAtAirport)
          }
          val _tmpGateClosedNotificationText: String?
          if (_stmt.isNull(_columnIndexOfGateClosedNotificationText)) {
            _tmpGateClosedNotificationText = null
          } else {
            _tmpGateClosedNotificationText = _stmt.getText(_columnIndexOfGateClosedNotificationText)
          }
          // The argument order matches the other reads, with _tmpBoardingTerminal following
          // _tmpTerminal.
          _item = BoardingPassRawData(_tmpEBPBarcode,_tmpFirstName,_tmpLastName,_tmpAztecBarcodeImage,_tmpArrivalCityName,_tmpArrivalStationCode,_tmpArrivalDateTime,_tmpDepartureDateTime,_tmpAssignedSeat,_tmpBoardingDateTime,_tmpBaggageDropOffTime,_tmpBaggageDropOffZone,_tmpCabinClassDescription,_tmpDepartureStationCode,_tmpDepartureCityName,_tmpGate,_tmpGateClosingTime,_tmpProductClass,_tmpProductClassDescription,_tmpSecurityNumber,_tmpArrivalTerminal,_tmpTerminal,_tmpBoardingTerminal,_tmpOperatedByAirlineName,_tmpIsSkyPrio,_tmpGateClosingTimeInMillis,_tmpFrequentFlyerAllianceTier,_tmpAircraftType,_tmpCabinSectionCode,_tmpBoardingGroup,_tmpTicketBookletNumber,_tmpRefreshDate,_tmpBookingCode,_tmpPassengerId,_tmpAirlineCode,_tmpFlightNumber,_tmpGooglePayBoardingDateTime,_tmpNoHandBagDescription,_tmpRecommendedDateTimeAtAirport,_tmpGateClosedNotificationText)
          _result.add(_item)
        }
        // The list is returned through use and performSuspending once the statement is closed.
        _result
      }
    }
  }

  /**
   * Returns the stored rows for one booking code, read once and without a transaction. Its SQL,
   * binding and mapping match getBoardingPassDataForPNR, so a change such as an added column has
   * to be made in both for them to stay in agreement.
   */
  public override suspend fun getBoardingPassRawDataForPNR(bookingCode: String): List<BoardingPassRawData> {
    val _sql: String = "SELECT * FROM BoardingPassRawData WHERE bookingCode = ?"
    // Read-only and outside a transaction, like the other one-shot reads.
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // The booking code is the only bound value, compared with the bookingCode column as text.
        _stmt.bindText(_argIndex, bookingCode)
        // The lookups depend only on the column names, so they stay valid whatever order SELECT *
        // returns the columns in.
        val _columnIndexOfEBPBarcode: Int = getColumnIndexOrThrow(_stmt, "eBPBarcode")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfAztecBarcodeImage: Int = getColumnIndexOrThrow(_stmt, "aztecBarcodeImage")
        val _columnIndexOfArrivalCityName: Int = getColumnIndexOrThrow(_stmt, "arrivalCityName")
        val _columnIndexOfArrivalStationCode: Int = getColumnIndexOrThrow(_stmt, "arrivalStationCode")
        val _columnIndexOfArrivalDateTime: Int = getColumnIndexOrThrow(_stmt, "arrivalDateTime")
        val _columnIndexOfDepartureDateTime: Int = getColumnIndexOrThrow(_stmt, "departureDateTime")
        val _columnIndexOfAssignedSeat: Int = getColumnIndexOrThrow(_stmt, "assignedSeat")
        val _columnIndexOfBoardingDateTime: Int = getColumnIndexOrThrow(_stmt, "boardingDateTime")
        val _columnIndexOfBaggageDropOffTime: Int = getColumnIndexOrThrow(_stmt, "baggageDropOffTime")
        val _columnIndexOfBaggageDropOffZone: Int = getColumnIndexOrThrow(_stmt, "baggageDropOffZone")
        val _columnIndexOfCabinClassDescription: Int = getColumnIndexOrThrow(_stmt, "cabinClassDescription")
        val _columnIndexOfDepartureStationCode: Int = getColumnIndexOrThrow(_stmt, "departureStationCode")
        val _columnIndexOfDepartureCityName: Int = getColumnIndexOrThrow(_stmt, "departureCityName")
        val _columnIndexOfGate: Int = getColumnIndexOrThrow(_stmt, "gate")
        val _columnIndexOfGateClosingTime: Int = getColumnIndexOrThrow(_stmt, "gateClosingTime")
        val _columnIndexOfProductClass: Int = getColumnIndexOrThrow(_stmt, "productClass")
        val _columnIndexOfProductClassDescription: Int = getColumnIndexOrThrow(_stmt, "productClassDescription")
        val _columnIndexOfSecurityNumber: Int = getColumnIndexOrThrow(_stmt, "securityNumber")
        val _columnIndexOfArrivalTerminal: Int = getColumnIndexOrThrow(_stmt, "arrivalTerminal")
        val _columnIndexOfTerminal: Int = getColumnIndexOrThrow(_stmt, "terminal")
        val _columnIndexOfOperatedByAirlineName: Int = getColumnIndexOrThrow(_stmt, "operatedByAirlineName")
        val _columnIndexOfIsSkyPrio: Int = getColumnIndexOrThrow(_stmt, "isSkyPrio")
        val _columnIndexOfGateClosingTimeInMillis: Int = getColumnIndexOrThrow(_stmt, "gateClosingTimeInMillis")
        val _columnIndexOfFrequentFlyerAllianceTier: Int = getColumnIndexOrThrow(_stmt, "frequentFlyerAllianceTier")
        val _columnIndexOfAircraftType: Int = getColumnIndexOrThrow(_stmt, "aircraftType")
        val _columnIndexOfCabinSectionCode: Int = getColumnIndexOrThrow(_stmt, "cabinSectionCode")
        val _columnIndexOfBoardingGroup: Int = getColumnIndexOrThrow(_stmt, "boardingGroup")
        val _columnIndexOfTicketBookletNumber: Int = getColumnIndexOrThrow(_stmt, "ticketBookletNumber")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfPassengerId: Int = getColumnIndexOrThrow(_stmt, "passengerId")
        val _columnIndexOfAirlineCode: Int = getColumnIndexOrThrow(_stmt, "airlineCode")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _columnIndexOfGooglePayBoardingDateTime: Int = getColumnIndexOrThrow(_stmt, "googlePayBoardingDateTime")
        val _columnIndexOfBoardingTerminal: Int = getColumnIndexOrThrow(_stmt, "boardingTerminal")
        val _columnIndexOfNoHandBagDescription: Int = getColumnIndexOrThrow(_stmt, "noHandBagDescription")
        val _columnIndexOfRecommendedDateTimeAtAirport: Int = getColumnIndexOrThrow(_stmt, "recommendedDateTimeAtAirport")
        val _columnIndexOfGateClosedNotificationText: Int = getColumnIndexOrThrow(_stmt, "gateClosedNotificationText")
        val _result: MutableList<BoardingPassRawData> = mutableListOf()
        // The loop ends when step returns false, leaving one entity per row of the booking.
        while (_stmt.step()) {
          val _item: BoardingPassRawData
          val _tmpEBPBarcode: String
          _tmpEBPBarcode = _stmt.getText(_columnIndexOfEBPBarcode)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpAztecBarcodeImage: String?
          if (_stmt.isNull(_columnIndexOfAztecBarcodeImage)) {
            _tmpAztecBarcodeImage = null
          } else {
            _tmpAztecBarcodeImage = _stmt.getText(_columnIndexOfAztecBarcodeImage)
          }
          val _tmpArrivalCityName: String?
          if (_stmt.isNull(_columnIndexOfArrivalCityName)) {
            _tmpArrivalCityName = null
          } else {
            _tmpArrivalCityName = _stmt.getText(_columnIndexOfArrivalCityName)
          }
          val _tmpArrivalStationCode: String?
          if (_stmt.isNull(_columnIndexOfArrivalStationCode)) {
            _tmpArrivalStationCode = null
          } else {
            _tmpArrivalStationCode = _stmt.getText(_columnIndexOfArrivalStationCode)
          }
          val _tmpArrivalDateTime: Long?
          if (_stmt.isNull(_columnIndexOfArrivalDateTime)) {
            _tmpArrivalDateTime = null
          } else {
            _tmpArrivalDateTime = _stmt.getLong(_columnIndexOfArrivalDateTime)
          }
          val _tmpDepartureDateTime: Long?
          if (_stmt.isNull(_columnIndexOfDepartureDateTime)) {
            _tmpDepartureDateTime = null
          } else {
            _tmpDepartureDateTime = _stmt.getLong(_columnIndexOfDepartureDateTime)
          }
          val _tmpAssignedSeat: String?
          if (_stmt.isNull(_columnIndexOfAssignedSeat)) {
            _tmpAssignedSeat = null
          } else {
            _tmpAssignedSeat = _stmt.getText(_columnIndexOfAssignedSeat)
          }
          val _tmpBoardingDateTime: Long?
          if (_stmt.isNull(_columnIndexOfBoardingDateTime)) {
            _tmpBoardingDateTime = null
          } else {
            _tmpBoardingDateTime = _stmt.getLong(_columnIndexOfBoardingDateTime)
          }
          val _tmpBaggageDropOffTime: String?
          if (_stmt.isNull(_columnIndexOfBaggageDropOffTime)) {
            _tmpBaggageDropOffTime = null
          } else {
            _tmpBaggageDropOffTime = _stmt.getText(_columnIndexOfBaggageDropOffTime)
          }
          val _tmpBaggageDropOffZone: String?
          if (_stmt.isNull(_columnIndexOfBaggageDropOffZone)) {
            _tmpBaggageDropOffZone = null
          } else {
            _tmpBaggageDropOffZone = _stmt.getText(_columnIndexOfBaggageDropOffZone)
          }
          val _tmpCabinClassDescription: String?
          if (_stmt.isNull(_columnIndexOfCabinClassDescription)) {
            _tmpCabinClassDescription = null
          } else {
            _tmpCabinClassDescription = _stmt.getText(_columnIndexOfCabinClassDescription)
          }
          val _tmpDepartureStationCode: String?
          if (_stmt.isNull(_columnIndexOfDepartureStationCode)) {
            _tmpDepartureStationCode = null
          } else {
            _tmpDepartureStationCode = _stmt.getText(_columnIndexOfDepartureStationCode)
          }
          val _tmpDepartureCityName: String?
          if (_stmt.isNull(_columnIndexOfDepartureCityName)) {
            _tmpDepartureCityName = null
          } else {
            _tmpDepartureCityName = _stmt.getText(_columnIndexOfDepartureCityName)
          }
          val _tmpGate: String?
          if (_stmt.isNull(_columnIndexOfGate)) {
            _tmpGate = null
          } else {
            _tmpGate = _stmt.getText(_columnIndexOfGate)
          }
          val _tmpGateClosingTime: String?
          if (_stmt.isNull(_columnIndexOfGateClosingTime)) {
            _tmpGateClosingTime = null
          } else {
            _tmpGateClosingTime = _stmt.getText(_columnIndexOfGateClosingTime)
          }
          val _tmpProductClass: String?
          if (_stmt.isNull(_columnIndexOfProductClass)) {
            _tmpProductClass = null
          } else {
            _tmpProductClass = _stmt.getText(_columnIndexOfProductClass)
          }
          val _tmpProductClassDescription: String?
          if (_stmt.isNull(_columnIndexOfProductClassDescription)) {
            _tmpProductClassDescription = null
          } else {
            _tmpProductClassDescription = _stmt.getText(_columnIndexOfProductClassDescription)
          }
          val _tmpSecurityNumber: String?
          if (_stmt.isNull(_columnIndexOfSecurityNumber)) {
            _tmpSecurityNumber = null
          } else {
            _tmpSecurityNumber = _stmt.getText(_columnIndexOfSecurityNumber)
          }
          val _tmpArrivalTerminal: String?
          if (_stmt.isNull(_columnIndexOfArrivalTerminal)) {
            _tmpArrivalTerminal = null
          } else {
            _tmpArrivalTerminal = _stmt.getText(_columnIndexOfArrivalTerminal)
          }
          val _tmpTerminal: String?
          if (_stmt.isNull(_columnIndexOfTerminal)) {
            _tmpTerminal = null
          } else {
            _tmpTerminal = _stmt.getText(_columnIndexOfTerminal)
          }
          val _tmpOperatedByAirlineName: String?
          if (_stmt.isNull(_columnIndexOfOperatedByAirlineName)) {
            _tmpOperatedByAirlineName = null
          } else {
            _tmpOperatedByAirlineName = _stmt.getText(_columnIndexOfOperatedByAirlineName)
          }
          // Same conversion again: the stored integer is narrowed and compared with 0.
          val _tmpIsSkyPrio: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSkyPrio).toInt()
          _tmpIsSkyPrio = _tmp != 0
          val _tmpGateClosingTimeInMillis: Long?
          if (_stmt.isNull(_columnIndexOfGateClosingTimeInMillis)) {
            _tmpGateClosingTimeInMillis = null
          } else {
            _tmpGateClosingTimeInMillis = _stmt.getLong(_columnIndexOfGateClosingTimeInMillis)
          }
          val _tmpFrequentFlyerAllianceTier: String?
          if (_stmt.isNull(_columnIndexOfFrequentFlyerAllianceTier)) {
            _tmpFrequentFlyerAllianceTier = null
          } else {
            _tmpFrequentFlyerAllianceTier = _stmt.getText(_columnIndexOfFrequentFlyerAllianceTier)
          }
          val _tmpAircraftType: String?
          if (_stmt.isNull(_columnIndexOfAircraftType)) {
            _tmpAircraftType = null
          } else {
            _tmpAircraftType = _stmt.getText(_columnIndexOfAircraftType)
          }
          val _tmpCabinSectionCode: String?
          if (_stmt.isNull(_columnIndexOfCabinSectionCode)) {
            _tmpCabinSectionCode = null
          } else {
            _tmpCabinSectionCode = _stmt.getText(_columnIndexOfCabinSectionCode)
          }
          val _tmpBoardingGroup: String?
          if (_stmt.isNull(_columnIndexOfBoardingGroup)) {
            _tmpBoardingGroup = null
          } else {
            _tmpBoardingGroup = _stmt.getText(_columnIndexOfBoardingGroup)
          }
          val _tmpTicketBookletNumber: String?
          if (_stmt.isNull(_columnIndexOfTicketBookletNumber)) {
            _tmpTicketBookletNumber = null
          } else {
            _tmpTicketBookletNumber = _stmt.getText(_columnIndexOfTicketBookletNumber)
          }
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
          val _tmpGooglePayBoardingDateTime: String?
          if (_stmt.isNull(_columnIndexOfGooglePayBoardingDateTime)) {
            _tmpGooglePayBoardingDateTime = null
          } else {
            _tmpGooglePayBoardingDateTime = _stmt.getText(_columnIndexOfGooglePayBoardingDateTime)
          }
          val _tmpBoardingTerminal: String?
          if (_stmt.isNull(_columnIndexOfBoardingTerminal)) {
            _tmpBoardingTerminal = null
          } else {
            _tmpBoardingTerminal = _stmt.getText(_columnIndexOfBoardingTerminal)
          }
          val _tmpNoHandBagDescription: String?
          if (_stmt.isNull(_columnIndexOfNoHandBagDescription)) {
            _tmpNoHandBagDescription = null
          } else {
            _tmpNoHandBagDescription = _stmt.getText(_columnIndexOfNoHandBagDescription)
          }
          val _tmpRecommendedDateTimeAtAirport: Long?
          if (_stmt.isNull(_columnIndexOfRecommendedDateTimeAtAirport)) {
            _tmpRecommendedDateTimeAtAirport = null
          } else {
            _tmpRecommendedDateTimeAtAirport = _stmt.getLong(_columnIndexOfRecommendedDateTimeAtAirport)
          }
          val _tmpGateClosedNotificationText: String?
          if (_stmt.isNull(_columnIndexOfGateClosedNotificationText)) {
            _tmpGateClosedNotificationText = null
          } else {
            _tmpGateClosedNotificationText = _stmt.getText(_columnIndexOfGateClosedNotificationText)
          }
          // Positional constructor call shared with the other reads; any change to the
          // constructor's parameter order has to be repeated in each of them.
          _item = BoardingPassRawData(_tmpEBPBarcode,_tmpFirstName,_tmpLastName,_tmpAztecBarcodeImage,_tmpArrivalCityName,_tmpArrivalStationCode,_tmpArrivalDateTime,_tmpDepartureDateTime,_tmpAssignedSeat,_tmpBoardingDateTime,_tmpBaggageDropOffTime,_tmpBaggageDropOffZone,_tmpCabinClassDescription,_tmpDepartureStationCode,_tmpDepartureCityName,_tmpGate,_tmpGateClosingTime,_tmpProductClass,_tmpProductClassDescription,_tmpSecurityNumber,_tmpArrivalTerminal,_tmpTerminal,_tmpBoardingTerminal,_tmpOperatedByAirlineName,_tmpIsSkyPrio,_tmpGateClosingTimeInMillis,_tmpFrequentFlyerAllianceTier,_tmpAircraftType,_tmpCabinSectionCode,_tmpBoardingGroup,_tmpTicketBookletNumber,_tmpRefreshDate,_tmpBookingCode,_tmpPassengerId,_tmpAirlineCode,_tmpFlightNumber,_tmpGooglePayBoardingDateTime,_tmpNoHandBagDescription,_tmpRecommendedDateTimeAtAirport,_tmpGateClosedNotificationText)
          _result.add(_item)
        }
        // Returned after the loop, so the caller receives all rows at once rather than a stream.
        _result
      }
    }
  }

  /**
   * Writes the whole list in one performSuspending call opened with a transaction, so either every
   * entity is stored or, if one insert throws, none are. Each entity runs the INSERT OR REPLACE
   * from createQuery. Entities in the same list that clash on a key therefore leave only the one
   * inserted last. An empty list inserts nothing.
   */
  public override suspend fun insertRawBoardingPassData(boardingPassRawData: List<BoardingPassRawData>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBoardingPassRawData.insert(_connection, boardingPassRawData)
  }

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun updateBoardingPassRawData(boardingPassData: List<BoardingPassRawData>) {
    // performInTransactionSuspending wraps the whole default implementation. Everything it writes
    // commits together or rolls back together if any step throws, and other connections do not see
    // the table halfway through.
    performInTransactionSuspending(__db) {
      // super refers to the interface's default body, which runs on this instance. Its calls to
      // other DAO methods go through the implementations in this class and join the transaction
      // opened here.
      super.updateBoardingPassRawData(boardingPassData)
    }
  }

  /**
   * Companion that reports which converter classes this DAO needs from the database.
   */
  public companion object {
    /**
     * The list is empty because every column maps to text, an integer, or a Boolean stored as an
     * integer, which the statement binds and reads directly without a TypeConverter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
