/*
 * Caches flight statuses, their legs, favorites and recent searches in SQLite through Room, and
 * reads them back either once or as flows. The insert adapters flatten the nested departure,
 * arrival, irregularity and previous-flight objects into prefixed columns. The read helpers
 * rebuild those objects from the same column names, so LEG_COLUMNS, the value builders and
 * readFlightLegs must agree in order and spelling. Relations are filled in a second pass after the
 * parent rows are read: readFavorites calls readFlightStatuses, which calls readFlightLegs once
 * per status. Flows re-run their read whenever one of the tables they list changes.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndex
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSArrivalInformation
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSCodeShare
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSDepartureInformation
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFavorite
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFlightLeg
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSInformation
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSIrregularity
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSLastSearch
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSPreviousFlightData
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatusBase
import com.garneren.mobile.android.travelapi.flightstatus.entity.favorite.FSFavoriteBase
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Room implementation of [FlightStatusDao], in the form of the other generated DAOs: every query
 * runs through performSuspending or createFlow, the @Transaction methods that call into super run
 * inside performInTransactionSuspending, and the relations (legs of a status, status of a
 * favorite) are filled after the parent rows are read.
 */
@Suppress("UNCHECKED_CAST")
internal class FlightStatusDao_Impl(
  __db: RoomDatabase,
) : FlightStatusDao() {
  /**
   * The database every query runs on; performSuspending and createFlow use it to get a connection
   * and to set up the transaction.
   */
  private val __db: RoomDatabase = __db

  /**
   * One converter instance is shared by writes and reads. flightStatusPublic, status and
   * legStatusPublic go to text through fromFlightStatusType and come back through
   * toFlightStatusType, so the two must stay inverse or a saved status reads back as a different
   * value.
   */
  private val __converters: Converters = Converters()

  /**
   * With OR REPLACE, inserting a status whose key already exists replaces the old row instead of
   * failing, so saving the same flight again refreshes it in place.
   */
  private val __insertAdapterOfFlightStatusBase: EntityInsertAdapter<FlightStatusBase> =
      object : EntityInsertAdapter<FlightStatusBase>() {
    // The fifteen columns here must stay in the order of the bind indices below. The four
    // PREVIOUS_FLIGHT_DATA_ columns hold the embedded previous flight, flattened into this table.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `FlightStatus` (`id`,`airlineCode`,`flightNumber`,`isNotFound`,`searchId`,`operationalSuffix`,`haul`,`airlineName`,`flightStatusPublic`,`flightStatusPublicLangTransl`,`refreshDate`,`PREVIOUS_FLIGHT_DATA_id`,`PREVIOUS_FLIGHT_DATA_flightScheduleDate`,`PREVIOUS_FLIGHT_DATA_airlineCode`,`PREVIOUS_FLIGHT_DATA_flightNumber`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: FlightStatusBase) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.airlineCode)
      statement.bindText(3, entity.flightNumber)
      // Booleans are stored as 1 or 0; readFlightStatuses turns any non-zero value back into true.
      statement.bindLong(4, if (entity.isNotFound) 1L else 0L)
      statement.bindText(5, entity.searchId)
      bindTextOrNull(statement, 6, entity.operationalSuffix)
      bindTextOrNull(statement, 7, entity.haul)
      bindTextOrNull(statement, 8, entity.airlineName)
      bindTextOrNull(statement, 9, __converters.fromFlightStatusType(entity.flightStatusPublic))
      bindTextOrNull(statement, 10, entity.flightStatusPublicLangTransl)
      statement.bindLong(11, entity.refreshDate)
      // When there is no previous flight, all four columns get NULL, which the read side maps back
      // to no object at all.
      val _tmpPrevious: FSPreviousFlightData? = entity.previousFlightData
      bindTextOrNull(statement, 12, _tmpPrevious?.id)
      bindTextOrNull(statement, 13, _tmpPrevious?.flightScheduleDate)
      bindTextOrNull(statement, 14, _tmpPrevious?.airlineCode)
      bindTextOrNull(statement, 15, _tmpPrevious?.flightNumber)
    }
  }

  /**
   * Leg rows are wide: 15 leg columns, 38 DEPARTURE_ columns, 39 ARRIVAL_ columns and 6
   * IRREGULARITY_ columns, 98 in all. The SQL is therefore built from LEG_COLUMNS, giving
   * nullif(?, 0) followed by ",?" repeated 97 times, 98 placeholders.
   */
  private val __insertAdapterOfFSFlightLeg: EntityInsertAdapter<FSFlightLeg> =
      object : EntityInsertAdapter<FSFlightLeg>() {
    // An id of 0 goes in as NULL through nullif, so SQLite assigns the AUTOINCREMENT key.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `FSFlightLeg` (" + LEG_COLUMNS.joinToString(",") { "`$it`" } +
            ") VALUES (nullif(?, 0)" + ",?".repeat(LEG_COLUMNS.size - 1) + ")"

    // Bound in the order of LEG_COLUMNS.
    protected override fun bind(statement: SQLiteStatement, entity: FSFlightLeg) {
      // The id always goes to index 1, the nullif placeholder. A non-zero id keeps its value and,
      // with OR REPLACE, overwrites the leg already stored under that id.
      statement.bindLong(1, entity.id)
      // Start at 2 because index 1 already holds the id.
      var _argIndex = 2
      // The list holds 14 leg values, then 38 departure, 39 arrival and 6 irregularity values: 97
      // in all, which with the id fill the 98 placeholders. Adding a field means adding it at the
      // same position here, in LEG_COLUMNS and in readFlightLegs; a shift would bind every later
      // value into the wrong column.
      val _values: List<Any?> = listOf(
          __converters.fromFlightStatusType(entity.status),
          __converters.fromFlightStatusType(entity.legStatusPublic),
          entity.legStatusPublicLangTransl, entity.serviceType, entity.scheduledFlightDuration,
          entity.departureDateTimeDifference, entity.arrivalDateTimeDifference, entity.timeToArrival,
          entity.aircraftTypeCode, entity.aircraftTypeName, entity.aircraftOwnerCode,
          entity.aircraftOwnerName, entity.completionPercentage, entity.flightStatusId,
      ) + departureValues(entity.departure) + arrivalValues(entity.arrival) +
          irregularityValues(entity.irregularity)
      // bindValue picks the bind call from the runtime type of each value, so Strings, Longs,
      // Ints, Booleans and Floats can share one list.
      for (_value in _values) {
        bindValue(statement, _argIndex++, _value)
      }
    }
  }

  /**
   * The code-share, favorite and last-search adapters come from their own classes. This DAO only
   * calls insert on them to add rows and handle to delete the given entity.
   */
  private val __insertAdapterOfFSCodeShare: EntityInsertAdapter<FSCodeShare> =
      FlightStatusCodeShareInsertAdapter()

  private val __insertAdapterOfFSFavoriteBase: EntityInsertAdapter<FSFavoriteBase> =
      FlightStatusFavoriteInsertAdapter()

  private val __deleteAdapterOfFSFavoriteBase: EntityDeleteOrUpdateAdapter<FSFavoriteBase> =
      FlightStatusFavoriteDeleteAdapter()

  private val __insertAdapterOfFSLastSearch: EntityInsertAdapter<FSLastSearch> =
      FlightStatusLastSearchInsertAdapter()

  private val __deleteAdapterOfFSLastSearch: EntityDeleteOrUpdateAdapter<FSLastSearch> =
      FlightStatusLastSearchDeleteAdapter()

  /**
   * createFlow runs the block again whenever FlightStatus or FSFlightLeg changes, so the flow also
   * emits after writes that touch only legs. Each emission reads every status together with its
   * legs inside one transaction.
   */
  public override fun getFlightStatusesFlow(): Flow<List<FlightStatus>> =
      createFlow(__db, true, arrayOf("FSFlightLeg", "FlightStatus")) { _connection ->
        readFlightStatuses(_connection, "SELECT * FROM FlightStatus")
      }

  /**
   * The parameter is matched against searchId, not the id column. The flow emits null while no row
   * matches, and the status once one is stored.
   */
  public override fun getFlightStatusFlow(flightStatusId: String): Flow<FlightStatus?> =
      createFlow(__db, true, arrayOf("FSFlightLeg", "FlightStatus")) { _connection ->
        readFlightStatuses(_connection, "SELECT * FROM FlightStatus WHERE searchId = ?", flightStatusId).firstOrNull()
      }

  /**
   * Room's performSuspending takes read-only first and in-transaction second, so false, true means
   * a writable connection inside a transaction.
   */
  public override suspend fun insertFlightStatus(flightStatus: FlightStatusBase): Unit =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfFlightStatusBase.insert(_connection, flightStatus)
      }

  /**
   * Returns one row id per leg, in list order. A leg passed with id 0 gets the id that SQLite
   * assigned, so callers can read the new keys from this array.
   */
  public override suspend fun insertFlightLegs(flightLegs: List<FSFlightLeg>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfFSFlightLeg.insertAndReturnIdsArrayBox(_connection, flightLegs) as Array<Long>
      }

  public override suspend fun deleteFlightLegsByStatusId(flightStatusId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
        _connection.prepare("DELETE FROM FSFlightLeg WHERE flightStatusId = ?").use { _stmt ->
          _stmt.bindText(1, flightStatusId)
          // One step runs the DELETE. Every leg carrying this status id is removed; if nothing
          // matches, nothing is deleted and no error is raised.
          _stmt.step()
        }
      }

  public override suspend fun insertCodeShares(codeShares: List<FSCodeShare>): Unit =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfFSCodeShare.insert(_connection, codeShares)
      }

  public override suspend fun saveFlightStatus(flightStatus: FlightStatus) {
    // The transaction makes every write done by the superclass method commit together, so a
    // failure partway through leaves none of them applied.
    performInTransactionSuspending(__db) {
      super.saveFlightStatus(flightStatus)
    }
  }

  /**
   * FlightStatus and FSFlightLeg are observed too, because each favorite carries its status and
   * that status carries its legs. A change to any of the three tables re-reads the whole list.
   */
  public override fun getFavoritesFlow(): Flow<List<FSFavorite>> =
      createFlow(__db, true, arrayOf("FSFlightLeg", "FlightStatus", "FSFavorite")) { _connection ->
        readFavorites(_connection, "SELECT * FROM FSFavorite")
      }

  public override suspend fun insertFavorite(favorite: FSFavoriteBase): Unit =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfFSFavoriteBase.insert(_connection, favorite)
      }

  /**
   * In SQLite, LIMIT -1 means no limit, so this skips the newest index favorites and returns all
   * the rest, newest first. With five favorites, index 3 returns the fourth and fifth newest,
   * index 0 returns all five, and an index at or past the count returns an empty list.
   */
  public override suspend fun getFavoritesByIndex(index: Int): List<FSFavorite> =
      performSuspending(__db, true, true) { _connection ->
        readFavorites(_connection, "SELECT * FROM FSFavorite ORDER BY creationDate DESC LIMIT -1 OFFSET ?", index.toLong())
      }

  public override suspend fun deleteFavorite(favorite: FSFavoriteBase): Unit =
      performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfFSFavoriteBase.handle(_connection, favorite)
      }

  public override suspend fun deleteFavoriteByFlight(flightStatusId: String, departureAirportCode: String): Unit =
      performSuspending(__db, false, true) { _connection ->
        _connection.prepare("DELETE FROM FSFavorite WHERE flightStatusId = ? AND favoredFlightLegDepartureAirportCode = ?").use { _stmt ->
          _stmt.bindText(1, flightStatusId)
          // Both conditions must hold, so a favorite of the same flight from another departure
          // airport stays.
          _stmt.bindText(2, departureAirportCode)
          _stmt.step()
        }
      }

  /**
   * Returns the first matching favorite with its status and legs, or null when none matches.
   */
  public override suspend fun getFavorite(flightStatusId: String, departureAirportCode: String): FSFavorite? =
      performSuspending(__db, true, true) { _connection ->
        readFavorites(_connection, "SELECT * FROM FSFavorite WHERE flightStatusId = ? AND favoredFlightLegDepartureAirportCode = ?",
            flightStatusId, departureAirportCode).firstOrNull()
      }

  public override suspend fun getFavorites(): List<FSFavorite> =
      performSuspending(__db, true, true) { _connection ->
        readFavorites(_connection, "SELECT * FROM FSFavorite")
      }

  /**
   * Uses the same searchId match as getFlightStatusFlow, but as a one-time read.
   */
  public override suspend fun getFlightStatus(flightStatusId: String): FlightStatus? =
      performSuspending(__db, true, true) { _connection ->
        readFlightStatuses(_connection, "SELECT * FROM FlightStatus WHERE searchId = ?", flightStatusId).firstOrNull()
      }

  /**
   * Read-only and without a transaction, because this is a single query with no relation to fill.
   * Legs with a NULL DEPARTURE_utcScheduledTime never compare as less, so they are left out.
   */
  public override suspend fun getFlightLegs(timestamp: Long): List<FSFlightLeg> =
      performSuspending(__db, true, false) { _connection ->
        readFlightLegs(_connection, "SELECT * FROM FSFlightLeg WHERE DEPARTURE_utcScheduledTime < ?", timestamp)
      }

  /**
   * Removes every status refreshed strictly before time; a status refreshed exactly at time stays.
   */
  public override suspend fun deleteFlightStatusBefore(time: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
        _connection.prepare("DELETE FROM FlightStatus WHERE refreshDate < ?").use { _stmt ->
          _stmt.bindLong(1, time)
          _stmt.step()
        }
      }

  /**
   * Newest searches come first, so a limit of 3 returns the rows with the three latest
   * creationDate values. In SQLite a negative limit returns every row.
   */
  public override suspend fun getLastSearches(limit: Int): List<FSLastSearch> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM FSLastSearch ORDER BY creationDate DESC LIMIT ?").use { _stmt ->
          _stmt.bindLong(1, limit.toLong())
          // Columns are looked up by name on each row, so the column order of SELECT * does not
          // matter here.
          val _result: MutableList<FSLastSearch> = mutableListOf()
          while (_stmt.step()) {
            _result.add(FSLastSearch(
                _stmt.getText(getColumnIndex(_stmt, "id")),
                _stmt.getText(getColumnIndex(_stmt, "flightNumber")),
                _stmt.getText(getColumnIndex(_stmt, "departureAirportCode")),
                _stmt.getText(getColumnIndex(_stmt, "arrivalAirportCode")),
                _stmt.getLong(getColumnIndex(_stmt, "departureDate")),
                _stmt.getLong(getColumnIndex(_stmt, "creationDate")),
            ))
          }
          _result
        }
      }

  public override suspend fun insertLastSearch(lastSearch: FSLastSearch): Unit =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfFSLastSearch.insert(_connection, lastSearch)
      }

  public override suspend fun deleteLastSearch(lastSearch: FSLastSearch): Unit =
      performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfFSLastSearch.handle(_connection, lastSearch)
      }

  /**
   * The bound is inclusive. On integer dates, creationDate < maxSize + 1 deletes rows up to and
   * including maxSize: a maxSize of 100 removes 100 and 99 but keeps 101.
   */
  public override suspend fun deleteLastSearchBefore(maxSize: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
        _connection.prepare("DELETE FROM FSLastSearch WHERE creationDate < ? + 1").use { _stmt ->
          _stmt.bindLong(1, maxSize)
          _stmt.step()
        }
      }

  // ---- reading rows ----------------------------------------------------------------------------

  private fun bindArgs(_stmt: SQLiteStatement, args: Array<out Any>) {
    // Query arguments bind 1-based in the order given, each through bindValue. An Int or Long
    // binds as a long and a String binds as text.
    args.forEachIndexed { _index, _arg -> bindValue(_stmt, _index + 1, _arg) }
  }

  /** The statuses of [sql], each with its legs (the @Relation on FlightStatus.flightLegs). */
  private fun readFlightStatuses(_connection: SQLiteConnection, sql: String, vararg args: Any): List<FlightStatus> {
    // The statement is read to the end and closed before any leg query runs, so this method has at
    // most one statement open at a time. Filling the legs then costs one more query per status.
    val _result: List<FlightStatus> = _connection.prepare(sql).use { _stmt ->
      bindArgs(_stmt, args)
      val _list: MutableList<FlightStatus> = mutableListOf()
      while (_stmt.step()) {
        // Only these four columns go through the constructor. The rest are set afterwards, the
        // nullable ones through textOrNull and longOrNull so that a NULL stays null.
        val _item = FlightStatus(
            _stmt.getText(getColumnIndex(_stmt, "id")),
            _stmt.getText(getColumnIndex(_stmt, "airlineCode")),
            _stmt.getText(getColumnIndex(_stmt, "flightNumber")),
            _stmt.getLong(getColumnIndex(_stmt, "isNotFound")) != 0L,
        )
        _item.searchId = _stmt.getText(getColumnIndex(_stmt, "searchId"))
        _item.operationalSuffix = textOrNull(_stmt, "operationalSuffix")
        _item.haul = textOrNull(_stmt, "haul")
        _item.airlineName = textOrNull(_stmt, "airlineName")
        _item.flightStatusPublic = __converters.toFlightStatusType(textOrNull(_stmt, "flightStatusPublic"))
        _item.flightStatusPublicLangTransl = textOrNull(_stmt, "flightStatusPublicLangTransl")
        // refreshDate is read as a plain long, the value that deleteFlightStatusBefore compares
        // against.
        _item.refreshDate = _stmt.getLong(getColumnIndex(_stmt, "refreshDate"))
        // The embedded group is null when all of its columns are NULL, as Room reads it.
        val _previousId = textOrNull(_stmt, "PREVIOUS_FLIGHT_DATA_id")
        val _previousDate = textOrNull(_stmt, "PREVIOUS_FLIGHT_DATA_flightScheduleDate")
        val _previousAirline = textOrNull(_stmt, "PREVIOUS_FLIGHT_DATA_airlineCode")
        val _previousNumber = textOrNull(_stmt, "PREVIOUS_FLIGHT_DATA_flightNumber")
        // Any one non-null column is enough: a row with only PREVIOUS_FLIGHT_DATA_flightNumber set
        // still yields an object whose other three fields are null. When all four are null, the
        // field is left as the constructor set it.
        if (_previousId != null || _previousDate != null || _previousAirline != null || _previousNumber != null) {
          _item.previousFlightData = FSPreviousFlightData().apply {
            id = _previousId
            flightScheduleDate = _previousDate
            airlineCode = _previousAirline
            flightNumber = _previousNumber
          }
        }
        _list.add(_item)
      }
      _list
    }
    // Each status gets the legs whose flightStatusId equals its id column, not its searchId. A
    // status with no legs gets an empty list.
    for (_status in _result) {
      _status.flightLegs = readFlightLegs(_connection, "SELECT * FROM FSFlightLeg WHERE flightStatusId = ?", _status.id)
    }
    return _result
  }

  /**
   * Rebuilds each leg from its flattened row. Departure and arrival are built first from their
   * prefixed columns, because FSFlightLeg takes them in its constructor; the leg fields and the
   * irregularity are set after that.
   */
  private fun readFlightLegs(_connection: SQLiteConnection, sql: String, vararg args: Any): List<FSFlightLeg> =
      _connection.prepare(sql).use { _stmt ->
        bindArgs(_stmt, args)
        val _list: MutableList<FSFlightLeg> = mutableListOf()
        while (_stmt.step()) {
          // The airport code is read as required text; every other DEPARTURE_ field may be null.
          val _departure = FSDepartureInformation(_stmt.getText(getColumnIndex(_stmt, "DEPARTURE_airportCode")))
          readInformation(_stmt, "DEPARTURE_", _departure)
          _departure.boardingPier = textOrNull(_stmt, "DEPARTURE_boardingPier")
          _departure.boardingTerminal = textOrNull(_stmt, "DEPARTURE_boardingTerminal")
          _departure.departureTerminal = textOrNull(_stmt, "DEPARTURE_departureTerminal")
          _departure.boardingContactType = textOrNull(_stmt, "DEPARTURE_boardingContactType")
          _departure.checkInAerogare = textOrNull(_stmt, "DEPARTURE_checkInAerogare")
          _departure.checkInZone = textOrNull(_stmt, "DEPARTURE_checkInZone")
          _departure.localEstimatedTakeOffTime = longOrNull(_stmt, "DEPARTURE_localEstimatedTakeOffTime")
          _departure.utcEstimatedTakeOffTime = longOrNull(_stmt, "DEPARTURE_utcEstimatedTakeOffTime")
          _departure.localActualTakeOffTime = longOrNull(_stmt, "DEPARTURE_localActualTakeOffTime")
          _departure.utcActualTakeOffTime = longOrNull(_stmt, "DEPARTURE_utcActualTakeOffTime")
          _departure.localBoardingTime = longOrNull(_stmt, "DEPARTURE_localBoardingTime")
          _departure.utcBoardingTime = longOrNull(_stmt, "DEPARTURE_utcBoardingTime")
          val _arrival = FSArrivalInformation(_stmt.getText(getColumnIndex(_stmt, "ARRIVAL_airportCode")))
          readInformation(_stmt, "ARRIVAL_", _arrival)
          _arrival.arrivalPositionTerminal = textOrNull(_stmt, "ARRIVAL_arrivalPositionTerminal")
          _arrival.arrivalPositionPier = textOrNull(_stmt, "ARRIVAL_arrivalPositionPier")
          _arrival.arrivalTerminal = textOrNull(_stmt, "ARRIVAL_arrivalTerminal")
          _arrival.disembarkingContactType = textOrNull(_stmt, "ARRIVAL_disembarkingContactType")
          _arrival.disembarkingAerogare = textOrNull(_stmt, "ARRIVAL_disembarkingAerogare")
          _arrival.localEstimatedTouchDownTime = longOrNull(_stmt, "ARRIVAL_localEstimatedTouchDownTime")
          _arrival.utcEstimatedTouchDownTime = longOrNull(_stmt, "ARRIVAL_utcEstimatedTouchDownTime")
          _arrival.localActualTouchDownTime = longOrNull(_stmt, "ARRIVAL_localActualTouchDownTime")
          _arrival.utcActualTouchDownTime = longOrNull(_stmt, "ARRIVAL_utcActualTouchDownTime")
          // The column is spelled bagageBelt, as in LEG_COLUMNS, while the property is
          // baggageBelt. The name here must match the column spelling, or getColumnIndex gives -1
          // and the value reads as null.
          _arrival.baggageBelt = textOrNull(_stmt, "ARRIVAL_bagageBelt")
          // Stored as 1 or 0 by the Boolean branch of bindValue, while NULL stays null, so the
          // flag has three states: unknown, false and true.
          _arrival.firstBagOnBelt = longOrNull(_stmt, "ARRIVAL_firstBagOnBelt")?.let { it != 0L }
          _arrival.lastBagOnBelt = longOrNull(_stmt, "ARRIVAL_lastBagOnBelt")?.let { it != 0L }
          _arrival.expectedBagOnBeltTime = longOrNull(_stmt, "ARRIVAL_expectedBagOnBeltTime")
          val _item = FSFlightLeg(_departure, _arrival)
          // For a leg inserted with id 0, this is the key that SQLite assigned.
          _item.id = _stmt.getLong(getColumnIndex(_stmt, "id"))
          _item.flightStatusId = textOrNull(_stmt, "flightStatusId")
          _item.status = __converters.toFlightStatusType(textOrNull(_stmt, "status"))
          _item.legStatusPublic = __converters.toFlightStatusType(textOrNull(_stmt, "legStatusPublic"))
          _item.legStatusPublicLangTransl = textOrNull(_stmt, "legStatusPublicLangTransl")
          _item.serviceType = textOrNull(_stmt, "serviceType")
          _item.scheduledFlightDuration = longOrNull(_stmt, "scheduledFlightDuration")
          _item.departureDateTimeDifference = longOrNull(_stmt, "departureDateTimeDifference")
          _item.arrivalDateTimeDifference = longOrNull(_stmt, "arrivalDateTimeDifference")
          _item.timeToArrival = longOrNull(_stmt, "timeToArrival")
          _item.aircraftTypeCode = textOrNull(_stmt, "aircraftTypeCode")
          _item.aircraftTypeName = textOrNull(_stmt, "aircraftTypeName")
          _item.aircraftOwnerCode = textOrNull(_stmt, "aircraftOwnerCode")
          _item.aircraftOwnerName = textOrNull(_stmt, "aircraftOwnerName")
          // Stored as a long through the Number branch of bindValue and narrowed back to Int here.
          _item.completionPercentage = longOrNull(_stmt, "completionPercentage")?.toInt()
          val _irregularity = FSIrregularity().apply {
            delayReasonPublic = textOrNull(_stmt, "IRREGULARITY_delayReasonPublic")
            delayReasonPublicLangTransl = textOrNull(_stmt, "IRREGULARITY_delayReasonPublicLangTransl")
            delayDurationPublic = longOrNull(_stmt, "IRREGULARITY_delayDurationPublic")
            delayDurationArrival = longOrNull(_stmt, "IRREGULARITY_delayDurationArrival")
            delayReasonPublicLong = textOrNull(_stmt, "IRREGULARITY_delayReasonPublicLong")
            cancellationReasonPublicLong = textOrNull(_stmt, "IRREGULARITY_cancellationReasonPublicLong")
          }
          // The irregularity object is always built, but it is attached only when at least one of
          // its six columns holds a value. irregularityValues is reused for the check, so a leg
          // saved without an irregularity reads back without one.
          if (irregularityValues(_irregularity).any { it != null }) _item.irregularity = _irregularity
          _list.add(_item)
        }
        _list
      }

  /** The favorites of [sql], each with its flight status (the @Relation on FSFavorite). */
  private fun readFavorites(_connection: SQLiteConnection, sql: String, vararg args: Any): List<FSFavorite> {
    // As with statuses, all favorites are read and the statement is closed before the relation
    // queries run.
    val _result: List<FSFavorite> = _connection.prepare(sql).use { _stmt ->
      bindArgs(_stmt, args)
      val _list: MutableList<FSFavorite> = mutableListOf()
      while (_stmt.step()) {
        // departureDate and creationDate are read as required longs; getFavoritesByIndex orders by
        // creationDate.
        _list.add(FSFavorite(
            _stmt.getText(getColumnIndex(_stmt, "flightStatusId")),
            _stmt.getText(getColumnIndex(_stmt, "favoredFlightLegDepartureAirportCode")),
            _stmt.getLong(getColumnIndex(_stmt, "departureDate")),
            _stmt.getText(getColumnIndex(_stmt, "marketingAirlineCode")),
            _stmt.getLong(getColumnIndex(_stmt, "creationDate")),
        ))
      }
      _list
    }
    for (_favorite in _result) {
      // The status is matched on its id column, not searchId, and comes with its legs. A favorite
      // whose status row is gone, for example after deleteFlightStatusBefore, gets null.
      _favorite.flightStatus = readFlightStatuses(_connection, "SELECT * FROM FlightStatus WHERE id = ?", _favorite.flightStatusId).firstOrNull()
    }
    return _result
  }

  /**
   * Fills the fields that departure and arrival share from the columns with the given prefix: the
   * 25 names after airportCode in INFORMATION_COLUMNS. airportCode itself goes through the
   * constructor.
   */
  private fun readInformation(_stmt: SQLiteStatement, prefix: String, information: FSInformation) {
    information.airportName = textOrNull(_stmt, prefix + "airportName")
    information.formattedAirportName = textOrNull(_stmt, prefix + "formattedAirportName")
    information.cityCode = textOrNull(_stmt, prefix + "cityCode")
    information.cityName = textOrNull(_stmt, prefix + "cityName")
    information.formattedCityName = textOrNull(_stmt, prefix + "formattedCityName")
    information.countryCode = textOrNull(_stmt, prefix + "countryCode")
    information.countryName = textOrNull(_stmt, prefix + "countryName")
    information.formattedCountryName = textOrNull(_stmt, prefix + "formattedCountryName")
    // Latitude and longitude are read as required values. They are stored as doubles by the Float
    // branch of bindValue and narrowed back to Float here.
    information.latitude = _stmt.getDouble(getColumnIndex(_stmt, prefix + "latitude")).toFloat()
    information.longitude = _stmt.getDouble(getColumnIndex(_stmt, prefix + "longitude")).toFloat()
    information.aerogareCode = textOrNull(_stmt, prefix + "aerogareCode")
    information.pierCode = textOrNull(_stmt, prefix + "pierCode")
    information.terminalCode = textOrNull(_stmt, prefix + "terminalCode")
    information.gateNumber = textOrNull(_stmt, prefix + "gateNumber")
    information.paxDepartureGate = textOrNull(_stmt, prefix + "paxDepartureGate")
    information.localScheduledTime = longOrNull(_stmt, prefix + "localScheduledTime")
    information.utcScheduledTime = longOrNull(_stmt, prefix + "utcScheduledTime")
    information.localModifiedTime = longOrNull(_stmt, prefix + "localModifiedTime")
    information.utcModifiedTime = longOrNull(_stmt, prefix + "utcModifiedTime")
    information.localEstimatedPublicTime = longOrNull(_stmt, prefix + "localEstimatedPublicTime")
    information.utcEstimatedPublicTime = longOrNull(_stmt, prefix + "utcEstimatedPublicTime")
    information.localLastKnownDateTimePublic = longOrNull(_stmt, prefix + "localLastKnownDateTimePublic")
    information.utcLastKnownDateTimePublic = longOrNull(_stmt, prefix + "utcLastKnownDateTimePublic")
    information.localActualTime = longOrNull(_stmt, prefix + "localActualTime")
    information.utcActualTime = longOrNull(_stmt, prefix + "utcActualTime")
  }

  /**
   * This companion holds the single list of column order for leg inserts and the value builders
   * that follow it; readFlightLegs reads the same names one by one.
   */
  public companion object {
    /** The FSFlightLeg columns in insert order; the DEPARTURE_ and ARRIVAL_ groups as in the schema. */
    private val INFORMATION_COLUMNS: List<String> = listOf("airportCode", "airportName",
        "formattedAirportName", "cityCode", "cityName", "formattedCityName", "countryCode",
        "countryName", "formattedCountryName", "latitude", "longitude", "aerogareCode", "pierCode",
        "terminalCode", "gateNumber", "paxDepartureGate", "localScheduledTime", "utcScheduledTime",
        "localModifiedTime", "utcModifiedTime", "localEstimatedPublicTime", "utcEstimatedPublicTime",
        "localLastKnownDateTimePublic", "utcLastKnownDateTimePublic", "localActualTime", "utcActualTime")

    /**
     * The list is built from 15 leg columns, then 12 departure and 26 shared names prefixed
     * DEPARTURE_, 13 arrival and 26 shared names prefixed ARRIVAL_, and 6 names prefixed
     * IRREGULARITY_. The map runs after plus, so the shared names get the prefix too.
     */
    private val LEG_COLUMNS: List<String> = listOf("id", "status", "legStatusPublic",
        "legStatusPublicLangTransl", "serviceType", "scheduledFlightDuration",
        "departureDateTimeDifference", "arrivalDateTimeDifference", "timeToArrival",
        "aircraftTypeCode", "aircraftTypeName", "aircraftOwnerCode", "aircraftOwnerName",
        "completionPercentage", "flightStatusId") +
        listOf("boardingPier", "boardingTerminal", "departureTerminal", "boardingContactType",
            "checkInAerogare", "checkInZone", "localEstimatedTakeOffTime", "utcEstimatedTakeOffTime",
            "localActualTakeOffTime", "utcActualTakeOffTime", "localBoardingTime", "utcBoardingTime")
            .plus(INFORMATION_COLUMNS).map { "DEPARTURE_$it" } +
        listOf("arrivalPositionTerminal", "arrivalPositionPier", "arrivalTerminal",
            "disembarkingContactType", "disembarkingAerogare", "localEstimatedTouchDownTime",
            "utcEstimatedTouchDownTime", "localActualTouchDownTime", "utcActualTouchDownTime",
            "bagageBelt", "firstBagOnBelt", "lastBagOnBelt", "expectedBagOnBeltTime")
            .plus(INFORMATION_COLUMNS).map { "ARRIVAL_$it" } +
        listOf("delayReasonPublic", "delayReasonPublicLangTransl", "delayDurationPublic",
            "delayDurationArrival", "delayReasonPublicLong", "cancellationReasonPublicLong")
            .map { "IRREGULARITY_$it" }

    /**
     * Gives 26 values in INFORMATION_COLUMNS order, since the binder pairs values with columns by
     * position only.
     */
    private fun informationValues(information: FSInformation): List<Any?> = listOf(
        information.airportCode, information.airportName, information.formattedAirportName,
        information.cityCode, information.cityName, information.formattedCityName,
        information.countryCode, information.countryName, information.formattedCountryName,
        information.latitude, information.longitude, information.aerogareCode,
        information.pierCode, information.terminalCode, information.gateNumber,
        information.paxDepartureGate, information.localScheduledTime, information.utcScheduledTime,
        information.localModifiedTime, information.utcModifiedTime,
        information.localEstimatedPublicTime, information.utcEstimatedPublicTime,
        information.localLastKnownDateTimePublic, information.utcLastKnownDateTimePublic,
        information.localActualTime, information.utcActualTime)

    /**
     * The 12 departure-only values come first and the shared ones after, the same order as the
     * DEPARTURE_ group in LEG_COLUMNS.
     */
    private fun departureValues(departure: FSDepartureInformation): List<Any?> = listOf(
        departure.boardingPier, departure.boardingTerminal, departure.departureTerminal,
        departure.boardingContactType, departure.checkInAerogare, departure.checkInZone,
        departure.localEstimatedTakeOffTime, departure.utcEstimatedTakeOffTime,
        departure.localActualTakeOffTime, departure.utcActualTakeOffTime,
        departure.localBoardingTime, departure.utcBoardingTime) + informationValues(departure)

    /**
     * The 13 arrival-only values come first and then the shared ones, 39 in all, matching the
     * ARRIVAL_ group.
     */
    private fun arrivalValues(arrival: FSArrivalInformation): List<Any?> = listOf(
        arrival.arrivalPositionTerminal, arrival.arrivalPositionPier, arrival.arrivalTerminal,
        arrival.disembarkingContactType, arrival.disembarkingAerogare,
        arrival.localEstimatedTouchDownTime, arrival.utcEstimatedTouchDownTime,
        arrival.localActualTouchDownTime, arrival.utcActualTouchDownTime, arrival.baggageBelt,
        arrival.firstBagOnBelt, arrival.lastBagOnBelt, arrival.expectedBagOnBeltTime) +
        informationValues(arrival)

    /**
     * Accepts a null irregularity and gives six nulls for it, so a leg without one binds NULL into
     * all six IRREGULARITY_ columns.
     */
    private fun irregularityValues(irregularity: FSIrregularity?): List<Any?> = listOf(
        irregularity?.delayReasonPublic, irregularity?.delayReasonPublicLangTransl,
        irregularity?.delayDurationPublic, irregularity?.delayDurationArrival,
        irregularity?.delayReasonPublicLong, irregularity?.cancellationReasonPublicLong)

    /**
     * Branch order matters: Float and Double are Numbers too, so if the Number branch came first,
     * a latitude of 48.85 would bind as the long 48. Int and Long values land in the Number branch
     * and bind as longs, and any other type, such as an unconverted enum, throws.
     */
    private fun bindValue(statement: SQLiteStatement, index: Int, value: Any?) {
      when (value) {
        null -> statement.bindNull(index)
        is String -> statement.bindText(index, value)
        is Boolean -> statement.bindLong(index, if (value) 1L else 0L)
        is Float -> statement.bindDouble(index, value.toDouble())
        is Double -> statement.bindDouble(index, value)
        is Number -> statement.bindLong(index, value.toLong())
        else -> throw IllegalArgumentException("cannot bind $value")
      }
    }

    /**
     * Used for nullable text in the status insert, where every column is bound by a fixed index
     * rather than through bindValue.
     */
    private fun bindTextOrNull(statement: SQLiteStatement, index: Int, value: String?) {
      if (value == null) statement.bindNull(index) else statement.bindText(index, value)
    }

    /**
     * getColumnIndex gives -1 when the result has no such column. That case reads as null instead
     * of failing, and so does a NULL value.
     */
    private fun textOrNull(_stmt: SQLiteStatement, column: String): String? {
      val _index = getColumnIndex(_stmt, column)
      return if (_index == -1 || _stmt.isNull(_index)) null else _stmt.getText(_index)
    }

    /**
     * Works like textOrNull for integers; the isNull check keeps a NULL time apart from a stored
     * 0.
     */
    private fun longOrNull(_stmt: SQLiteStatement, column: String): Long? {
      val _index = getColumnIndex(_stmt, column)
      return if (_index == -1 || _stmt.isNull(_index)) null else _stmt.getLong(_index)
    }

    /** The converters are created here, not taken from the database. */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
