/*
 * Stores two kinds of voucher records in a RoomDatabase: FNBVoucherEntity rows in table FNBVoucher
 * and HotelVoucherEntity rows in HotelVoucher. Reads, counts and Flows select them by pnr, and
 * deletes prune them by createdAt. Writes go through two insert adapters that init builds once;
 * each pairs an INSERT OR REPLACE statement with a bind routine that maps entity properties to
 * numbered placeholders. Reads prepare a statement on each call, find column indices by name and
 * rebuild entities row by row. Every suspend method runs on a connection from performSuspending:
 * inserts and deletes inside a write transaction, selects on a read-only connection without one.
 * The compensatedPassengers list is the only field that passes through the shared Converters
 * instance, in both directions.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBVoucherEntity
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.HotelVoucherEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Silences the two named warnings for the whole class; it changes no runtime behavior.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class VoucherDao_Impl(
  __db: RoomDatabase,
) : VoucherDao {
  /**
   * The database that every statement, transaction and Flow in this class goes through; init
   * assigns it once from the constructor parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused on every insertFnbVouchers call, so the SQL text and the bind
   * mapping for FNBVoucher live in one place.
   */
  private val __insertAdapterOfFNBVoucherEntity: EntityInsertAdapter<FNBVoucherEntity>

  /**
   * Hotel counterpart of the FNB adapter, used only by insertHotelVouchers.
   */
  private val __insertAdapterOfHotelVoucherEntity: EntityInsertAdapter<HotelVoucherEntity>

  /**
   * Used only by the hotel bind routine and by getHotelVouchersByPnr, to turn
   * compensatedPassengers into one text column and back again.
   */
  private val __converters: Converters = Converters()
  /**
   * Runs after __converters is initialised, because property initialisers and init blocks run in
   * textual order, and builds both adapters before any DAO method can be called.
   */
  init {
    // this.__db is the field and the bare __db is the constructor parameter; the val has no
    // initialiser, so it is assigned exactly once here.
    this.__db = __db
    // The anonymous adapter supplies the SQL through createQuery and the per-entity binding
    // through bind; EntityInsertAdapter.insert prepares that statement and binds and executes it
    // for each entity in the list it is given.
    this.__insertAdapterOfFNBVoucherEntity = object : EntityInsertAdapter<FNBVoucherEntity>() {
      // INSERT OR REPLACE makes a row whose key already exists overwrite the stored row instead of
      // failing, so re-inserting a voucher with the same id acts as an update. The first
      // placeholder is wrapped in nullif(?, 0): an entity with id 0 is written with a NULL id,
      // which SQLite replaces with a fresh rowid when id is an integer primary key, while an id of
      // 42 is kept as 42.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `FNBVoucher` (`id`,`reference`,`pnr`,`fileBase64`,`scanDescription`,`shopDescription`,`detailDescription`,`validityDescription`,`flight`,`priceLabel`,`firstName`,`lastName`,`url`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder numbers start at 1 and must follow the column order in the query above: 1 is
      // id, 2 is reference, 3 is pnr, and so on up to 14 for createdAt. Adding or reordering a
      // column means changing the query and these indices together.
      protected override fun bind(statement: SQLiteStatement, entity: FNBVoucherEntity) {
        // id is bound even when it is 0; the nullif in the query, not this code, decides whether
        // it becomes NULL.
        statement.bindLong(1, entity.id)
        // Each nullable property is copied to a local so that the null check and the bind see the
        // same value; it is then bound either as NULL or as text.
        val _tmpReference: String? = entity.reference
        if (_tmpReference == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpReference)
        }
        // pnr is bound with no null branch because bindText takes a non-null String here; it is
        // the value that every read and count in this class filters on.
        statement.bindText(3, entity.pnr)
        val _tmpFileBase64: String? = entity.fileBase64
        if (_tmpFileBase64 == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpFileBase64)
        }
        val _tmpScanDescription: String? = entity.scanDescription
        if (_tmpScanDescription == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpScanDescription)
        }
        val _tmpShopDescription: String? = entity.shopDescription
        if (_tmpShopDescription == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpShopDescription)
        }
        val _tmpDetailDescription: String? = entity.detailDescription
        if (_tmpDetailDescription == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDetailDescription)
        }
        val _tmpValidityDescription: String? = entity.validityDescription
        if (_tmpValidityDescription == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpValidityDescription)
        }
        val _tmpFlight: String? = entity.flight
        if (_tmpFlight == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpFlight)
        }
        val _tmpPriceLabel: String? = entity.priceLabel
        if (_tmpPriceLabel == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpPriceLabel)
        }
        val _tmpFirstName: String? = entity.firstName
        if (_tmpFirstName == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpFirstName)
        }
        val _tmpLastName: String? = entity.lastName
        if (_tmpLastName == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpLastName)
        }
        val _tmpUrl: String? = entity.url
        if (_tmpUrl == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpUrl)
        }
        // createdAt is the value that deleteFnbOlderThan compares against, so rows written with a
        // smaller createdAt are pruned first.
        statement.bindLong(14, entity.createdAt)
      }
    }
    // Same pattern as the FNB adapter, over the 24 columns of HotelVoucher; only the
    // compensatedPassengers list at placeholder 15 needs conversion before binding.
    this.__insertAdapterOfHotelVoucherEntity = object : EntityInsertAdapter<HotelVoucherEntity>() {
      // As for FNBVoucher, a row whose key already exists is overwritten, and nullif turns an id
      // of 0 into NULL so that SQLite can assign the key.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `HotelVoucher` (`id`,`reference`,`pnr`,`fileBase64`,`wifi`,`transportOutboundPickupAddress`,`accommodationTransportDetail`,`additionalServiceMealsTitle`,`description`,`toiletKit`,`hotelAddress`,`compensationId`,`hotelName`,`hotelSecurityKey`,`compensatedPassengers`,`hotelUsageInstruction`,`accommodationMealsDetail`,`hotelPhone`,`barcodeDescription`,`hotelStaffInstruction`,`accommodationDetail`,`hotelRestrictionInstruction`,`flight`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Indices run from 1 to 24 in the order of the column list in createQuery; for example, wifi
      // is 5, compensatedPassengers is 15 and flight is 23.
      protected override fun bind(statement: SQLiteStatement, entity: HotelVoucherEntity) {
        statement.bindLong(1, entity.id)
        val _tmpReference: String? = entity.reference
        if (_tmpReference == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpReference)
        }
        statement.bindText(3, entity.pnr)
        val _tmpFileBase64: String? = entity.fileBase64
        if (_tmpFileBase64 == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpFileBase64)
        }
        val _tmpWifi: String? = entity.wifi
        if (_tmpWifi == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpWifi)
        }
        val _tmpTransportOutboundPickupAddress: String? = entity.transportOutboundPickupAddress
        if (_tmpTransportOutboundPickupAddress == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTransportOutboundPickupAddress)
        }
        val _tmpAccommodationTransportDetail: String? = entity.accommodationTransportDetail
        if (_tmpAccommodationTransportDetail == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpAccommodationTransportDetail)
        }
        val _tmpAdditionalServiceMealsTitle: String? = entity.additionalServiceMealsTitle
        if (_tmpAdditionalServiceMealsTitle == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpAdditionalServiceMealsTitle)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpDescription)
        }
        val _tmpToiletKit: String? = entity.toiletKit
        if (_tmpToiletKit == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpToiletKit)
        }
        val _tmpHotelAddress: String? = entity.hotelAddress
        if (_tmpHotelAddress == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpHotelAddress)
        }
        val _tmpCompensationId: String? = entity.compensationId
        if (_tmpCompensationId == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpCompensationId)
        }
        val _tmpHotelName: String? = entity.hotelName
        if (_tmpHotelName == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpHotelName)
        }
        val _tmpHotelSecurityKey: String? = entity.hotelSecurityKey
        if (_tmpHotelSecurityKey == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpHotelSecurityKey)
        }
        // The list becomes one string through Converters.listToString and is bound with no null
        // branch. getHotelVouchersByPnr reverses it with stringToList, so the two converter
        // methods must stay inverses of each other for the list to survive a round trip.
        statement.bindText(15, __converters.listToString(entity.compensatedPassengers))
        val _tmpHotelUsageInstruction: String? = entity.hotelUsageInstruction
        if (_tmpHotelUsageInstruction == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpHotelUsageInstruction)
        }
        val _tmpAccommodationMealsDetail: String? = entity.accommodationMealsDetail
        if (_tmpAccommodationMealsDetail == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpAccommodationMealsDetail)
        }
        val _tmpHotelPhone: String? = entity.hotelPhone
        if (_tmpHotelPhone == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpHotelPhone)
        }
        val _tmpBarcodeDescription: String? = entity.barcodeDescription
        if (_tmpBarcodeDescription == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpBarcodeDescription)
        }
        val _tmpHotelStaffInstruction: String? = entity.hotelStaffInstruction
        if (_tmpHotelStaffInstruction == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpHotelStaffInstruction)
        }
        val _tmpAccommodationDetail: String? = entity.accommodationDetail
        if (_tmpAccommodationDetail == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpAccommodationDetail)
        }
        val _tmpHotelRestrictionInstruction: String? = entity.hotelRestrictionInstruction
        if (_tmpHotelRestrictionInstruction == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpHotelRestrictionInstruction)
        }
        val _tmpFlight: String? = entity.flight
        if (_tmpFlight == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpFlight)
        }
        // createdAt is the last placeholder, 24, and is the column that deleteHotelOlderThan
        // filters on.
        statement.bindLong(24, entity.createdAt)
      }
    }
  }

  /**
   * isReadOnly is false and inTransaction is true, so the whole batch runs inside one write
   * transaction: either every voucher in the list is written or, if one fails, the transaction is
   * not committed. An empty list writes nothing.
   */
  public override suspend fun insertFnbVouchers(vouchers: List<FNBVoucherEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFNBVoucherEntity.insert(_connection, vouchers)
  }

  /**
   * Writes hotel vouchers the same way, in one write transaction for the whole list, and replaces
   * any row whose key already exists.
   */
  public override
      suspend fun insertHotelVouchers(vouchers: List<HotelVoucherEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHotelVoucherEntity.insert(_connection, vouchers)
  }

  /**
   * Returns every FNBVoucher row whose pnr equals the argument exactly, rebuilt into entities.
   * With no ORDER BY, the list order is whatever SQLite yields; no match gives an empty list, not
   * null.
   */
  public override suspend fun getFnbVouchersByPnr(pnr: String): List<FNBVoucherEntity> {
    // The pnr value is bound to the placeholder rather than joined into the SQL text, so quotes
    // inside it cannot change the statement.
    val _sql: String = "SELECT * FROM FNBVoucher WHERE pnr = ?"
    // Read-only and without a transaction; the value the lambda returns becomes the method's
    // result.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try/finally closes the prepared statement on every path, including when a column
      // lookup below throws.
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pnr)
        // Indices are resolved by column name because the query uses SELECT *, so the physical
        // column order does not matter. getColumnIndexOrThrow throws when a column is absent, so a
        // table missing any of these columns fails here before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReference: Int = getColumnIndexOrThrow(_stmt, "reference")
        val _columnIndexOfPnr: Int = getColumnIndexOrThrow(_stmt, "pnr")
        val _columnIndexOfFileBase64: Int = getColumnIndexOrThrow(_stmt, "fileBase64")
        val _columnIndexOfScanDescription: Int = getColumnIndexOrThrow(_stmt, "scanDescription")
        val _columnIndexOfShopDescription: Int = getColumnIndexOrThrow(_stmt, "shopDescription")
        val _columnIndexOfDetailDescription: Int = getColumnIndexOrThrow(_stmt, "detailDescription")
        val _columnIndexOfValidityDescription: Int = getColumnIndexOrThrow(_stmt, "validityDescription")
        val _columnIndexOfFlight: Int = getColumnIndexOrThrow(_stmt, "flight")
        val _columnIndexOfPriceLabel: Int = getColumnIndexOrThrow(_stmt, "priceLabel")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<FNBVoucherEntity> = mutableListOf()
        // step() moves to the next result row and returns false after the last one, so the loop
        // builds exactly one entity per matching row.
        while (_stmt.step()) {
          val _item: FNBVoucherEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          // Each nullable column is checked with isNull first, so a stored NULL becomes a Kotlin
          // null instead of being read as text.
          val _tmpReference: String?
          if (_stmt.isNull(_columnIndexOfReference)) {
            _tmpReference = null
          } else {
            _tmpReference = _stmt.getText(_columnIndexOfReference)
          }
          val _tmpPnr: String
          // id, pnr and createdAt are read without an isNull check, matching the non-null locals
          // they are assigned to.
          _tmpPnr = _stmt.getText(_columnIndexOfPnr)
          val _tmpFileBase64: String?
          if (_stmt.isNull(_columnIndexOfFileBase64)) {
            _tmpFileBase64 = null
          } else {
            _tmpFileBase64 = _stmt.getText(_columnIndexOfFileBase64)
          }
          val _tmpScanDescription: String?
          if (_stmt.isNull(_columnIndexOfScanDescription)) {
            _tmpScanDescription = null
          } else {
            _tmpScanDescription = _stmt.getText(_columnIndexOfScanDescription)
          }
          val _tmpShopDescription: String?
          if (_stmt.isNull(_columnIndexOfShopDescription)) {
            _tmpShopDescription = null
          } else {
            _tmpShopDescription = _stmt.getText(_columnIndexOfShopDescription)
          }
          val _tmpDetailDescription: String?
          if (_stmt.isNull(_columnIndexOfDetailDescription)) {
            _tmpDetailDescription = null
          } else {
            _tmpDetailDescription = _stmt.getText(_columnIndexOfDetailDescription)
          }
          val _tmpValidityDescription: String?
          if (_stmt.isNull(_columnIndexOfValidityDescription)) {
            _tmpValidityDescription = null
          } else {
            _tmpValidityDescription = _stmt.getText(_columnIndexOfValidityDescription)
          }
          val _tmpFlight: String?
          if (_stmt.isNull(_columnIndexOfFlight)) {
            _tmpFlight = null
          } else {
            _tmpFlight = _stmt.getText(_columnIndexOfFlight)
          }
          val _tmpPriceLabel: String?
          if (_stmt.isNull(_columnIndexOfPriceLabel)) {
            _tmpPriceLabel = null
          } else {
            _tmpPriceLabel = _stmt.getText(_columnIndexOfPriceLabel)
          }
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
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // The arguments are passed by position, so their order has to follow the constructor
          // parameters of FNBVoucherEntity, not the table's column order.
          _item = FNBVoucherEntity(_tmpId,_tmpReference,_tmpPnr,_tmpFileBase64,_tmpScanDescription,_tmpShopDescription,_tmpDetailDescription,_tmpValidityDescription,_tmpFlight,_tmpPriceLabel,_tmpFirstName,_tmpLastName,_tmpUrl,_tmpCreatedAt)
          _result.add(_item)
        }
        // return@performSuspending hands the list out of the lambda; the finally block still runs
        // first and closes the statement.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same lookup for HotelVoucher: every row with an equal pnr, in unspecified order, and an empty
   * list when none match.
   */
  public override suspend fun getHotelVouchersByPnr(pnr: String): List<HotelVoucherEntity> {
    val _sql: String = "SELECT * FROM HotelVoucher WHERE pnr = ?"
    // Read-only connection without a transaction, as in getFnbVouchersByPnr.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pnr)
        // Twenty-four name lookups, one for each column written by the hotel insert query; all of
        // them must resolve before the first row is stepped.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReference: Int = getColumnIndexOrThrow(_stmt, "reference")
        val _columnIndexOfPnr: Int = getColumnIndexOrThrow(_stmt, "pnr")
        val _columnIndexOfFileBase64: Int = getColumnIndexOrThrow(_stmt, "fileBase64")
        val _columnIndexOfWifi: Int = getColumnIndexOrThrow(_stmt, "wifi")
        val _columnIndexOfTransportOutboundPickupAddress: Int = getColumnIndexOrThrow(_stmt, "transportOutboundPickupAddress")
        val _columnIndexOfAccommodationTransportDetail: Int = getColumnIndexOrThrow(_stmt, "accommodationTransportDetail")
        val _columnIndexOfAdditionalServiceMealsTitle: Int = getColumnIndexOrThrow(_stmt, "additionalServiceMealsTitle")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfToiletKit: Int = getColumnIndexOrThrow(_stmt, "toiletKit")
        val _columnIndexOfHotelAddress: Int = getColumnIndexOrThrow(_stmt, "hotelAddress")
        val _columnIndexOfCompensationId: Int = getColumnIndexOrThrow(_stmt, "compensationId")
        val _columnIndexOfHotelName: Int = getColumnIndexOrThrow(_stmt, "hotelName")
        val _columnIndexOfHotelSecurityKey: Int = getColumnIndexOrThrow(_stmt, "hotelSecurityKey")
        val _columnIndexOfCompensatedPassengers: Int = getColumnIndexOrThrow(_stmt, "compensatedPassengers")
        val _columnIndexOfHotelUsageInstruction: Int = getColumnIndexOrThrow(_stmt, "hotelUsageInstruction")
        val _columnIndexOfAccommodationMealsDetail: Int = getColumnIndexOrThrow(_stmt, "accommodationMealsDetail")
        val _columnIndexOfHotelPhone: Int = getColumnIndexOrThrow(_stmt, "hotelPhone")
        val _columnIndexOfBarcodeDescription: Int = getColumnIndexOrThrow(_stmt, "barcodeDescription")
        val _columnIndexOfHotelStaffInstruction: Int = getColumnIndexOrThrow(_stmt, "hotelStaffInstruction")
        val _columnIndexOfAccommodationDetail: Int = getColumnIndexOrThrow(_stmt, "accommodationDetail")
        val _columnIndexOfHotelRestrictionInstruction: Int = getColumnIndexOrThrow(_stmt, "hotelRestrictionInstruction")
        val _columnIndexOfFlight: Int = getColumnIndexOrThrow(_stmt, "flight")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<HotelVoucherEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: HotelVoucherEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReference: String?
          if (_stmt.isNull(_columnIndexOfReference)) {
            _tmpReference = null
          } else {
            _tmpReference = _stmt.getText(_columnIndexOfReference)
          }
          val _tmpPnr: String
          _tmpPnr = _stmt.getText(_columnIndexOfPnr)
          val _tmpFileBase64: String?
          if (_stmt.isNull(_columnIndexOfFileBase64)) {
            _tmpFileBase64 = null
          } else {
            _tmpFileBase64 = _stmt.getText(_columnIndexOfFileBase64)
          }
          val _tmpWifi: String?
          if (_stmt.isNull(_columnIndexOfWifi)) {
            _tmpWifi = null
          } else {
            _tmpWifi = _stmt.getText(_columnIndexOfWifi)
          }
          val _tmpTransportOutboundPickupAddress: String?
          if (_stmt.isNull(_columnIndexOfTransportOutboundPickupAddress)) {
            _tmpTransportOutboundPickupAddress = null
          } else {
            _tmpTransportOutboundPickupAddress = _stmt.getText(_columnIndexOfTransportOutboundPickupAddress)
          }
          val _tmpAccommodationTransportDetail: String?
          if (_stmt.isNull(_columnIndexOfAccommodationTransportDetail)) {
            _tmpAccommodationTransportDetail = null
          } else {
            _tmpAccommodationTransportDetail = _stmt.getText(_columnIndexOfAccommodationTransportDetail)
          }
          val _tmpAdditionalServiceMealsTitle: String?
          if (_stmt.isNull(_columnIndexOfAdditionalServiceMealsTitle)) {
            _tmpAdditionalServiceMealsTitle = null
          } else {
            _tmpAdditionalServiceMealsTitle = _stmt.getText(_columnIndexOfAdditionalServiceMealsTitle)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpToiletKit: String?
          if (_stmt.isNull(_columnIndexOfToiletKit)) {
            _tmpToiletKit = null
          } else {
            _tmpToiletKit = _stmt.getText(_columnIndexOfToiletKit)
          }
          val _tmpHotelAddress: String?
          if (_stmt.isNull(_columnIndexOfHotelAddress)) {
            _tmpHotelAddress = null
          } else {
            _tmpHotelAddress = _stmt.getText(_columnIndexOfHotelAddress)
          }
          val _tmpCompensationId: String?
          if (_stmt.isNull(_columnIndexOfCompensationId)) {
            _tmpCompensationId = null
          } else {
            _tmpCompensationId = _stmt.getText(_columnIndexOfCompensationId)
          }
          val _tmpHotelName: String?
          if (_stmt.isNull(_columnIndexOfHotelName)) {
            _tmpHotelName = null
          } else {
            _tmpHotelName = _stmt.getText(_columnIndexOfHotelName)
          }
          val _tmpHotelSecurityKey: String?
          if (_stmt.isNull(_columnIndexOfHotelSecurityKey)) {
            _tmpHotelSecurityKey = null
          } else {
            _tmpHotelSecurityKey = _stmt.getText(_columnIndexOfHotelSecurityKey)
          }
          // compensatedPassengers is read as text without an isNull check and passed to
          // Converters.stringToList, which mirrors listToString in the hotel bind routine.
          val _tmpCompensatedPassengers: List<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCompensatedPassengers)
          _tmpCompensatedPassengers = __converters.stringToList(_tmp)
          val _tmpHotelUsageInstruction: String?
          if (_stmt.isNull(_columnIndexOfHotelUsageInstruction)) {
            _tmpHotelUsageInstruction = null
          } else {
            _tmpHotelUsageInstruction = _stmt.getText(_columnIndexOfHotelUsageInstruction)
          }
          val _tmpAccommodationMealsDetail: String?
          if (_stmt.isNull(_columnIndexOfAccommodationMealsDetail)) {
            _tmpAccommodationMealsDetail = null
          } else {
            _tmpAccommodationMealsDetail = _stmt.getText(_columnIndexOfAccommodationMealsDetail)
          }
          val _tmpHotelPhone: String?
          if (_stmt.isNull(_columnIndexOfHotelPhone)) {
            _tmpHotelPhone = null
          } else {
            _tmpHotelPhone = _stmt.getText(_columnIndexOfHotelPhone)
          }
          val _tmpBarcodeDescription: String?
          if (_stmt.isNull(_columnIndexOfBarcodeDescription)) {
            _tmpBarcodeDescription = null
          } else {
            _tmpBarcodeDescription = _stmt.getText(_columnIndexOfBarcodeDescription)
          }
          val _tmpHotelStaffInstruction: String?
          if (_stmt.isNull(_columnIndexOfHotelStaffInstruction)) {
            _tmpHotelStaffInstruction = null
          } else {
            _tmpHotelStaffInstruction = _stmt.getText(_columnIndexOfHotelStaffInstruction)
          }
          val _tmpAccommodationDetail: String?
          if (_stmt.isNull(_columnIndexOfAccommodationDetail)) {
            _tmpAccommodationDetail = null
          } else {
            _tmpAccommodationDetail = _stmt.getText(_columnIndexOfAccommodationDetail)
          }
          val _tmpHotelRestrictionInstruction: String?
          if (_stmt.isNull(_columnIndexOfHotelRestrictionInstruction)) {
            _tmpHotelRestrictionInstruction = null
          } else {
            _tmpHotelRestrictionInstruction = _stmt.getText(_columnIndexOfHotelRestrictionInstruction)
          }
          val _tmpFlight: String?
          if (_stmt.isNull(_columnIndexOfFlight)) {
            _tmpFlight = null
          } else {
            _tmpFlight = _stmt.getText(_columnIndexOfFlight)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Positional call with 24 arguments; the converted list in position 15 and createdAt in
          // the last position must line up with the constructor of HotelVoucherEntity.
          _item = HotelVoucherEntity(_tmpId,_tmpReference,_tmpPnr,_tmpFileBase64,_tmpWifi,_tmpTransportOutboundPickupAddress,_tmpAccommodationTransportDetail,_tmpAdditionalServiceMealsTitle,_tmpDescription,_tmpToiletKit,_tmpHotelAddress,_tmpCompensationId,_tmpHotelName,_tmpHotelSecurityKey,_tmpCompensatedPassengers,_tmpHotelUsageInstruction,_tmpAccommodationMealsDetail,_tmpHotelPhone,_tmpBarcodeDescription,_tmpHotelStaffInstruction,_tmpAccommodationDetail,_tmpHotelRestrictionInstruction,_tmpFlight,_tmpCreatedAt)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a Flow instead of a single value: createFlow runs the count when the Flow is collected
   * and again whenever the FNBVoucher table is reported changed, emitting the current count each
   * time. Writes through insertFnbVouchers or deleteFnbOlderThan therefore lead to a new emission.
   */
  public override fun observeFnbCountByPnr(pnr: String): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM FNBVoucher WHERE pnr = ?"
    // The false argument means the query is not wrapped in a transaction; the array lists the only
    // table whose changes trigger a re-run.
    return createFlow(__db, false, arrayOf("FNBVoucher")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pnr)
        val _result: Int
        // COUNT(*) yields exactly one row, so the else branch that gives 0 is a fallback. With 3
        // matching rows the Flow emits 3, and with none the count itself is 0.
        if (_stmt.step()) {
          val _tmp: Int
          // SQLite returns the count as a 64-bit integer, which is narrowed with toInt to match
          // the declared Int element type.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Hotel counterpart: emits the number of HotelVoucher rows with this pnr and re-queries whenever
   * HotelVoucher changes.
   */
  public override fun observeHotelCountByPnr(pnr: String): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM HotelVoucher WHERE pnr = ?"
    return createFlow(__db, false, arrayOf("HotelVoucher")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pnr)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of observeFnbCountByPnr: the same SQL, run once on a read-only connection
   * without a transaction, returning 0 when no row has this pnr.
   */
  public override suspend fun countFnbByPnr(pnr: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM FNBVoucher WHERE pnr = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pnr)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of observeHotelCountByPnr, following the same rules as countFnbByPnr.
   */
  public override suspend fun countHotelByPnr(pnr: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM HotelVoucher WHERE pnr = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pnr)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every FNBVoucher whose createdAt is strictly less than createdBefore, inside a write
   * transaction, and returns how many rows were removed. With createdBefore 1000, a row at 999 is
   * removed and a row at 1000 stays; when nothing qualifies the result is 0. The method only
   * compares numbers, so the unit is whatever callers stored in createdAt.
   */
  public override suspend fun deleteFnbOlderThan(createdBefore: Long): Int {
    val _sql: String = "DELETE FROM FNBVoucher WHERE createdAt < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, createdBefore)
        // A DELETE returns no rows, so step() is called once to execute it, and its Boolean result
        // is not used.
        _stmt.step()
        // getTotalChangedRows reads SQLite's change count for the most recent statement on this
        // connection, so it has to run right after step(), on the same connection, before any
        // other write.
        return@performSuspending getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Hotel counterpart with the same strict less-than comparison, and it also returns the number of
   * rows removed.
   */
  public override suspend fun deleteHotelOlderThan(createdBefore: Long): Int {
    val _sql: String = "DELETE FROM HotelVoucher WHERE createdAt < ?"
    // A write connection inside a transaction, so the delete and the changed-row count come from
    // the same connection.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, createdBefore)
        _stmt.step()
        return@performSuspending getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Class-level member reached without an instance of the DAO.
   */
  public companion object {
    /**
     * Reports no type converter classes; the Converters this class needs is created directly in
     * its own field instead.
     */
    public fun getRequiredTypeConverterClasses(): List<KClass<*>> = emptyList()
  }
}
