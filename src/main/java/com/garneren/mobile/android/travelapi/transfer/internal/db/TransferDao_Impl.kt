/*
 * Stores a booking's transfer data in four SQLite tables (Transfer, TransferSegment,
 * TransferInformation and ShortConnectionPass) and reads it back, implementing the abstract
 * TransferDao on top of a RoomDatabase. Writes go through four insert adapters built once in init.
 * Each adapter pairs an INSERT OR REPLACE statement with a bind method that maps entity fields to
 * placeholder positions, and each insert method runs its adapter on a writable connection inside
 * its own transaction. Reads prepare a SELECT, bind the booking code (plus the segment id where
 * needed), look up column indexes by name, then step through rows and copy values into entities,
 * turning SQL NULL into Kotlin null and closing the statement in a finally block. The state shared
 * between methods is the database handle, one Converters instance for the criticality enum, and
 * the four adapters. saveTransferDeep and loadTransferDeep wrap the superclass logic in one
 * transaction so that whatever calls it makes run as a single unit.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.transfer.entity.ShortConnectionPass
import com.garneren.mobile.android.travelapi.transfer.entity.Transfer
import com.garneren.mobile.android.travelapi.transfer.entity.TransferInformation
import com.garneren.mobile.android.travelapi.transfer.entity.TransferSegment
import com.garneren.mobile.android.travelapi.transfer.enums.TransferNotificationCriticalityEnum
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "REDUNDANT_PROJECTION", "UNCHECKED_CAST", "DEPRECATION", "ReplaceGetOrSet", "RedundantVisibilityModifier", "KotlinRedundantDiagnosticSuppress"])
internal class TransferDao_Impl(
  __db: RoomDatabase,
) : TransferDao() {
  /**
   * Database every method runs against. Reads ask it for a read-only connection, and writes ask
   * for a writable one inside a transaction.
   */
  private val __db: RoomDatabase

  /**
   * Single converter instance used both ways for criticalityCode: enum to text in the segment
   * insert adapter, and text back to enum in getTransferSegments. Both directions must agree for a
   * stored value to round-trip.
   */
  private val __converters: Converters = Converters()

  /**
   * Writes one Transfer row. It is built once in init and reused by every insertTransfer call.
   */
  private val __insertAdapterOfTransfer: EntityInsertAdapter<Transfer>

  /**
   * Writes one TransferSegment row, including the criticality enum converted to text.
   */
  private val __insertAdapterOfTransferSegment: EntityInsertAdapter<TransferSegment>

  /**
   * Writes one TransferInformation row. isArrival is stored as the integer 1 or 0.
   */
  private val __insertAdapterOfTransferInformation: EntityInsertAdapter<TransferInformation>

  /**
   * Writes one ShortConnectionPass row. Apart from the id, booking code and segment id, all its
   * columns are nullable text.
   */
  private val __insertAdapterOfShortConnectionPass: EntityInsertAdapter<ShortConnectionPass>

  init {
    // The constructor parameter shadows the property, so it is assigned explicitly here before the
    // adapters are created.
    this.__db = __db
    this.__insertAdapterOfTransfer = object : EntityInsertAdapter<Transfer>() {
      // With INSERT OR REPLACE, a row that clashes with an existing one on a unique or primary key
      // is deleted and replaced instead of failing. Saving the same Transfer twice therefore
      // overwrites it rather than throwing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Transfer` (`bookingCode`,`refreshDate`) VALUES (?,?)"

      // Placeholder 1 is bookingCode and placeholder 2 is refreshDate, matching the column order
      // in createQuery. Both are bound without null checks, so these properties are treated as
      // non-null.
      protected override fun bind(statement: SQLiteStatement, entity: Transfer) {
        statement.bindText(1, entity.bookingCode)
        statement.bindLong(2, entity.refreshDate)
      }
    }
    this.__insertAdapterOfTransferSegment = object : EntityInsertAdapter<TransferSegment>() {
      // nullif(?, 0) turns a bound id of 0 into NULL. If id is an INTEGER PRIMARY KEY, SQLite then
      // picks a fresh rowid, so a new segment can be inserted with id 0 while a non-zero id
      // replaces that row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `TransferSegment` (`id`,`resSegmentId`,`bookingCode`,`previousSegmentDepartureIataCode`,`previousSegmentArrivalIataCode`,`timeDurationInMinutes`,`timeDurationPublic`,`walkingTime`,`plannedBoardingTime`,`shortConnectionPassUrl`,`securityInfoTitle`,`securityInfoText`,`passportTitle`,`passportText`,`timeTitle`,`errorMessage`,`transferStationName`,`criticalityCode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind indexes 1 to 18 follow the column list in createQuery exactly. Adding or reordering a
      // column means shifting every later index here and in the query together.
      protected override fun bind(statement: SQLiteStatement, entity: TransferSegment) {
        // The raw id is bound even when it is 0; the nullif in the SQL, not this code, decides
        // whether it becomes NULL.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.resSegmentId)
        statement.bindText(3, entity.bookingCode)
        // Each nullable field from here on follows the same pattern: bindNull when the value is
        // null, otherwise bind the text or long value at its fixed position.
        val _tmpPreviousSegmentDepartureIataCode: String? = entity.previousSegmentDepartureIataCode
        if (_tmpPreviousSegmentDepartureIataCode == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPreviousSegmentDepartureIataCode)
        }
        val _tmpPreviousSegmentArrivalIataCode: String? = entity.previousSegmentArrivalIataCode
        if (_tmpPreviousSegmentArrivalIataCode == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPreviousSegmentArrivalIataCode)
        }
        val _tmpTimeDurationInMinutes: Long? = entity.timeDurationInMinutes
        if (_tmpTimeDurationInMinutes == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpTimeDurationInMinutes)
        }
        val _tmpTimeDurationPublic: String? = entity.timeDurationPublic
        if (_tmpTimeDurationPublic == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpTimeDurationPublic)
        }
        val _tmpWalkingTime: Long? = entity.walkingTime
        if (_tmpWalkingTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpWalkingTime)
        }
        val _tmpPlannedBoardingTime: String? = entity.plannedBoardingTime
        if (_tmpPlannedBoardingTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpPlannedBoardingTime)
        }
        val _tmpShortConnectionPassUrl: String? = entity.shortConnectionPassUrl
        if (_tmpShortConnectionPassUrl == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpShortConnectionPassUrl)
        }
        val _tmpSecurityInfoTitle: String? = entity.securityInfoTitle
        if (_tmpSecurityInfoTitle == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpSecurityInfoTitle)
        }
        val _tmpSecurityInfoText: String? = entity.securityInfoText
        if (_tmpSecurityInfoText == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpSecurityInfoText)
        }
        val _tmpPassportTitle: String? = entity.passportTitle
        if (_tmpPassportTitle == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpPassportTitle)
        }
        val _tmpPassportText: String? = entity.passportText
        if (_tmpPassportText == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpPassportText)
        }
        val _tmpTimeTitle: String? = entity.timeTitle
        if (_tmpTimeTitle == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpTimeTitle)
        }
        val _tmpErrorMessage: String? = entity.errorMessage
        if (_tmpErrorMessage == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpErrorMessage)
        }
        val _tmpTransferStationName: String? = entity.transferStationName
        if (_tmpTransferStationName == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpTransferStationName)
        }
        val _tmpCriticalityCode: TransferNotificationCriticalityEnum? = entity.criticalityCode
        // A null enum skips the converter entirely and stays null. Otherwise criticalityToCode
        // produces the text stored in column 18.
        val _tmp: String? = if (_tmpCriticalityCode == null) null else __converters.criticalityToCode(_tmpCriticalityCode)
        if (_tmp == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmp)
        }
      }
    }
    this.__insertAdapterOfTransferInformation = object : EntityInsertAdapter<TransferInformation>() {
      // Same nullif(?, 0) id handling as the segment table, with 14 placeholders matching the 14
      // columns listed.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `TransferInformation` (`id`,`bookingCode`,`transferSegmentId`,`isArrival`,`gateName`,`terminalName`,`actualTime`,`scheduledTime`,`estimatedTime`,`flightNumber`,`flightSuffix`,`carrierCode`,`previousGateName`,`pier`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TransferInformation) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.bookingCode)
        // transferSegmentId and bookingCode are bound without null checks. They are the two values
        // getTransferInformation later filters on.
        statement.bindLong(3, entity.transferSegmentId)
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        // getTransferInformation reads any non-zero value back as true.
        val _tmp: Int = if (entity.isArrival) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmpGateName: String? = entity.gateName
        if (_tmpGateName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpGateName)
        }
        val _tmpTerminalName: String? = entity.terminalName
        if (_tmpTerminalName == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTerminalName)
        }
        val _tmpActualTime: String? = entity.actualTime
        if (_tmpActualTime == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpActualTime)
        }
        val _tmpScheduledTime: String? = entity.scheduledTime
        if (_tmpScheduledTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpScheduledTime)
        }
        val _tmpEstimatedTime: String? = entity.estimatedTime
        if (_tmpEstimatedTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpEstimatedTime)
        }
        val _tmpFlightNumber: String? = entity.flightNumber
        if (_tmpFlightNumber == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpFlightNumber)
        }
        val _tmpFlightSuffix: String? = entity.flightSuffix
        if (_tmpFlightSuffix == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpFlightSuffix)
        }
        val _tmpCarrierCode: String? = entity.carrierCode
        if (_tmpCarrierCode == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpCarrierCode)
        }
        val _tmpPreviousGateName: String? = entity.previousGateName
        if (_tmpPreviousGateName == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpPreviousGateName)
        }
        val _tmpPier: String? = entity.pier
        if (_tmpPier == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpPier)
        }
      }
    }
    this.__insertAdapterOfShortConnectionPass = object : EntityInsertAdapter<ShortConnectionPass>() {
      // 18 columns and 18 placeholders. The first placeholder again goes through nullif so that an
      // id of 0 becomes NULL.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ShortConnectionPass` (`id`,`bookingCode`,`transferSegmentId`,`shortConnectionPassUI`,`date`,`dateTitle`,`departureGate`,`departureTime`,`flight`,`flightTitle`,`gateTitle`,`message`,`messageHeader`,`nbOfPax`,`noOfPaxTitle`,`scheduledDepartureTitle`,`scheduledDepartureTime`,`title`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ShortConnectionPass) {
        // Positions 1 to 3 are non-null keys; positions 4 to 18 are nullable text bound in the
        // order the query lists them.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.bookingCode)
        statement.bindLong(3, entity.transferSegmentId)
        val _tmpShortConnectionPassUI: String? = entity.shortConnectionPassUI
        if (_tmpShortConnectionPassUI == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpShortConnectionPassUI)
        }
        val _tmpDate: String? = entity.date
        if (_tmpDate == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDate)
        }
        val _tmpDateTitle: String? = entity.dateTitle
        if (_tmpDateTitle == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDateTitle)
        }
        val _tmpDepartureGate: String? = entity.departureGate
        if (_tmpDepartureGate == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDepartureGate)
        }
        val _tmpDepartureTime: String? = entity.departureTime
        if (_tmpDepartureTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpDepartureTime)
        }
        val _tmpFlight: String? = entity.flight
        if (_tmpFlight == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpFlight)
        }
        val _tmpFlightTitle: String? = entity.flightTitle
        if (_tmpFlightTitle == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpFlightTitle)
        }
        val _tmpGateTitle: String? = entity.gateTitle
        if (_tmpGateTitle == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpGateTitle)
        }
        val _tmpMessage: String? = entity.message
        if (_tmpMessage == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpMessage)
        }
        val _tmpMessageHeader: String? = entity.messageHeader
        if (_tmpMessageHeader == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpMessageHeader)
        }
        val _tmpNbOfPax: String? = entity.nbOfPax
        if (_tmpNbOfPax == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpNbOfPax)
        }
        val _tmpNoOfPaxTitle: String? = entity.noOfPaxTitle
        if (_tmpNoOfPaxTitle == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpNoOfPaxTitle)
        }
        val _tmpScheduledDepartureTitle: String? = entity.scheduledDepartureTitle
        if (_tmpScheduledDepartureTitle == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpScheduledDepartureTitle)
        }
        val _tmpScheduledDepartureTime: String? = entity.scheduledDepartureTime
        if (_tmpScheduledDepartureTime == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpScheduledDepartureTime)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpTitle)
        }
      }
    }
  }

  /**
   * performSuspending with isReadOnly false and inTransaction true runs this single insert in its
   * own write transaction. Calling the four insert methods one after another therefore commits
   * four separate transactions unless an outer transaction is already open.
   */
  public override suspend fun insertTransfer(transfer: Transfer): Unit = performSuspending(__db, false, true) { _connection ->
    this@TransferDao_Impl.__insertAdapterOfTransfer.insert(_connection, transfer)
  }

  /**
   * Same single-transaction write as insertTransfer, but for one segment. The row's id comes from
   * entity.id, or from SQLite when that id is 0.
   */
  public override suspend fun insertTransferSegment(segment: TransferSegment): Unit = performSuspending(__db, false, true) { _connection ->
    this@TransferDao_Impl.__insertAdapterOfTransferSegment.insert(_connection, segment)
  }

  /**
   * Inserts one TransferInformation row in its own write transaction. Because of REPLACE, a clash
   * on a unique key overwrites the existing row.
   */
  public override suspend fun insertTransferInformation(information: TransferInformation): Unit = performSuspending(__db, false, true) { _connection ->
    this@TransferDao_Impl.__insertAdapterOfTransferInformation.insert(_connection, information)
  }

  /**
   * Inserts one ShortConnectionPass row in its own write transaction, with the same REPLACE and
   * nullif id handling as the other child tables.
   */
  public override suspend fun insertShortConnectionPass(pass: ShortConnectionPass): Unit = performSuspending(__db, false, true) { _connection ->
    this@TransferDao_Impl.__insertAdapterOfShortConnectionPass.insert(_connection, pass)
  }

  /**
   * Runs the superclass body inside one transaction. Any insert calls it makes through this DAO
   * join that transaction, so an exception thrown partway rolls back every row written so far
   * instead of leaving a partial booking.
   */
  public override suspend fun saveTransferDeep(transfer: Transfer): Unit = performInTransactionSuspending(__db) {
    super@TransferDao_Impl.saveTransferDeep(transfer)
  }

  /**
   * Runs the superclass load inside one transaction, so every query it issues sees the same
   * database state even if another write commits between them.
   */
  public override suspend fun loadTransferDeep(bookingCode: String): Transfer? = performInTransactionSuspending(__db) {
    super@TransferDao_Impl.loadTransferDeep(bookingCode)
  }

  public override suspend fun getTransfer(bookingCode: String): Transfer? {
    // SELECT * combined with lookup by column name means column order in the table does not
    // matter, but every name looked up below must exist.
    val _sql: String = "SELECT * FROM Transfer WHERE bookingCode = ?"
    // Arguments true and false mean a read-only connection with no transaction of its own.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingCode)
        // getColumnIndexOrThrow throws if the named column is missing from the result, for example
        // after a schema change, rather than returning a bad index.
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _result: Transfer?
        if (_stmt.step()) {
          val _tmpBookingCode: String
          // getText and getLong are read without isNull checks, so these two columns are expected
          // to hold values.
          _tmpBookingCode = _stmt.getText(_columnIndexOfBookingCode)
          val _tmpRefreshDate: Long
          _tmpRefreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
          // Transfer is built with its no-argument constructor and then filled through mutable
          // properties, unlike TransferInformation and ShortConnectionPass, which are built
          // through constructors.
          _result = Transfer()
          _result.bookingCode = _tmpBookingCode
          _result.refreshDate = _tmpRefreshDate
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        // Runs on success and on exception alike, so the prepared statement is released even if a
        // column lookup or read throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getTransferSegments(bookingCode: String): List<TransferSegment> {
    // Returns every segment of the booking; without an ORDER BY, SQLite does not guarantee the row
    // order.
    val _sql: String = "SELECT * FROM TransferSegment WHERE bookingCode = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single placeholder is index 1, which is the booking code.
        _stmt.bindText(_argIndex, bookingCode)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfResSegmentId: Int = getColumnIndexOrThrow(_stmt, "resSegmentId")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfPreviousSegmentDepartureIataCode: Int = getColumnIndexOrThrow(_stmt, "previousSegmentDepartureIataCode")
        val _columnIndexOfPreviousSegmentArrivalIataCode: Int = getColumnIndexOrThrow(_stmt, "previousSegmentArrivalIataCode")
        val _columnIndexOfTimeDurationInMinutes: Int = getColumnIndexOrThrow(_stmt, "timeDurationInMinutes")
        val _columnIndexOfTimeDurationPublic: Int = getColumnIndexOrThrow(_stmt, "timeDurationPublic")
        val _columnIndexOfWalkingTime: Int = getColumnIndexOrThrow(_stmt, "walkingTime")
        val _columnIndexOfPlannedBoardingTime: Int = getColumnIndexOrThrow(_stmt, "plannedBoardingTime")
        val _columnIndexOfShortConnectionPassUrl: Int = getColumnIndexOrThrow(_stmt, "shortConnectionPassUrl")
        val _columnIndexOfSecurityInfoTitle: Int = getColumnIndexOrThrow(_stmt, "securityInfoTitle")
        val _columnIndexOfSecurityInfoText: Int = getColumnIndexOrThrow(_stmt, "securityInfoText")
        val _columnIndexOfPassportTitle: Int = getColumnIndexOrThrow(_stmt, "passportTitle")
        val _columnIndexOfPassportText: Int = getColumnIndexOrThrow(_stmt, "passportText")
        val _columnIndexOfTimeTitle: Int = getColumnIndexOrThrow(_stmt, "timeTitle")
        val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "errorMessage")
        val _columnIndexOfTransferStationName: Int = getColumnIndexOrThrow(_stmt, "transferStationName")
        val _columnIndexOfCriticalityCode: Int = getColumnIndexOrThrow(_stmt, "criticalityCode")
        // Stays empty when no segment matches, so callers get an empty list rather than null.
        val _result: MutableList<TransferSegment> = mutableListOf<TransferSegment>()
        // Each step() advances to the next row until it returns false, building one
        // TransferSegment per row.
        while (_stmt.step()) {
          val _item: TransferSegment
          val _tmpId: Long
          // id, resSegmentId and bookingCode are read without null checks. Every other column
          // below is checked with isNull first, because getLong on a NULL column would read 0
          // rather than null.
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpResSegmentId: Long
          _tmpResSegmentId = _stmt.getLong(_columnIndexOfResSegmentId)
          val _tmpBookingCode: String
          _tmpBookingCode = _stmt.getText(_columnIndexOfBookingCode)
          val _tmpPreviousSegmentDepartureIataCode: String?
          if (_stmt.isNull(_columnIndexOfPreviousSegmentDepartureIataCode)) {
            _tmpPreviousSegmentDepartureIataCode = null
          } else {
            _tmpPreviousSegmentDepartureIataCode = _stmt.getText(_columnIndexOfPreviousSegmentDepartureIataCode)
          }
          val _tmpPreviousSegmentArrivalIataCode: String?
          if (_stmt.isNull(_columnIndexOfPreviousSegmentArrivalIataCode)) {
            _tmpPreviousSegmentArrivalIataCode = null
          } else {
            _tmpPreviousSegmentArrivalIataCode = _stmt.getText(_columnIndexOfPreviousSegmentArrivalIataCode)
          }
          // For the Long? columns the isNull check matters: a NULL timeDurationInMinutes stays
          // null instead of turning into 0 minutes.
          val _tmpTimeDurationInMinutes: Long?
          if (_stmt.isNull(_columnIndexOfTimeDurationInMinutes)) {
            _tmpTimeDurationInMinutes = null
          } else {
            _tmpTimeDurationInMinutes = _stmt.getLong(_columnIndexOfTimeDurationInMinutes)
          }
          val _tmpTimeDurationPublic: String?
          if (_stmt.isNull(_columnIndexOfTimeDurationPublic)) {
            _tmpTimeDurationPublic = null
          } else {
            _tmpTimeDurationPublic = _stmt.getText(_columnIndexOfTimeDurationPublic)
          }
          val _tmpWalkingTime: Long?
          if (_stmt.isNull(_columnIndexOfWalkingTime)) {
            _tmpWalkingTime = null
          } else {
            _tmpWalkingTime = _stmt.getLong(_columnIndexOfWalkingTime)
          }
          val _tmpPlannedBoardingTime: String?
          if (_stmt.isNull(_columnIndexOfPlannedBoardingTime)) {
            _tmpPlannedBoardingTime = null
          } else {
            _tmpPlannedBoardingTime = _stmt.getText(_columnIndexOfPlannedBoardingTime)
          }
          val _tmpShortConnectionPassUrl: String?
          if (_stmt.isNull(_columnIndexOfShortConnectionPassUrl)) {
            _tmpShortConnectionPassUrl = null
          } else {
            _tmpShortConnectionPassUrl = _stmt.getText(_columnIndexOfShortConnectionPassUrl)
          }
          val _tmpSecurityInfoTitle: String?
          if (_stmt.isNull(_columnIndexOfSecurityInfoTitle)) {
            _tmpSecurityInfoTitle = null
          } else {
            _tmpSecurityInfoTitle = _stmt.getText(_columnIndexOfSecurityInfoTitle)
          }
          val _tmpSecurityInfoText: String?
          if (_stmt.isNull(_columnIndexOfSecurityInfoText)) {
            _tmpSecurityInfoText = null
          } else {
            _tmpSecurityInfoText = _stmt.getText(_columnIndexOfSecurityInfoText)
          }
          val _tmpPassportTitle: String?
          if (_stmt.isNull(_columnIndexOfPassportTitle)) {
            _tmpPassportTitle = null
          } else {
            _tmpPassportTitle = _stmt.getText(_columnIndexOfPassportTitle)
          }
          val _tmpPassportText: String?
          if (_stmt.isNull(_columnIndexOfPassportText)) {
            _tmpPassportText = null
          } else {
            _tmpPassportText = _stmt.getText(_columnIndexOfPassportText)
          }
          val _tmpTimeTitle: String?
          if (_stmt.isNull(_columnIndexOfTimeTitle)) {
            _tmpTimeTitle = null
          } else {
            _tmpTimeTitle = _stmt.getText(_columnIndexOfTimeTitle)
          }
          val _tmpErrorMessage: String?
          if (_stmt.isNull(_columnIndexOfErrorMessage)) {
            _tmpErrorMessage = null
          } else {
            _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
          }
          val _tmpTransferStationName: String?
          if (_stmt.isNull(_columnIndexOfTransferStationName)) {
            _tmpTransferStationName = null
          } else {
            _tmpTransferStationName = _stmt.getText(_columnIndexOfTransferStationName)
          }
          val _tmpCriticalityCode: TransferNotificationCriticalityEnum?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfCriticalityCode)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfCriticalityCode)
          }
          // The converter only ever sees non-null text. A NULL column gives a null criticality
          // without calling criticalityFromCode.
          if (_tmp == null) {
            _tmpCriticalityCode = null
          } else {
            // Reverses criticalityToCode from the insert adapter. Whatever it does with text it
            // does not recognise comes from Converters.
            _tmpCriticalityCode = __converters.criticalityFromCode(_tmp)
          }
          // Fields are copied one by one onto a fresh instance, so every property set here must
          // stay mutable in TransferSegment.
          _item = TransferSegment()
          _item.id = _tmpId
          _item.resSegmentId = _tmpResSegmentId
          _item.bookingCode = _tmpBookingCode
          _item.previousSegmentDepartureIataCode = _tmpPreviousSegmentDepartureIataCode
          _item.previousSegmentArrivalIataCode = _tmpPreviousSegmentArrivalIataCode
          _item.timeDurationInMinutes = _tmpTimeDurationInMinutes
          _item.timeDurationPublic = _tmpTimeDurationPublic
          _item.walkingTime = _tmpWalkingTime
          _item.plannedBoardingTime = _tmpPlannedBoardingTime
          _item.shortConnectionPassUrl = _tmpShortConnectionPassUrl
          _item.securityInfoTitle = _tmpSecurityInfoTitle
          _item.securityInfoText = _tmpSecurityInfoText
          _item.passportTitle = _tmpPassportTitle
          _item.passportText = _tmpPassportText
          _item.timeTitle = _tmpTimeTitle
          _item.errorMessage = _tmpErrorMessage
          _item.transferStationName = _tmpTransferStationName
          _item.criticalityCode = _tmpCriticalityCode
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getTransferInformation(transferSegmentId: Long, bookingCode: String): List<TransferInformation> {
    // Both conditions must hold, so information rows of the same segment id under another booking
    // code are excluded.
    val _sql: String = "SELECT * FROM TransferInformation WHERE transferSegmentId = ? AND bookingCode = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder 1 is transferSegmentId and placeholder 2 is bookingCode, in the order they
        // appear in the WHERE clause; swapping them would match nothing.
        _stmt.bindLong(_argIndex, transferSegmentId)
        _argIndex = 2
        _stmt.bindText(_argIndex, bookingCode)
        // The id column is read into a local named for information only to keep it apart from
        // transferSegmentId below.
        val _columnIndexOfInformationId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfTransferSegmentId: Int = getColumnIndexOrThrow(_stmt, "transferSegmentId")
        val _columnIndexOfIsArrival: Int = getColumnIndexOrThrow(_stmt, "isArrival")
        val _columnIndexOfGateName: Int = getColumnIndexOrThrow(_stmt, "gateName")
        val _columnIndexOfTerminalName: Int = getColumnIndexOrThrow(_stmt, "terminalName")
        val _columnIndexOfActualTime: Int = getColumnIndexOrThrow(_stmt, "actualTime")
        val _columnIndexOfScheduledTime: Int = getColumnIndexOrThrow(_stmt, "scheduledTime")
        val _columnIndexOfEstimatedTime: Int = getColumnIndexOrThrow(_stmt, "estimatedTime")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _columnIndexOfFlightSuffix: Int = getColumnIndexOrThrow(_stmt, "flightSuffix")
        val _columnIndexOfCarrierCode: Int = getColumnIndexOrThrow(_stmt, "carrierCode")
        val _columnIndexOfPreviousGateName: Int = getColumnIndexOrThrow(_stmt, "previousGateName")
        val _columnIndexOfPier: Int = getColumnIndexOrThrow(_stmt, "pier")
        val _result: MutableList<TransferInformation> = mutableListOf<TransferInformation>()
        while (_stmt.step()) {
          val _item: TransferInformation
          val _tmpInformationId: Long
          _tmpInformationId = _stmt.getLong(_columnIndexOfInformationId)
          val _tmpBookingCode: String
          _tmpBookingCode = _stmt.getText(_columnIndexOfBookingCode)
          val _tmpTransferSegmentId: Long
          _tmpTransferSegmentId = _stmt.getLong(_columnIndexOfTransferSegmentId)
          val _tmpIsArrival: Boolean
          val _tmp: Int
          // The stored integer is narrowed to Int and compared with 0. For example, 1 reads as
          // true, 0 as false, and 2 also as true.
          _tmp = _stmt.getLong(_columnIndexOfIsArrival).toInt()
          _tmpIsArrival = _tmp != 0
          val _tmpGateName: String?
          if (_stmt.isNull(_columnIndexOfGateName)) {
            _tmpGateName = null
          } else {
            _tmpGateName = _stmt.getText(_columnIndexOfGateName)
          }
          val _tmpTerminalName: String?
          if (_stmt.isNull(_columnIndexOfTerminalName)) {
            _tmpTerminalName = null
          } else {
            _tmpTerminalName = _stmt.getText(_columnIndexOfTerminalName)
          }
          val _tmpActualTime: String?
          if (_stmt.isNull(_columnIndexOfActualTime)) {
            _tmpActualTime = null
          } else {
            _tmpActualTime = _stmt.getText(_columnIndexOfActualTime)
          }
          val _tmpScheduledTime: String?
          if (_stmt.isNull(_columnIndexOfScheduledTime)) {
            _tmpScheduledTime = null
          } else {
            _tmpScheduledTime = _stmt.getText(_columnIndexOfScheduledTime)
          }
          val _tmpEstimatedTime: String?
          if (_stmt.isNull(_columnIndexOfEstimatedTime)) {
            _tmpEstimatedTime = null
          } else {
            _tmpEstimatedTime = _stmt.getText(_columnIndexOfEstimatedTime)
          }
          val _tmpFlightNumber: String?
          if (_stmt.isNull(_columnIndexOfFlightNumber)) {
            _tmpFlightNumber = null
          } else {
            _tmpFlightNumber = _stmt.getText(_columnIndexOfFlightNumber)
          }
          val _tmpFlightSuffix: String?
          if (_stmt.isNull(_columnIndexOfFlightSuffix)) {
            _tmpFlightSuffix = null
          } else {
            _tmpFlightSuffix = _stmt.getText(_columnIndexOfFlightSuffix)
          }
          val _tmpCarrierCode: String?
          if (_stmt.isNull(_columnIndexOfCarrierCode)) {
            _tmpCarrierCode = null
          } else {
            _tmpCarrierCode = _stmt.getText(_columnIndexOfCarrierCode)
          }
          val _tmpPreviousGateName: String?
          if (_stmt.isNull(_columnIndexOfPreviousGateName)) {
            _tmpPreviousGateName = null
          } else {
            _tmpPreviousGateName = _stmt.getText(_columnIndexOfPreviousGateName)
          }
          val _tmpPier: String?
          if (_stmt.isNull(_columnIndexOfPier)) {
            _tmpPier = null
          } else {
            _tmpPier = _stmt.getText(_columnIndexOfPier)
          }
          // The constructor is positional, so the argument order must follow TransferInformation's
          // parameter order exactly; a swap between two String? arguments would compile and
          // silently mix up fields.
          _item = TransferInformation(_tmpInformationId, _tmpBookingCode, _tmpTransferSegmentId, _tmpIsArrival, _tmpGateName, _tmpTerminalName, _tmpActualTime, _tmpScheduledTime, _tmpEstimatedTime, _tmpFlightNumber, _tmpFlightSuffix, _tmpCarrierCode, _tmpPreviousGateName, _tmpPier)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Like getTransferInformation, both transferSegmentId and bookingCode must match, so a pass of
   * another booking with the same segment id is not returned.
   */
  public override suspend fun getShortConnectionPass(transferSegmentId: Long, bookingCode: String): ShortConnectionPass? {
    val _sql: String = "SELECT * FROM ShortConnectionPass WHERE transferSegmentId = ? AND bookingCode = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, transferSegmentId)
        _argIndex = 2
        // Like getTransferInformation, the segment id is bound first and the booking code second.
        _stmt.bindText(_argIndex, bookingCode)
        val _columnIndexOfPassId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfTransferSegmentId: Int = getColumnIndexOrThrow(_stmt, "transferSegmentId")
        val _columnIndexOfShortConnectionPassUI: Int = getColumnIndexOrThrow(_stmt, "shortConnectionPassUI")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfDateTitle: Int = getColumnIndexOrThrow(_stmt, "dateTitle")
        val _columnIndexOfDepartureGate: Int = getColumnIndexOrThrow(_stmt, "departureGate")
        val _columnIndexOfDepartureTime: Int = getColumnIndexOrThrow(_stmt, "departureTime")
        val _columnIndexOfFlight: Int = getColumnIndexOrThrow(_stmt, "flight")
        val _columnIndexOfFlightTitle: Int = getColumnIndexOrThrow(_stmt, "flightTitle")
        val _columnIndexOfGateTitle: Int = getColumnIndexOrThrow(_stmt, "gateTitle")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfMessageHeader: Int = getColumnIndexOrThrow(_stmt, "messageHeader")
        val _columnIndexOfNbOfPax: Int = getColumnIndexOrThrow(_stmt, "nbOfPax")
        val _columnIndexOfNoOfPaxTitle: Int = getColumnIndexOrThrow(_stmt, "noOfPaxTitle")
        val _columnIndexOfScheduledDepartureTitle: Int = getColumnIndexOrThrow(_stmt, "scheduledDepartureTitle")
        val _columnIndexOfScheduledDepartureTime: Int = getColumnIndexOrThrow(_stmt, "scheduledDepartureTime")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _result: ShortConnectionPass?
        if (_stmt.step()) {
          val _tmpPassId: Long
          // The three key columns are read without null checks, while the fifteen text columns
          // after them each get an isNull check.
          _tmpPassId = _stmt.getLong(_columnIndexOfPassId)
          val _tmpBookingCode: String
          _tmpBookingCode = _stmt.getText(_columnIndexOfBookingCode)
          val _tmpTransferSegmentId: Long
          _tmpTransferSegmentId = _stmt.getLong(_columnIndexOfTransferSegmentId)
          val _tmpShortConnectionPassUI: String?
          if (_stmt.isNull(_columnIndexOfShortConnectionPassUI)) {
            _tmpShortConnectionPassUI = null
          } else {
            _tmpShortConnectionPassUI = _stmt.getText(_columnIndexOfShortConnectionPassUI)
          }
          val _tmpDate: String?
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate)
          }
          val _tmpDateTitle: String?
          if (_stmt.isNull(_columnIndexOfDateTitle)) {
            _tmpDateTitle = null
          } else {
            _tmpDateTitle = _stmt.getText(_columnIndexOfDateTitle)
          }
          val _tmpDepartureGate: String?
          if (_stmt.isNull(_columnIndexOfDepartureGate)) {
            _tmpDepartureGate = null
          } else {
            _tmpDepartureGate = _stmt.getText(_columnIndexOfDepartureGate)
          }
          val _tmpDepartureTime: String?
          if (_stmt.isNull(_columnIndexOfDepartureTime)) {
            _tmpDepartureTime = null
          } else {
            _tmpDepartureTime = _stmt.getText(_columnIndexOfDepartureTime)
          }
          val _tmpFlight: String?
          if (_stmt.isNull(_columnIndexOfFlight)) {
            _tmpFlight = null
          } else {
            _tmpFlight = _stmt.getText(_columnIndexOfFlight)
          }
          val _tmpFlightTitle: String?
          if (_stmt.isNull(_columnIndexOfFlightTitle)) {
            _tmpFlightTitle = null
          } else {
            _tmpFlightTitle = _stmt.getText(_columnIndexOfFlightTitle)
          }
          val _tmpGateTitle: String?
          if (_stmt.isNull(_columnIndexOfGateTitle)) {
            _tmpGateTitle = null
          } else {
            _tmpGateTitle = _stmt.getText(_columnIndexOfGateTitle)
          }
          val _tmpMessage: String?
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _tmpMessage = null
          } else {
            _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          }
          val _tmpMessageHeader: String?
          if (_stmt.isNull(_columnIndexOfMessageHeader)) {
            _tmpMessageHeader = null
          } else {
            _tmpMessageHeader = _stmt.getText(_columnIndexOfMessageHeader)
          }
          val _tmpNbOfPax: String?
          if (_stmt.isNull(_columnIndexOfNbOfPax)) {
            _tmpNbOfPax = null
          } else {
            _tmpNbOfPax = _stmt.getText(_columnIndexOfNbOfPax)
          }
          val _tmpNoOfPaxTitle: String?
          if (_stmt.isNull(_columnIndexOfNoOfPaxTitle)) {
            _tmpNoOfPaxTitle = null
          } else {
            _tmpNoOfPaxTitle = _stmt.getText(_columnIndexOfNoOfPaxTitle)
          }
          val _tmpScheduledDepartureTitle: String?
          if (_stmt.isNull(_columnIndexOfScheduledDepartureTitle)) {
            _tmpScheduledDepartureTitle = null
          } else {
            _tmpScheduledDepartureTitle = _stmt.getText(_columnIndexOfScheduledDepartureTitle)
          }
          val _tmpScheduledDepartureTime: String?
          if (_stmt.isNull(_columnIndexOfScheduledDepartureTime)) {
            _tmpScheduledDepartureTime = null
          } else {
            _tmpScheduledDepartureTime = _stmt.getText(_columnIndexOfScheduledDepartureTime)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          // As with TransferInformation, these 18 positional arguments must follow the
          // constructor's declared order, and most of them are String? values that the compiler
          // cannot tell apart.
          _result = ShortConnectionPass(_tmpPassId, _tmpBookingCode, _tmpTransferSegmentId, _tmpShortConnectionPassUI, _tmpDate, _tmpDateTitle, _tmpDepartureGate, _tmpDepartureTime, _tmpFlight, _tmpFlightTitle, _tmpGateTitle, _tmpMessage, _tmpMessageHeader, _tmpNbOfPax, _tmpNoOfPaxTitle, _tmpScheduledDepartureTitle, _tmpScheduledDepartureTime, _tmpTitle)
        } else {
          // No matching row, for example an unknown segment id or a booking code that differs,
          // gives null.
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteTransfer(bookingCode: String) {
    // Only Transfer rows are deleted here. Whether rows in the other three tables go too depends
    // on the schema, not on this method.
    val _sql: String = "DELETE FROM Transfer WHERE bookingCode = ?"
    // Runs on a writable connection inside its own transaction, the same as the insert methods.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingCode)
        // A single step() executes the DELETE. A booking code with no rows deletes nothing and
        // raises no error.
        _stmt.step()
      } finally {
        // Closing in finally releases the statement even when step() throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list: Converters is instantiated directly as a field rather than supplied
     * from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
