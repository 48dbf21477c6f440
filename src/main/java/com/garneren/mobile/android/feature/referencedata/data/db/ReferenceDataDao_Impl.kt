/*
 * Persists reference data in a Room database: one header row, stopover rows and passenger type
 * rows keyed by a booking flow string, and country and commercial cabin lists that carry no flow.
 * Each table gets an insert adapter, built once in the constructor, that holds its INSERT OR
 * REPLACE statement and binds entity fields by position; the insert methods pass these adapters a
 * connection from the shared database. Reads prepare a SELECT, find columns by name, step through
 * the rows and build entity objects, while deletes run a single DELETE, and every statement is
 * closed in a finally block. The replace methods wrap the interface's default bodies in one
 * transaction, and a private pair of functions maps the stopover type enum to and from its stored
 * text.
 */
package com.garneren.mobile.android.feature.referencedata.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.feature.referencedata.data.db.model.CommercialCabinDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.CountryPairDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.PassengerTypeDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.ReferenceDataDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.StopoverDb
import com.garneren.mobile.android.feature.referencedata.domain.model.OriginDestinationType

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class ReferenceDataDao_Impl(
  __db: RoomDatabase,
) : ReferenceDataDao {
  /**
   * The shared database; every operation borrows a connection from it through performSuspending or
   * performInTransactionSuspending rather than keeping one open.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapters, one per table, are built once in init and reused on every call; inserting a
   * list binds and runs the statement once per element, so an empty list writes nothing.
   */
  private val __insertAdapterOfReferenceDataDb: EntityInsertAdapter<ReferenceDataDb>

  private val __insertAdapterOfStopoverDb: EntityInsertAdapter<StopoverDb>

  private val __insertAdapterOfPassengerTypeDb: EntityInsertAdapter<PassengerTypeDb>

  private val __insertAdapterOfCountryPairDb: EntityInsertAdapter<CountryPairDb>

  private val __insertAdapterOfCommercialCabinDb: EntityInsertAdapter<CommercialCabinDb>
  init {
    this.__db = __db
    this.__insertAdapterOfReferenceDataDb = object : EntityInsertAdapter<ReferenceDataDb>() {
      // nullif turns an id of 0 into NULL, so an entity whose id is 0 is inserted without a key
      // value and the column's own rules decide it, instead of 0 being stored; OR REPLACE deletes
      // any existing row that conflicts on a key or unique constraint before inserting, so a
      // nonzero id already in the table overwrites that row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `referenceData` (`id`,`market`,`bookingFlow`,`language`,`date`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ReferenceDataDb) {
        // Parameter indexes are 1-based and follow the column list in the query; changing one
        // without the other shifts every value into the wrong column.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.market)
        statement.bindText(3, entity.bookingFlow)
        statement.bindText(4, entity.language)
        statement.bindLong(5, entity.date)
      }
    }
    this.__insertAdapterOfStopoverDb = object : EntityInsertAdapter<StopoverDb>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `stopovers` (`id`,`bookingFlow`,`code`,`name`,`type`,`cityCode`,`cityName`,`countryName`,`isOrigin`,`isDestination`,`isDefault`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StopoverDb) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.bookingFlow)
        statement.bindText(3, entity.code)
        statement.bindText(4, entity.name)
        // The enum is stored as its constant name, so HELIPORT is written as the text HELIPORT;
        // the mapping functions at the end of the class do the conversion.
        statement.bindText(5, __OriginDestinationType_enumToString(entity.type))
        statement.bindText(6, entity.cityCode)
        statement.bindText(7, entity.cityName)
        statement.bindText(8, entity.countryName)
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false;
        // getStopovers reads any nonzero value back as true.
        val _tmp: Int = if (entity.isOrigin) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDestination) 1 else 0
        statement.bindLong(10, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isDefault) 1 else 0
        statement.bindLong(11, _tmp_2.toLong())
      }
    }
    this.__insertAdapterOfPassengerTypeDb = object : EntityInsertAdapter<PassengerTypeDb>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `passengerTypes` (`id`,`bookingFlow`,`adult`,`code`,`displayOrder`,`label`,`shortLabel`,`maxAge`,`minAge`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PassengerTypeDb) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.bookingFlow)
        // adult is nullable, so it has three states: null binds SQL NULL, true binds 1 and false
        // binds 0; the optional fields below follow the same null-or-value pattern, which keeps a
        // missing value apart from 0 or an empty string.
        val _tmp: Int? = entity.adult?.let { if (it) 1 else 0 }
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmp.toLong())
        }
        val _tmpCode: String? = entity.code
        if (_tmpCode == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCode)
        }
        val _tmpDisplayOrder: Int? = entity.displayOrder
        if (_tmpDisplayOrder == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpDisplayOrder.toLong())
        }
        val _tmpLabel: String? = entity.label
        if (_tmpLabel == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpLabel)
        }
        val _tmpShortLabel: String? = entity.shortLabel
        if (_tmpShortLabel == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpShortLabel)
        }
        val _tmpMaxAge: Int? = entity.maxAge
        if (_tmpMaxAge == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpMaxAge.toLong())
        }
        val _tmpMinAge: Int? = entity.minAge
        if (_tmpMinAge == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpMinAge.toLong())
        }
      }
    }
    this.__insertAdapterOfCountryPairDb = object : EntityInsertAdapter<CountryPairDb>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `countries` (`id`,`code`,`name`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CountryPairDb) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.code)
        statement.bindText(3, entity.name)
      }
    }
    this.__insertAdapterOfCommercialCabinDb = object : EntityInsertAdapter<CommercialCabinDb>() {
      // This statement has no id column, so only the table's declared key or unique constraints
      // decide a conflict; two cabins that conflict that way leave just the later one.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `commercialCabins` (`code`,`label`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CommercialCabinDb) {
        statement.bindText(1, entity.code)
        statement.bindText(2, entity.label)
      }
    }
  }

  /**
   * The flags false, true request a writable connection inside a transaction, so an insert either
   * commits whole or, on an exception, leaves none of its rows.
   */
  public override suspend fun insertReferenceData(referenceData: ReferenceDataDb): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReferenceDataDb.insert(_connection, referenceData)
  }

  /**
   * Inserts run in list order; when two elements conflict on a key, the later one wins because OR
   * REPLACE removes the earlier row.
   */
  public override suspend fun insertStopovers(stopovers: List<StopoverDb>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStopoverDb.insert(_connection, stopovers)
  }

  /**
   * Passenger types whose optional fields are null are written as NULL columns, following the
   * binding in the adapter above.
   */
  public override suspend fun insertPassengerTypes(passengerTypes: List<PassengerTypeDb>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPassengerTypeDb.insert(_connection, passengerTypes)
  }

  public override suspend fun insertCountries(countries: List<CountryPairDb>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCountryPairDb.insert(_connection, countries)
  }

  public override suspend fun insertCommercialCabins(commercialCabins: List<CommercialCabinDb>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCommercialCabinDb.insert(_connection, commercialCabins)
  }

  // The replace operations run the interface's default implementation inside a transaction.
  public override suspend fun replaceReferenceData(referenceData: ReferenceDataDb): Unit = performInTransactionSuspending(__db) {
    // Inside this block, any calls the default body makes to this class's delete and insert
    // methods join the same transaction instead of opening their own, so a failure partway through
    // rolls back the whole replacement.
    super@ReferenceDataDao_Impl.replaceReferenceData(referenceData)
  }

  public override suspend fun replaceStopovers(stopovers: List<StopoverDb>): Unit = performInTransactionSuspending(__db) {
    super@ReferenceDataDao_Impl.replaceStopovers(stopovers)
  }

  public override suspend fun replacePassengerTypes(passengerTypes: List<PassengerTypeDb>): Unit = performInTransactionSuspending(__db) {
    super@ReferenceDataDao_Impl.replacePassengerTypes(passengerTypes)
  }

  public override suspend fun replaceCountries(countries: List<CountryPairDb>): Unit = performInTransactionSuspending(__db) {
    super@ReferenceDataDao_Impl.replaceCountries(countries)
  }

  public override suspend fun replaceCommercialCabins(commercialCabins: List<CommercialCabinDb>): Unit = performInTransactionSuspending(__db) {
    super@ReferenceDataDao_Impl.replaceCommercialCabins(commercialCabins)
  }

  /**
   * Returns null when no row matches bookingFlow; when several rows match, only the first row
   * stepped is returned and the rest are ignored.
   */
  public override suspend fun getReferenceData(bookingFlow: String): ReferenceDataDb? {
    val _sql: String = "SELECT * FROM referenceData WHERE bookingFlow = ?"
    // The flags true, false ask for a read-only connection without a transaction, which is enough
    // for a single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameters are 1-based, and this query has exactly one parameter.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingFlow)
        // Columns are looked up by name because SELECT * returns them in table order; a missing
        // column throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMarket: Int = getColumnIndexOrThrow(_stmt, "market")
        val _columnIndexOfBookingFlow: Int = getColumnIndexOrThrow(_stmt, "bookingFlow")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _result: ReferenceDataDb?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMarket: String
          _tmpMarket = _stmt.getText(_columnIndexOfMarket)
          val _tmpBookingFlow: String
          _tmpBookingFlow = _stmt.getText(_columnIndexOfBookingFlow)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          _result = ReferenceDataDb(_tmpId, _tmpMarket, _tmpBookingFlow, _tmpLanguage, _tmpDate)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when binding, column lookup or
        // conversion throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getStopovers(bookingFlow: String): List<StopoverDb> {
    val _sql: String = "SELECT * FROM stopovers WHERE bookingFlow = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingFlow)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBookingFlow: Int = getColumnIndexOrThrow(_stmt, "bookingFlow")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfCityCode: Int = getColumnIndexOrThrow(_stmt, "cityCode")
        val _columnIndexOfCityName: Int = getColumnIndexOrThrow(_stmt, "cityName")
        val _columnIndexOfCountryName: Int = getColumnIndexOrThrow(_stmt, "countryName")
        val _columnIndexOfIsOrigin: Int = getColumnIndexOrThrow(_stmt, "isOrigin")
        val _columnIndexOfIsDestination: Int = getColumnIndexOrThrow(_stmt, "isDestination")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        // Rows are collected in the order SQLite returns them, and the query has no ORDER BY, so
        // the order is not fixed; a flow with no rows yields an empty list, never null.
        val _result: MutableList<StopoverDb> = mutableListOf()
        while (_stmt.step()) {
          val _item: StopoverDb
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBookingFlow: String
          _tmpBookingFlow = _stmt.getText(_columnIndexOfBookingFlow)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: OriginDestinationType
          // Unknown type text throws IllegalArgumentException from the mapping function, which
          // aborts the whole call rather than skipping that row.
          _tmpType = __OriginDestinationType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpCityCode: String
          _tmpCityCode = _stmt.getText(_columnIndexOfCityCode)
          val _tmpCityName: String
          _tmpCityName = _stmt.getText(_columnIndexOfCityName)
          val _tmpCountryName: String
          _tmpCountryName = _stmt.getText(_columnIndexOfCountryName)
          val _tmpIsOrigin: Boolean
          val _tmp: Int
          // The stored integer is narrowed to Int and then compared with 0, so a stored 1 or 2
          // reads as true and 0 reads as false.
          _tmp = _stmt.getLong(_columnIndexOfIsOrigin).toInt()
          _tmpIsOrigin = _tmp != 0
          val _tmpIsDestination: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDestination).toInt()
          _tmpIsDestination = _tmp_1 != 0
          val _tmpIsDefault: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsDefault).toInt()
          _tmpIsDefault = _tmp_2 != 0
          _item = StopoverDb(_tmpId, _tmpBookingFlow, _tmpCode, _tmpName, _tmpType, _tmpCityCode,
              _tmpCityName, _tmpCountryName, _tmpIsOrigin, _tmpIsDestination, _tmpIsDefault)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getPassengerTypes(bookingFlow: String): List<PassengerTypeDb> {
    val _sql: String = "SELECT * FROM passengerTypes WHERE bookingFlow = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingFlow)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBookingFlow: Int = getColumnIndexOrThrow(_stmt, "bookingFlow")
        val _columnIndexOfAdult: Int = getColumnIndexOrThrow(_stmt, "adult")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_stmt, "displayOrder")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfShortLabel: Int = getColumnIndexOrThrow(_stmt, "shortLabel")
        val _columnIndexOfMaxAge: Int = getColumnIndexOrThrow(_stmt, "maxAge")
        val _columnIndexOfMinAge: Int = getColumnIndexOrThrow(_stmt, "minAge")
        val _result: MutableList<PassengerTypeDb> = mutableListOf()
        while (_stmt.step()) {
          val _item: PassengerTypeDb
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBookingFlow: String
          _tmpBookingFlow = _stmt.getText(_columnIndexOfBookingFlow)
          val _tmpAdult: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfAdult)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfAdult).toInt()
          }
          _tmpAdult = _tmp?.let { it != 0 }
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpDisplayOrder: Int?
          if (_stmt.isNull(_columnIndexOfDisplayOrder)) {
            _tmpDisplayOrder = null
          } else {
            // Numbers are read as Long and narrowed with toInt, so a stored value outside the Int
            // range would wrap.
            _tmpDisplayOrder = _stmt.getLong(_columnIndexOfDisplayOrder).toInt()
          }
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          val _tmpShortLabel: String?
          if (_stmt.isNull(_columnIndexOfShortLabel)) {
            _tmpShortLabel = null
          } else {
            _tmpShortLabel = _stmt.getText(_columnIndexOfShortLabel)
          }
          val _tmpMaxAge: Int?
          if (_stmt.isNull(_columnIndexOfMaxAge)) {
            _tmpMaxAge = null
          } else {
            _tmpMaxAge = _stmt.getLong(_columnIndexOfMaxAge).toInt()
          }
          val _tmpMinAge: Int?
          if (_stmt.isNull(_columnIndexOfMinAge)) {
            _tmpMinAge = null
          } else {
            _tmpMinAge = _stmt.getLong(_columnIndexOfMinAge).toInt()
          }
          _item = PassengerTypeDb(_tmpId, _tmpBookingFlow, _tmpAdult, _tmpCode, _tmpDisplayOrder,
              _tmpLabel, _tmpShortLabel, _tmpMaxAge, _tmpMinAge)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every country row with no filter; an empty table gives an empty list.
   */
  public override suspend fun getCountries(): List<CountryPairDb> {
    val _sql: String = "SELECT * FROM countries"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _result: MutableList<CountryPairDb> = mutableListOf()
        while (_stmt.step()) {
          val _item: CountryPairDb
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          _item = CountryPairDb(_tmpId, _tmpCode, _tmpName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Works the same way as getCountries; only the code and label columns are looked up, and the
   * entity is built from those two.
   */
  public override suspend fun getCommercialCabins(): List<CommercialCabinDb> {
    val _sql: String = "SELECT * FROM commercialCabins"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _result: MutableList<CommercialCabinDb> = mutableListOf()
        while (_stmt.step()) {
          val _item: CommercialCabinDb
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          _item = CommercialCabinDb(_tmpCode, _tmpLabel)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every header row for the given flow; when none match, the DELETE still runs and
   * nothing changes, with no error.
   */
  public override suspend fun deleteReferenceData(bookingFlow: String) {
    val _sql: String = "DELETE FROM referenceData WHERE bookingFlow = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingFlow)
        // A DELETE returns no rows, so a single step executes it completely and its return value
        // is not needed.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteStopovers(bookingFlow: String) {
    val _sql: String = "DELETE FROM stopovers WHERE bookingFlow = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingFlow)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deletePassengerTypes(bookingFlow: String) {
    val _sql: String = "DELETE FROM passengerTypes WHERE bookingFlow = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingFlow)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears the whole countries table, since countries are stored with no booking flow column to
   * filter on.
   */
  public override suspend fun deleteCountries() {
    val _sql: String = "DELETE FROM countries"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears every commercial cabin row; cabins also have no booking flow column.
   */
  public override suspend fun deleteCommercialCabins() {
    val _sql: String = "DELETE FROM commercialCabins"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes each constant as its exact name; the when covers every constant with no else, so adding
   * a constant to OriginDestinationType requires a branch here and in the reverse mapping.
   */
  private fun __OriginDestinationType_enumToString(_value: OriginDestinationType): String = when (_value) {
    OriginDestinationType.CITY -> "CITY"
    OriginDestinationType.AIRPORT -> "AIRPORT"
    OriginDestinationType.BUS_STATION -> "BUS_STATION"
    OriginDestinationType.RAILWAY_STATION -> "RAILWAY_STATION"
    OriginDestinationType.HELIPORT -> "HELIPORT"
    OriginDestinationType.OTHER -> "OTHER"
  }

  /**
   * The reverse of the mapping above and case-sensitive: "AIRPORT" gives AIRPORT but "airport"
   * throws, and renaming a constant would make rows written under the old name unreadable.
   */
  private fun __OriginDestinationType_stringToEnum(_value: String): OriginDestinationType = when (_value) {
    "CITY" -> OriginDestinationType.CITY
    "AIRPORT" -> OriginDestinationType.AIRPORT
    "BUS_STATION" -> OriginDestinationType.BUS_STATION
    "RAILWAY_STATION" -> OriginDestinationType.RAILWAY_STATION
    "HELIPORT" -> OriginDestinationType.HELIPORT
    "OTHER" -> OriginDestinationType.OTHER
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * Empty because the only custom conversion, for OriginDestinationType, is done by the private
     * functions above rather than by a registered type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
