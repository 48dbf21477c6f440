package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBBag
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBBagBase
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBData
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBPax
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBPaxBase
import com.garneren.mobile.android.travelapi.bagtracking.entity.Milestone
import com.garneren.mobile.android.travelapi.bagtracking.entity.MilestoneCode
import com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBag
import com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBagBaggageData
import com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBagFlightData
import com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBagStatus
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureColor
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureMaterial
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureType
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.InventoryLetter
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBag
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagAdditionalInfo
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagAddress
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagData
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagFeatures
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagFlightSegment
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagPassenger
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStation
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStatus
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
internal class FMBDao_Impl(
  private val __db: RoomDatabase,
) : FMBDao() {
  private val __converters: Converters = Converters()

  private val __insertAdapterOfTrackMyBag: EntityInsertAdapter<TrackMyBag> = TrackMyBagInsertAdapter()

  private val __insertAdapterOfMilestone: EntityInsertAdapter<Milestone> = object : EntityInsertAdapter<Milestone>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `Milestone` (`code`,`description`,`utcDateTime`,`flightId`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

    protected override fun bind(statement: SQLiteStatement, entity: Milestone) {
      statement.bindText(1, __converters.fromMilestoneCode(entity.code))
      statement.bindText(2, entity.description)
      statement.bindText(3, entity.utcDateTime)
      statement.bindLong(4, entity.flightId)
      statement.bindLong(5, entity.id)
    }
  }

  private val __insertAdapterOfTrackMyBagFlightData: EntityInsertAdapter<TrackMyBagFlightData> = FlightDataInsertAdapter()

  private val __insertAdapterOfFMBPaxBase: EntityInsertAdapter<FMBPaxBase> = PaxInsertAdapter()

  private val __insertAdapterOfTrackMyBagBaggageData: EntityInsertAdapter<TrackMyBagBaggageData> = BaggageDataInsertAdapter()

  private val __insertAdapterOfFMBBagBase: EntityInsertAdapter<FMBBagBase> = FmbBagInsertAdapter()

  private val __insertAdapterOfTrackMyBagStatus: EntityInsertAdapter<TrackMyBagStatus> = StatusInsertAdapter()

  private val __insertAdapterOfRecoveryBagData: EntityInsertAdapter<RecoveryBagData> = RecoveryBagDataInsertAdapter()

  private val __insertAdapterOfRecoveryBagStatus: EntityInsertAdapter<RecoveryBagStatus> = RecoveryBagStatusInsertAdapter()

  private val __insertAdapterOfRecoveryBagAdditionalInfo: EntityInsertAdapter<RecoveryBagAdditionalInfo> = AdditionalInfoInsertAdapter()

  private val __insertAdapterOfRecoveryBag: EntityInsertAdapter<RecoveryBag> = RecoveryBagInsertAdapter()

  private val __insertAdapterOfInventoryLetter: EntityInsertAdapter<InventoryLetter> = InventoryLetterInsertAdapter()

  private val __insertAdapterOfRecoveryBagFlightSegment: EntityInsertAdapter<RecoveryBagFlightSegment> = FlightSegmentInsertAdapter()

  private val __insertAdapterOfRecoveryBagFeatures: EntityInsertAdapter<RecoveryBagFeatures> = FeaturesInsertAdapter()

  private val __insertAdapterOfBagFeatureColor: EntityInsertAdapter<BagFeatureColor> = ColorInsertAdapter()

  private val __insertAdapterOfBagFeatureType: EntityInsertAdapter<BagFeatureType> = TypeInsertAdapter()

  private val __insertAdapterOfBagFeatureMaterial: EntityInsertAdapter<BagFeatureMaterial> = MaterialInsertAdapter()

  private val __insertAdapterOfRecoveryBagStation: EntityInsertAdapter<RecoveryBagStation> = StationInsertAdapter()

  private val __deleteAdapterOfTrackMyBag: EntityDeleteOrUpdateAdapter<TrackMyBag> = TrackMyBagDeleteAdapter()

  public override suspend fun insertTrackMyBag(bag: TrackMyBag): Long = performSuspending(__db, false, true) {
      _connection ->
    __insertAdapterOfTrackMyBag.insertAndReturnId(_connection, bag)
  }

  public override fun observeTrackMyBagData(
    bookingCode: String,
    flightAirline: String,
    flightNumber: String,
    flightOrigin: String,
    flightDate: String,
  ): Flow<FMBData?> {
    val _sql: String = "SELECT * FROM TrackMyBag WHERE bookingCode = ? AND flightAirline = ? AND flightNumber = ? AND flightOrigin = ? AND flightDate = ?"
    return createFlow(__db, true, arrayOf("Milestone", "FMBBag", "FMBPax", "TrackMyBag")) {
        _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingCode)
        _argIndex = 2
        _stmt.bindText(_argIndex, flightAirline)
        _argIndex = 3
        _stmt.bindText(_argIndex, flightNumber)
        _argIndex = 4
        _stmt.bindText(_argIndex, flightOrigin)
        _argIndex = 5
        _stmt.bindText(_argIndex, flightDate)
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfFlightAirline: Int = getColumnIndexOrThrow(_stmt, "flightAirline")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _columnIndexOfFlightOrigin: Int = getColumnIndexOrThrow(_stmt, "flightOrigin")
        val _columnIndexOfFlightDestination: Int = getColumnIndexOrThrow(_stmt, "flightDestination")
        val _columnIndexOfFlightDate: Int = getColumnIndexOrThrow(_stmt, "flightDate")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _collectionPassengers: LongSparseArray<MutableList<FMBPax>> = LongSparseArray<MutableList<FMBPax>>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionPassengers.containsKey(_tmpKey)) {
            _collectionPassengers.put(_tmpKey, mutableListOf<FMBPax>())
          }
        }
        _stmt.reset()
        __fetchRelationshipFMBPaxAscomGarnerenMobileAndroidTravelapiBagtrackingEntityFMBPax(_connection, _collectionPassengers)
        val _result: FMBData?
        if (_stmt.step()) {
          val _tmpBookingCode: String
          _tmpBookingCode = _stmt.getText(_columnIndexOfBookingCode)
          val _tmpFlightAirline: String
          _tmpFlightAirline = _stmt.getText(_columnIndexOfFlightAirline)
          val _tmpFlightNumber: String
          _tmpFlightNumber = _stmt.getText(_columnIndexOfFlightNumber)
          val _tmpFlightOrigin: String
          _tmpFlightOrigin = _stmt.getText(_columnIndexOfFlightOrigin)
          val _tmpFlightDestination: String
          _tmpFlightDestination = _stmt.getText(_columnIndexOfFlightDestination)
          val _tmpFlightDate: String
          _tmpFlightDate = _stmt.getText(_columnIndexOfFlightDate)
          val _tmpPassengers: MutableList<FMBPax>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpPassengers = _collectionPassengers.get(_tmpKey_1) ?: error("Required value was null.")
          val _item: FMBData = FMBData(_tmpBookingCode,_tmpFlightAirline,_tmpFlightNumber,_tmpFlightOrigin,_tmpFlightDestination,_tmpFlightDate)
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.refreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
          _item.passengers = _tmpPassengers
          _result = _item
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertFlightDatas(flightDatas: List<TrackMyBagFlightData>):
      Array<out Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTrackMyBagFlightData.insertAndReturnIdsArrayBox(_connection, flightDatas)
  }

  public override suspend fun insertPassengers(paxList: List<FMBPaxBase>): Array<out Long> =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFMBPaxBase.insertAndReturnIdsArrayBox(_connection, paxList)
  }

  public override suspend fun insertBaggageDataList(baggageData: List<TrackMyBagBaggageData>):
      Array<out Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTrackMyBagBaggageData.insertAndReturnIdsArrayBox(_connection, baggageData)
  }

  public override suspend fun insertBags(baggage: List<FMBBagBase>): Array<out Long> =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFMBBagBase.insertAndReturnIdsArrayBox(_connection, baggage)
  }

  public override suspend fun insertBagStatuses(data: List<TrackMyBagStatus>): Array<out Long> =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTrackMyBagStatus.insertAndReturnIdsArrayBox(_connection, data)
  }

  public override fun observeRecoveryBagData(): Flow<List<RecoveryBagData>> {
    val _sql: String = "SELECT * FROM RecoveryBagData"
    return createFlow(__db, false, arrayOf("RecoveryBagData")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfAhlReference: Int = getColumnIndexOrThrow(_stmt, "ahlReference")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfPaxId: Int = getColumnIndexOrThrow(_stmt, "paxId")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _result: MutableList<RecoveryBagData> = mutableListOf<RecoveryBagData>()
        while (_stmt.step()) {
          val _item: RecoveryBagData
          val _tmpAhlReference: String
          _tmpAhlReference = _stmt.getText(_columnIndexOfAhlReference)
          val _tmpTag: String
          _tmpTag = _stmt.getText(_columnIndexOfTag)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          val _tmpPaxId: Int?
          if (_stmt.isNull(_columnIndexOfPaxId)) {
            _tmpPaxId = null
          } else {
            _tmpPaxId = _stmt.getLong(_columnIndexOfPaxId).toInt()
          }
          _item = RecoveryBagData(_tmpAhlReference,_tmpTag,_tmpFirstName,_tmpLastName,_tmpPaxId)
          _item.refreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeFlightSegments(): Flow<List<RecoveryBagFlightSegment>> {
    val _sql: String = "SELECT * FROM RecoveryBagFlightSegment"
    return createFlow(__db, false, arrayOf("RecoveryBagFlightSegment")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAhlReference: Int = getColumnIndexOrThrow(_stmt, "ahlReference")
        val _columnIndexOfDestination: Int = getColumnIndexOrThrow(_stmt, "destination")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
        val _columnIndexOfLtDepartureDate: Int = getColumnIndexOrThrow(_stmt, "ltDepartureDate")
        val _result: MutableList<RecoveryBagFlightSegment> = mutableListOf<RecoveryBagFlightSegment>()
        while (_stmt.step()) {
          val _item: RecoveryBagFlightSegment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAhlReference: String?
          if (_stmt.isNull(_columnIndexOfAhlReference)) {
            _tmpAhlReference = null
          } else {
            _tmpAhlReference = _stmt.getText(_columnIndexOfAhlReference)
          }
          val _tmpDestination: String?
          if (_stmt.isNull(_columnIndexOfDestination)) {
            _tmpDestination = null
          } else {
            _tmpDestination = _stmt.getText(_columnIndexOfDestination)
          }
          val _tmpFlightNumber: String?
          if (_stmt.isNull(_columnIndexOfFlightNumber)) {
            _tmpFlightNumber = null
          } else {
            _tmpFlightNumber = _stmt.getText(_columnIndexOfFlightNumber)
          }
          val _tmpOrigin: String?
          if (_stmt.isNull(_columnIndexOfOrigin)) {
            _tmpOrigin = null
          } else {
            _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
          }
          val _tmpLtDepartureDate: String?
          if (_stmt.isNull(_columnIndexOfLtDepartureDate)) {
            _tmpLtDepartureDate = null
          } else {
            _tmpLtDepartureDate = _stmt.getText(_columnIndexOfLtDepartureDate)
          }
          _item = RecoveryBagFlightSegment(_tmpId,_tmpAhlReference,_tmpDestination,_tmpFlightNumber,_tmpOrigin,_tmpLtDepartureDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeRecoveryBags(): Flow<List<RecoveryBag>> {
    val _sql: String = "SELECT * FROM RecoveryBag"
    return createFlow(__db, false, arrayOf("RecoveryBag")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAhlReference: Int = getColumnIndexOrThrow(_stmt, "ahlReference")
        val _columnIndexOfSeqNumber: Int = getColumnIndexOrThrow(_stmt, "seqNumber")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfMaterial: Int = getColumnIndexOrThrow(_stmt, "material")
        val _columnIndexOfDeliveryDate: Int = getColumnIndexOrThrow(_stmt, "deliveryDate")
        val _columnIndexOfTagNumber: Int = getColumnIndexOrThrow(_stmt, "tagNumber")
        val _result: MutableList<RecoveryBag> = mutableListOf<RecoveryBag>()
        while (_stmt.step()) {
          val _item: RecoveryBag
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAhlReference: String?
          if (_stmt.isNull(_columnIndexOfAhlReference)) {
            _tmpAhlReference = null
          } else {
            _tmpAhlReference = _stmt.getText(_columnIndexOfAhlReference)
          }
          val _tmpSeqNumber: String?
          if (_stmt.isNull(_columnIndexOfSeqNumber)) {
            _tmpSeqNumber = null
          } else {
            _tmpSeqNumber = _stmt.getText(_columnIndexOfSeqNumber)
          }
          val _tmpBrand: String?
          if (_stmt.isNull(_columnIndexOfBrand)) {
            _tmpBrand = null
          } else {
            _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          }
          val _tmpColor: String?
          if (_stmt.isNull(_columnIndexOfColor)) {
            _tmpColor = null
          } else {
            _tmpColor = _stmt.getText(_columnIndexOfColor)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpMaterial: String?
          if (_stmt.isNull(_columnIndexOfMaterial)) {
            _tmpMaterial = null
          } else {
            _tmpMaterial = _stmt.getText(_columnIndexOfMaterial)
          }
          val _tmpDeliveryDate: String?
          if (_stmt.isNull(_columnIndexOfDeliveryDate)) {
            _tmpDeliveryDate = null
          } else {
            _tmpDeliveryDate = _stmt.getText(_columnIndexOfDeliveryDate)
          }
          val _tmpTagNumber: String?
          if (_stmt.isNull(_columnIndexOfTagNumber)) {
            _tmpTagNumber = null
          } else {
            _tmpTagNumber = _stmt.getText(_columnIndexOfTagNumber)
          }
          _item = RecoveryBag(_tmpId,_tmpAhlReference,_tmpSeqNumber,_tmpBrand,_tmpColor,_tmpType,_tmpMaterial,_tmpDeliveryDate,_tmpTagNumber)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeRecoveryBagStatuses(): Flow<List<RecoveryBagStatus>> {
    val _sql: String = "SELECT * FROM RecoveryBagStatus"
    return createFlow(__db, false, arrayOf("RecoveryBagStatus")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfDatetime: Int = getColumnIndexOrThrow(_stmt, "datetime")
        val _columnIndexOfRecoveryBagTag: Int = getColumnIndexOrThrow(_stmt, "recoveryBagTag")
        val _columnIndexOfRecoveryBagLastName: Int = getColumnIndexOrThrow(_stmt, "recoveryBagLastName")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<RecoveryBagStatus> = mutableListOf<RecoveryBagStatus>()
        while (_stmt.step()) {
          val _item: RecoveryBagStatus
          val _tmpState: String?
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState)
          }
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          val _tmpDatetime: String?
          if (_stmt.isNull(_columnIndexOfDatetime)) {
            _tmpDatetime = null
          } else {
            _tmpDatetime = _stmt.getText(_columnIndexOfDatetime)
          }
          val _tmpRecoveryBagTag: String?
          if (_stmt.isNull(_columnIndexOfRecoveryBagTag)) {
            _tmpRecoveryBagTag = null
          } else {
            _tmpRecoveryBagTag = _stmt.getText(_columnIndexOfRecoveryBagTag)
          }
          val _tmpRecoveryBagLastName: String?
          if (_stmt.isNull(_columnIndexOfRecoveryBagLastName)) {
            _tmpRecoveryBagLastName = null
          } else {
            _tmpRecoveryBagLastName = _stmt.getText(_columnIndexOfRecoveryBagLastName)
          }
          _item = RecoveryBagStatus(_tmpState,_tmpLabel,_tmpDatetime,_tmpRecoveryBagTag,_tmpRecoveryBagLastName)
          _item.id = _stmt.getLong(_columnIndexOfId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteTrackMyBag(bag: TrackMyBag): Int = performSuspending(__db, false, true) {
      _connection ->
    __deleteAdapterOfTrackMyBag.handle(_connection, bag)
  }

  public override suspend fun insertRecoveryBagDataList(data: List<RecoveryBagData>): Array<out Long> =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecoveryBagData.insertAndReturnIdsArrayBox(_connection, data)
  }

  public override suspend fun loadTrackMyBagData(
    bookingCode: String,
    flightAirline: String,
    flightNumber: String,
    flightOrigin: String,
    flightDate: String,
  ): FMBData? {
    val _sql: String = "SELECT * FROM TrackMyBag WHERE bookingCode = ? AND flightAirline = ? AND flightNumber = ? AND flightOrigin = ? AND flightDate = ?"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookingCode)
        _argIndex = 2
        _stmt.bindText(_argIndex, flightAirline)
        _argIndex = 3
        _stmt.bindText(_argIndex, flightNumber)
        _argIndex = 4
        _stmt.bindText(_argIndex, flightOrigin)
        _argIndex = 5
        _stmt.bindText(_argIndex, flightDate)
        val _columnIndexOfBookingCode: Int = getColumnIndexOrThrow(_stmt, "bookingCode")
        val _columnIndexOfFlightAirline: Int = getColumnIndexOrThrow(_stmt, "flightAirline")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _columnIndexOfFlightOrigin: Int = getColumnIndexOrThrow(_stmt, "flightOrigin")
        val _columnIndexOfFlightDestination: Int = getColumnIndexOrThrow(_stmt, "flightDestination")
        val _columnIndexOfFlightDate: Int = getColumnIndexOrThrow(_stmt, "flightDate")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _collectionPassengers: LongSparseArray<MutableList<FMBPax>> = LongSparseArray<MutableList<FMBPax>>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionPassengers.containsKey(_tmpKey)) {
            _collectionPassengers.put(_tmpKey, mutableListOf<FMBPax>())
          }
        }
        _stmt.reset()
        __fetchRelationshipFMBPaxAscomGarnerenMobileAndroidTravelapiBagtrackingEntityFMBPax(_connection, _collectionPassengers)
        val _result: FMBData?
        if (_stmt.step()) {
          val _tmpBookingCode: String
          _tmpBookingCode = _stmt.getText(_columnIndexOfBookingCode)
          val _tmpFlightAirline: String
          _tmpFlightAirline = _stmt.getText(_columnIndexOfFlightAirline)
          val _tmpFlightNumber: String
          _tmpFlightNumber = _stmt.getText(_columnIndexOfFlightNumber)
          val _tmpFlightOrigin: String
          _tmpFlightOrigin = _stmt.getText(_columnIndexOfFlightOrigin)
          val _tmpFlightDestination: String
          _tmpFlightDestination = _stmt.getText(_columnIndexOfFlightDestination)
          val _tmpFlightDate: String
          _tmpFlightDate = _stmt.getText(_columnIndexOfFlightDate)
          val _tmpPassengers: MutableList<FMBPax>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpPassengers = _collectionPassengers.get(_tmpKey_1) ?: error("Required value was null.")
          val _item: FMBData = FMBData(_tmpBookingCode,_tmpFlightAirline,_tmpFlightNumber,_tmpFlightOrigin,_tmpFlightDestination,_tmpFlightDate)
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.refreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
          _item.passengers = _tmpPassengers
          _result = _item
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteRecoveryBagByAhlRef(ahlReference: String): Int {
    val _sql: String = "DELETE FROM RecoveryBag WHERE ahlReference = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ahlReference)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun saveTrackMyBagData(`data`: FMBData) {
    performInTransactionSuspending(__db) {
      super@FMBDao_Impl.saveTrackMyBagData(`data`)
    }
  }

  public override fun observeAdditionalInfo(): Flow<List<RecoveryBagAdditionalInfo>> {
    val _sql: String = "SELECT * FROM RecoveryBagAdditionalInfo"
    return createFlow(__db, false, arrayOf("RecoveryBagAdditionalInfo")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfAhlReference: Int = getColumnIndexOrThrow(_stmt, "ahlReference")
        val _columnIndexOfStation: Int = getColumnIndexOrThrow(_stmt, "station")
        val _columnIndexOfBagWeight: Int = getColumnIndexOrThrow(_stmt, "bagWeight")
        val _columnIndexOfDeliveryPreference: Int = getColumnIndexOrThrow(_stmt, "deliveryPreference")
        val _columnIndexOfRecordStatus: Int = getColumnIndexOrThrow(_stmt, "recordStatus")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfPhone1: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_phone1")
        val _columnIndexOfPhone2: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_phone2")
        val _columnIndexOfEmail1: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_email1")
        val _columnIndexOfEmail2: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_email2")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_firstname")
        val _columnIndexOfLastName1: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_lastname1")
        val _columnIndexOfLastName2: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_lastname2")
        val _columnIndexOfLastName3: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_lastname3")
        val _columnIndexOfPnr: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_pnr")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "PERMANENT_ADDRESS_city")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "PERMANENT_ADDRESS_country")
        val _columnIndexOfStateOrRegion: Int = getColumnIndexOrThrow(_stmt, "PERMANENT_ADDRESS_stateOrRegion")
        val _columnIndexOfPostalCode: Int = getColumnIndexOrThrow(_stmt, "PERMANENT_ADDRESS_postalCode")
        val _columnIndexOfAddressLine: Int = getColumnIndexOrThrow(_stmt, "PERMANENT_ADDRESS_addressLine")
        val _columnIndexOfValidityDate: Int = getColumnIndexOrThrow(_stmt, "PERMANENT_ADDRESS_validityDate")
        val _columnIndexOfCity_1: Int = getColumnIndexOrThrow(_stmt, "TEMP_ADDRESS_city")
        val _columnIndexOfCountry_1: Int = getColumnIndexOrThrow(_stmt, "TEMP_ADDRESS_country")
        val _columnIndexOfStateOrRegion_1: Int = getColumnIndexOrThrow(_stmt, "TEMP_ADDRESS_stateOrRegion")
        val _columnIndexOfPostalCode_1: Int = getColumnIndexOrThrow(_stmt, "TEMP_ADDRESS_postalCode")
        val _columnIndexOfAddressLine_1: Int = getColumnIndexOrThrow(_stmt, "TEMP_ADDRESS_addressLine")
        val _columnIndexOfValidityDate_1: Int = getColumnIndexOrThrow(_stmt, "TEMP_ADDRESS_validityDate")
        val _result: MutableList<RecoveryBagAdditionalInfo> = mutableListOf<RecoveryBagAdditionalInfo>()
        while (_stmt.step()) {
          val _item: RecoveryBagAdditionalInfo
          val _tmpAhlReference: String
          _tmpAhlReference = _stmt.getText(_columnIndexOfAhlReference)
          val _tmpStation: String?
          if (_stmt.isNull(_columnIndexOfStation)) {
            _tmpStation = null
          } else {
            _tmpStation = _stmt.getText(_columnIndexOfStation)
          }
          val _tmpBagWeight: String?
          if (_stmt.isNull(_columnIndexOfBagWeight)) {
            _tmpBagWeight = null
          } else {
            _tmpBagWeight = _stmt.getText(_columnIndexOfBagWeight)
          }
          val _tmpDeliveryPreference: String?
          if (_stmt.isNull(_columnIndexOfDeliveryPreference)) {
            _tmpDeliveryPreference = null
          } else {
            _tmpDeliveryPreference = _stmt.getText(_columnIndexOfDeliveryPreference)
          }
          val _tmpRecordStatus: String?
          if (_stmt.isNull(_columnIndexOfRecordStatus)) {
            _tmpRecordStatus = null
          } else {
            _tmpRecordStatus = _stmt.getText(_columnIndexOfRecordStatus)
          }
          val _tmpCreationDate: String?
          if (_stmt.isNull(_columnIndexOfCreationDate)) {
            _tmpCreationDate = null
          } else {
            _tmpCreationDate = _stmt.getText(_columnIndexOfCreationDate)
          }
          _item = RecoveryBagAdditionalInfo(_tmpAhlReference,_tmpStation,_tmpBagWeight,_tmpDeliveryPreference,_tmpRecordStatus,_tmpCreationDate)
          val _tmpPassenger: RecoveryBagPassenger?
          if (_stmt.isNull(_columnIndexOfPhone1) && _stmt.isNull(_columnIndexOfPhone2) && _stmt.isNull(_columnIndexOfEmail1) && _stmt.isNull(_columnIndexOfEmail2) && _stmt.isNull(_columnIndexOfFirstName) && _stmt.isNull(_columnIndexOfLastName1) && _stmt.isNull(_columnIndexOfLastName2) && _stmt.isNull(_columnIndexOfLastName3) && _stmt.isNull(_columnIndexOfPnr)) {
            _tmpPassenger = null
          } else {
            val _tmpPhone1: String?
            if (_stmt.isNull(_columnIndexOfPhone1)) {
              _tmpPhone1 = null
            } else {
              _tmpPhone1 = _stmt.getText(_columnIndexOfPhone1)
            }
            val _tmpPhone2: String?
            if (_stmt.isNull(_columnIndexOfPhone2)) {
              _tmpPhone2 = null
            } else {
              _tmpPhone2 = _stmt.getText(_columnIndexOfPhone2)
            }
            val _tmpEmail1: String?
            if (_stmt.isNull(_columnIndexOfEmail1)) {
              _tmpEmail1 = null
            } else {
              _tmpEmail1 = _stmt.getText(_columnIndexOfEmail1)
            }
            val _tmpEmail2: String?
            if (_stmt.isNull(_columnIndexOfEmail2)) {
              _tmpEmail2 = null
            } else {
              _tmpEmail2 = _stmt.getText(_columnIndexOfEmail2)
            }
            val _tmpFirstName: String?
            if (_stmt.isNull(_columnIndexOfFirstName)) {
              _tmpFirstName = null
            } else {
              _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
            }
            val _tmpLastName1: String?
            if (_stmt.isNull(_columnIndexOfLastName1)) {
              _tmpLastName1 = null
            } else {
              _tmpLastName1 = _stmt.getText(_columnIndexOfLastName1)
            }
            val _tmpLastName2: String?
            if (_stmt.isNull(_columnIndexOfLastName2)) {
              _tmpLastName2 = null
            } else {
              _tmpLastName2 = _stmt.getText(_columnIndexOfLastName2)
            }
            val _tmpLastName3: String?
            if (_stmt.isNull(_columnIndexOfLastName3)) {
              _tmpLastName3 = null
            } else {
              _tmpLastName3 = _stmt.getText(_columnIndexOfLastName3)
            }
            val _tmpPnr: String?
            if (_stmt.isNull(_columnIndexOfPnr)) {
              _tmpPnr = null
            } else {
              _tmpPnr = _stmt.getText(_columnIndexOfPnr)
            }
            _tmpPassenger = RecoveryBagPassenger(_tmpPhone1,_tmpPhone2,_tmpEmail1,_tmpEmail2,_tmpFirstName,_tmpLastName1,_tmpLastName2,_tmpLastName3,_tmpPnr)
          }
          _item.passenger = _tmpPassenger
          val _tmpAddress: RecoveryBagAddress?
          if (_stmt.isNull(_columnIndexOfCity) && _stmt.isNull(_columnIndexOfCountry) && _stmt.isNull(_columnIndexOfStateOrRegion) && _stmt.isNull(_columnIndexOfPostalCode) && _stmt.isNull(_columnIndexOfAddressLine) && _stmt.isNull(_columnIndexOfValidityDate)) {
            _tmpAddress = null
          } else {
            val _tmpCity: String?
            if (_stmt.isNull(_columnIndexOfCity)) {
              _tmpCity = null
            } else {
              _tmpCity = _stmt.getText(_columnIndexOfCity)
            }
            val _tmpCountry: String?
            if (_stmt.isNull(_columnIndexOfCountry)) {
              _tmpCountry = null
            } else {
              _tmpCountry = _stmt.getText(_columnIndexOfCountry)
            }
            val _tmpStateOrRegion: String?
            if (_stmt.isNull(_columnIndexOfStateOrRegion)) {
              _tmpStateOrRegion = null
            } else {
              _tmpStateOrRegion = _stmt.getText(_columnIndexOfStateOrRegion)
            }
            val _tmpPostalCode: String?
            if (_stmt.isNull(_columnIndexOfPostalCode)) {
              _tmpPostalCode = null
            } else {
              _tmpPostalCode = _stmt.getText(_columnIndexOfPostalCode)
            }
            val _tmpAddressLine: String?
            if (_stmt.isNull(_columnIndexOfAddressLine)) {
              _tmpAddressLine = null
            } else {
              _tmpAddressLine = _stmt.getText(_columnIndexOfAddressLine)
            }
            val _tmpValidityDate: String?
            if (_stmt.isNull(_columnIndexOfValidityDate)) {
              _tmpValidityDate = null
            } else {
              _tmpValidityDate = _stmt.getText(_columnIndexOfValidityDate)
            }
            _tmpAddress = RecoveryBagAddress(_tmpCity,_tmpCountry,_tmpStateOrRegion,_tmpPostalCode,_tmpAddressLine,_tmpValidityDate)
          }
          _item.address = _tmpAddress
          val _tmpAlternateAddress: RecoveryBagAddress?
          if (_stmt.isNull(_columnIndexOfCity_1) && _stmt.isNull(_columnIndexOfCountry_1) && _stmt.isNull(_columnIndexOfStateOrRegion_1) && _stmt.isNull(_columnIndexOfPostalCode_1) && _stmt.isNull(_columnIndexOfAddressLine_1) && _stmt.isNull(_columnIndexOfValidityDate_1)) {
            _tmpAlternateAddress = null
          } else {
            val _tmpCity_1: String?
            if (_stmt.isNull(_columnIndexOfCity_1)) {
              _tmpCity_1 = null
            } else {
              _tmpCity_1 = _stmt.getText(_columnIndexOfCity_1)
            }
            val _tmpCountry_1: String?
            if (_stmt.isNull(_columnIndexOfCountry_1)) {
              _tmpCountry_1 = null
            } else {
              _tmpCountry_1 = _stmt.getText(_columnIndexOfCountry_1)
            }
            val _tmpStateOrRegion_1: String?
            if (_stmt.isNull(_columnIndexOfStateOrRegion_1)) {
              _tmpStateOrRegion_1 = null
            } else {
              _tmpStateOrRegion_1 = _stmt.getText(_columnIndexOfStateOrRegion_1)
            }
            val _tmpPostalCode_1: String?
            if (_stmt.isNull(_columnIndexOfPostalCode_1)) {
              _tmpPostalCode_1 = null
            } else {
              _tmpPostalCode_1 = _stmt.getText(_columnIndexOfPostalCode_1)
            }
            val _tmpAddressLine_1: String?
            if (_stmt.isNull(_columnIndexOfAddressLine_1)) {
              _tmpAddressLine_1 = null
            } else {
              _tmpAddressLine_1 = _stmt.getText(_columnIndexOfAddressLine_1)
            }
            val _tmpValidityDate_1: String?
            if (_stmt.isNull(_columnIndexOfValidityDate_1)) {
              _tmpValidityDate_1 = null
            } else {
              _tmpValidityDate_1 = _stmt.getText(_columnIndexOfValidityDate_1)
            }
            _tmpAlternateAddress = RecoveryBagAddress(_tmpCity_1,_tmpCountry_1,_tmpStateOrRegion_1,_tmpPostalCode_1,_tmpAddressLine_1,_tmpValidityDate_1)
          }
          _item.alternateAddress = _tmpAlternateAddress
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertRecoveryBagListDeep(
    recoveryBagList: List<RecoveryBag>,
  ) {
    performInTransactionSuspending(__db) {
      super@FMBDao_Impl.insertRecoveryBagListDeep(recoveryBagList)
    }
  }

  public override suspend fun insertAdditionalInfo(info: RecoveryBagAdditionalInfo): Long =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecoveryBagAdditionalInfo.insertAndReturnId(_connection, info)
  }

  public override suspend fun deleteTrackMyBagsOlderThan(refreshTime: Long): Int {
    val _sql: String = "DELETE FROM TrackMyBag WHERE refreshDate < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, refreshTime)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertFlightSegments(segments: List<RecoveryBagFlightSegment>):
      List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecoveryBagFlightSegment.insertAndReturnIdsList(_connection, segments)
  }

  public override suspend fun deleteRecoveryBagListDeep(ahlReference: String) {
    performInTransactionSuspending(__db) {
      super@FMBDao_Impl.deleteRecoveryBagListDeep(ahlReference)
    }
  }

  public override suspend fun insertInventoryLetters(letters: List<InventoryLetter>):
      List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfInventoryLetter.insertAndReturnIdsList(_connection, letters)
  }

  public override suspend fun deleteInventoryLetters(tagNumber: String): Int {
    val _sql: String = "DELETE FROM InventoryLetter WHERE tagNumber = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tagNumber)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteRecoveryBagDataRows(ahlReference: String): Int {
    val _sql: String = "DELETE FROM RecoveryBagData WHERE ahlReference = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ahlReference)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertMilestones(milestones: List<Milestone>): Array<out Long> =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMilestone.insertAndReturnIdsArrayBox(_connection, milestones)
  }

  public override suspend fun insertBagFeatureColors(colors: List<BagFeatureColor>):
      List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBagFeatureColor.insertAndReturnIdsList(_connection, colors)
  }

  public override suspend fun insertBagFeatureTypes(types: List<BagFeatureType>):
      List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBagFeatureType.insertAndReturnIdsList(_connection, types)
  }

  public override suspend fun insertBagFeatureMaterials(materials: List<BagFeatureMaterial>):
      List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBagFeatureMaterial.insertAndReturnIdsList(_connection, materials)
  }

  public override suspend fun loadBagFeatureColors(): List<BagFeatureColor> {
    val _sql: String = "SELECT * FROM BagFeatureColor"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfTranslatedName: Int = getColumnIndexOrThrow(_stmt, "translatedName")
        val _result: MutableList<BagFeatureColor> = mutableListOf()
        while (_stmt.step()) {
          val _item: BagFeatureColor
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpTranslatedName: String?
          if (_stmt.isNull(_columnIndexOfTranslatedName)) {
            _tmpTranslatedName = null
          } else {
            _tmpTranslatedName = _stmt.getText(_columnIndexOfTranslatedName)
          }
          _item = BagFeatureColor(_tmpId,_tmpCode,_tmpTranslatedName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun loadBagFeatureTypes(): List<BagFeatureType> {
    val _sql: String = "SELECT * FROM BagFeatureType"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfTranslatedName: Int = getColumnIndexOrThrow(_stmt, "translatedName")
        val _result: MutableList<BagFeatureType> = mutableListOf()
        while (_stmt.step()) {
          val _item: BagFeatureType
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpTranslatedName: String?
          if (_stmt.isNull(_columnIndexOfTranslatedName)) {
            _tmpTranslatedName = null
          } else {
            _tmpTranslatedName = _stmt.getText(_columnIndexOfTranslatedName)
          }
          _item = BagFeatureType(_tmpId,_tmpCode,_tmpTranslatedName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun loadBagFeatureMaterials(): List<BagFeatureMaterial> {
    val _sql: String = "SELECT * FROM BagFeatureMaterial"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfTranslatedName: Int = getColumnIndexOrThrow(_stmt, "translatedName")
        val _result: MutableList<BagFeatureMaterial> = mutableListOf()
        while (_stmt.step()) {
          val _item: BagFeatureMaterial
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpTranslatedName: String?
          if (_stmt.isNull(_columnIndexOfTranslatedName)) {
            _tmpTranslatedName = null
          } else {
            _tmpTranslatedName = _stmt.getText(_columnIndexOfTranslatedName)
          }
          _item = BagFeatureMaterial(_tmpId,_tmpCode,_tmpTranslatedName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertRecoveryBagFeatures(features: RecoveryBagFeatures): Long =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecoveryBagFeatures.insertAndReturnId(_connection, features)
  }

  public override suspend fun saveRecoveryBagFeatures(features: RecoveryBagFeatures) {
    performInTransactionSuspending(__db) {
      super@FMBDao_Impl.saveRecoveryBagFeatures(features)
    }
  }

  public override suspend fun loadRecoveryBagFeaturesDeep(): RecoveryBagFeatures? = performInTransactionSuspending(__db) {
    super@FMBDao_Impl.loadRecoveryBagFeaturesDeep()
  }

  public override suspend fun deleteRecoveryBagFlightSegments(ahlReference: String): Int {
    val _sql: String = "DELETE FROM RecoveryBagFlightSegment WHERE ahlReference = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ahlReference)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteRecoveryBagDataDeep(tag: String) {
    performInTransactionSuspending(__db) {
      super@FMBDao_Impl.deleteRecoveryBagDataDeep(tag)
    }
  }

  public override suspend fun deleteRecoveryBagDataDeepByAhlRef(ahlReference: String) {
    performInTransactionSuspending(__db) {
      super@FMBDao_Impl.deleteRecoveryBagDataDeepByAhlRef(ahlReference)
    }
  }

  public override suspend fun deleteRecoveryBagAdditionalInfoDeep(ahlReference: String) {
    performInTransactionSuspending(__db) {
      super@FMBDao_Impl.deleteRecoveryBagAdditionalInfoDeep(ahlReference)
    }
  }

  public override suspend fun deleteRecoveryBagStatusesByRef(recoveryBagRef: String): Int {
    val _sql: String = "DELETE FROM RecoveryBagStatus WHERE recoveryBagTag = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, recoveryBagRef)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertRecoveryBagStatuses(recoveryBagStatuses: List<RecoveryBagStatus>):
      Array<out Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecoveryBagStatus.insertAndReturnIdsArrayBox(_connection, recoveryBagStatuses)
  }

  public override suspend fun loadAllRecoveryBagData(): List<RecoveryBagData> {
    val _sql: String = "SELECT * FROM RecoveryBagData"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfAhlReference: Int = getColumnIndexOrThrow(_stmt, "ahlReference")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfPaxId: Int = getColumnIndexOrThrow(_stmt, "paxId")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _result: MutableList<RecoveryBagData> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecoveryBagData
          val _tmpAhlReference: String
          _tmpAhlReference = _stmt.getText(_columnIndexOfAhlReference)
          val _tmpTag: String
          _tmpTag = _stmt.getText(_columnIndexOfTag)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          val _tmpPaxId: Int?
          if (_stmt.isNull(_columnIndexOfPaxId)) {
            _tmpPaxId = null
          } else {
            _tmpPaxId = _stmt.getLong(_columnIndexOfPaxId).toInt()
          }
          _item = RecoveryBagData(_tmpAhlReference,_tmpTag,_tmpFirstName,_tmpLastName,_tmpPaxId)
          _item.refreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun loadAllRecoveryBagDataDeep(): List<RecoveryBagData> = performInTransactionSuspending(__db) {
    super@FMBDao_Impl.loadAllRecoveryBagDataDeep()
  }

  public override suspend fun saveRecoveryBagData(`data`: List<RecoveryBagData>) {
    performInTransactionSuspending(__db) {
      super@FMBDao_Impl.saveRecoveryBagData(`data`)
    }
  }

  public override suspend fun saveRecoveryBagAdditionalInfo(info: RecoveryBagAdditionalInfo) {
    performInTransactionSuspending(__db) {
      super@FMBDao_Impl.saveRecoveryBagAdditionalInfo(info)
    }
  }

  public override suspend fun loadAdditionalInfo(ahlReference: String):
      RecoveryBagAdditionalInfo? {
    val _sql: String = "SELECT * FROM RecoveryBagAdditionalInfo WHERE ahlReference = ?"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ahlReference)
        val _columnIndexOfAhlReference: Int = getColumnIndexOrThrow(_stmt, "ahlReference")
        val _columnIndexOfStation: Int = getColumnIndexOrThrow(_stmt, "station")
        val _columnIndexOfBagWeight: Int = getColumnIndexOrThrow(_stmt, "bagWeight")
        val _columnIndexOfDeliveryPreference: Int = getColumnIndexOrThrow(_stmt, "deliveryPreference")
        val _columnIndexOfRecordStatus: Int = getColumnIndexOrThrow(_stmt, "recordStatus")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfPhone1: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_phone1")
        val _columnIndexOfPhone2: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_phone2")
        val _columnIndexOfEmail1: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_email1")
        val _columnIndexOfEmail2: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_email2")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_firstname")
        val _columnIndexOfLastName1: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_lastname1")
        val _columnIndexOfLastName2: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_lastname2")
        val _columnIndexOfLastName3: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_lastname3")
        val _columnIndexOfPnr: Int = getColumnIndexOrThrow(_stmt, "PASSENGER_pnr")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "PERMANENT_ADDRESS_city")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "PERMANENT_ADDRESS_country")
        val _columnIndexOfStateOrRegion: Int = getColumnIndexOrThrow(_stmt, "PERMANENT_ADDRESS_stateOrRegion")
        val _columnIndexOfPostalCode: Int = getColumnIndexOrThrow(_stmt, "PERMANENT_ADDRESS_postalCode")
        val _columnIndexOfAddressLine: Int = getColumnIndexOrThrow(_stmt, "PERMANENT_ADDRESS_addressLine")
        val _columnIndexOfValidityDate: Int = getColumnIndexOrThrow(_stmt, "PERMANENT_ADDRESS_validityDate")
        val _columnIndexOfCity_1: Int = getColumnIndexOrThrow(_stmt, "TEMP_ADDRESS_city")
        val _columnIndexOfCountry_1: Int = getColumnIndexOrThrow(_stmt, "TEMP_ADDRESS_country")
        val _columnIndexOfStateOrRegion_1: Int = getColumnIndexOrThrow(_stmt, "TEMP_ADDRESS_stateOrRegion")
        val _columnIndexOfPostalCode_1: Int = getColumnIndexOrThrow(_stmt, "TEMP_ADDRESS_postalCode")
        val _columnIndexOfAddressLine_1: Int = getColumnIndexOrThrow(_stmt, "TEMP_ADDRESS_addressLine")
        val _columnIndexOfValidityDate_1: Int = getColumnIndexOrThrow(_stmt, "TEMP_ADDRESS_validityDate")
        val _result: RecoveryBagAdditionalInfo?
        if (_stmt.step()) {
          val _item: RecoveryBagAdditionalInfo
          val _tmpAhlReference: String
          _tmpAhlReference = _stmt.getText(_columnIndexOfAhlReference)
          val _tmpStation: String?
          if (_stmt.isNull(_columnIndexOfStation)) {
            _tmpStation = null
          } else {
            _tmpStation = _stmt.getText(_columnIndexOfStation)
          }
          val _tmpBagWeight: String?
          if (_stmt.isNull(_columnIndexOfBagWeight)) {
            _tmpBagWeight = null
          } else {
            _tmpBagWeight = _stmt.getText(_columnIndexOfBagWeight)
          }
          val _tmpDeliveryPreference: String?
          if (_stmt.isNull(_columnIndexOfDeliveryPreference)) {
            _tmpDeliveryPreference = null
          } else {
            _tmpDeliveryPreference = _stmt.getText(_columnIndexOfDeliveryPreference)
          }
          val _tmpRecordStatus: String?
          if (_stmt.isNull(_columnIndexOfRecordStatus)) {
            _tmpRecordStatus = null
          } else {
            _tmpRecordStatus = _stmt.getText(_columnIndexOfRecordStatus)
          }
          val _tmpCreationDate: String?
          if (_stmt.isNull(_columnIndexOfCreationDate)) {
            _tmpCreationDate = null
          } else {
            _tmpCreationDate = _stmt.getText(_columnIndexOfCreationDate)
          }
          _item = RecoveryBagAdditionalInfo(_tmpAhlReference,_tmpStation,_tmpBagWeight,_tmpDeliveryPreference,_tmpRecordStatus,_tmpCreationDate)
          val _tmpPassenger: RecoveryBagPassenger?
          if (_stmt.isNull(_columnIndexOfPhone1) && _stmt.isNull(_columnIndexOfPhone2) && _stmt.isNull(_columnIndexOfEmail1) && _stmt.isNull(_columnIndexOfEmail2) && _stmt.isNull(_columnIndexOfFirstName) && _stmt.isNull(_columnIndexOfLastName1) && _stmt.isNull(_columnIndexOfLastName2) && _stmt.isNull(_columnIndexOfLastName3) && _stmt.isNull(_columnIndexOfPnr)) {
            _tmpPassenger = null
          } else {
            val _tmpPhone1: String?
            if (_stmt.isNull(_columnIndexOfPhone1)) {
              _tmpPhone1 = null
            } else {
              _tmpPhone1 = _stmt.getText(_columnIndexOfPhone1)
            }
            val _tmpPhone2: String?
            if (_stmt.isNull(_columnIndexOfPhone2)) {
              _tmpPhone2 = null
            } else {
              _tmpPhone2 = _stmt.getText(_columnIndexOfPhone2)
            }
            val _tmpEmail1: String?
            if (_stmt.isNull(_columnIndexOfEmail1)) {
              _tmpEmail1 = null
            } else {
              _tmpEmail1 = _stmt.getText(_columnIndexOfEmail1)
            }
            val _tmpEmail2: String?
            if (_stmt.isNull(_columnIndexOfEmail2)) {
              _tmpEmail2 = null
            } else {
              _tmpEmail2 = _stmt.getText(_columnIndexOfEmail2)
            }
            val _tmpFirstName: String?
            if (_stmt.isNull(_columnIndexOfFirstName)) {
              _tmpFirstName = null
            } else {
              _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
            }
            val _tmpLastName1: String?
            if (_stmt.isNull(_columnIndexOfLastName1)) {
              _tmpLastName1 = null
            } else {
              _tmpLastName1 = _stmt.getText(_columnIndexOfLastName1)
            }
            val _tmpLastName2: String?
            if (_stmt.isNull(_columnIndexOfLastName2)) {
              _tmpLastName2 = null
            } else {
              _tmpLastName2 = _stmt.getText(_columnIndexOfLastName2)
            }
            val _tmpLastName3: String?
            if (_stmt.isNull(_columnIndexOfLastName3)) {
              _tmpLastName3 = null
            } else {
              _tmpLastName3 = _stmt.getText(_columnIndexOfLastName3)
            }
            val _tmpPnr: String?
            if (_stmt.isNull(_columnIndexOfPnr)) {
              _tmpPnr = null
            } else {
              _tmpPnr = _stmt.getText(_columnIndexOfPnr)
            }
            _tmpPassenger = RecoveryBagPassenger(_tmpPhone1,_tmpPhone2,_tmpEmail1,_tmpEmail2,_tmpFirstName,_tmpLastName1,_tmpLastName2,_tmpLastName3,_tmpPnr)
          }
          _item.passenger = _tmpPassenger
          val _tmpAddress: RecoveryBagAddress?
          if (_stmt.isNull(_columnIndexOfCity) && _stmt.isNull(_columnIndexOfCountry) && _stmt.isNull(_columnIndexOfStateOrRegion) && _stmt.isNull(_columnIndexOfPostalCode) && _stmt.isNull(_columnIndexOfAddressLine) && _stmt.isNull(_columnIndexOfValidityDate)) {
            _tmpAddress = null
          } else {
            val _tmpCity: String?
            if (_stmt.isNull(_columnIndexOfCity)) {
              _tmpCity = null
            } else {
              _tmpCity = _stmt.getText(_columnIndexOfCity)
            }
            val _tmpCountry: String?
            if (_stmt.isNull(_columnIndexOfCountry)) {
              _tmpCountry = null
            } else {
              _tmpCountry = _stmt.getText(_columnIndexOfCountry)
            }
            val _tmpStateOrRegion: String?
            if (_stmt.isNull(_columnIndexOfStateOrRegion)) {
              _tmpStateOrRegion = null
            } else {
              _tmpStateOrRegion = _stmt.getText(_columnIndexOfStateOrRegion)
            }
            val _tmpPostalCode: String?
            if (_stmt.isNull(_columnIndexOfPostalCode)) {
              _tmpPostalCode = null
            } else {
              _tmpPostalCode = _stmt.getText(_columnIndexOfPostalCode)
            }
            val _tmpAddressLine: String?
            if (_stmt.isNull(_columnIndexOfAddressLine)) {
              _tmpAddressLine = null
            } else {
              _tmpAddressLine = _stmt.getText(_columnIndexOfAddressLine)
            }
            val _tmpValidityDate: String?
            if (_stmt.isNull(_columnIndexOfValidityDate)) {
              _tmpValidityDate = null
            } else {
              _tmpValidityDate = _stmt.getText(_columnIndexOfValidityDate)
            }
            _tmpAddress = RecoveryBagAddress(_tmpCity,_tmpCountry,_tmpStateOrRegion,_tmpPostalCode,_tmpAddressLine,_tmpValidityDate)
          }
          _item.address = _tmpAddress
          val _tmpAlternateAddress: RecoveryBagAddress?
          if (_stmt.isNull(_columnIndexOfCity_1) && _stmt.isNull(_columnIndexOfCountry_1) && _stmt.isNull(_columnIndexOfStateOrRegion_1) && _stmt.isNull(_columnIndexOfPostalCode_1) && _stmt.isNull(_columnIndexOfAddressLine_1) && _stmt.isNull(_columnIndexOfValidityDate_1)) {
            _tmpAlternateAddress = null
          } else {
            val _tmpCity_1: String?
            if (_stmt.isNull(_columnIndexOfCity_1)) {
              _tmpCity_1 = null
            } else {
              _tmpCity_1 = _stmt.getText(_columnIndexOfCity_1)
            }
            val _tmpCountry_1: String?
            if (_stmt.isNull(_columnIndexOfCountry_1)) {
              _tmpCountry_1 = null
            } else {
              _tmpCountry_1 = _stmt.getText(_columnIndexOfCountry_1)
            }
            val _tmpStateOrRegion_1: String?
            if (_stmt.isNull(_columnIndexOfStateOrRegion_1)) {
              _tmpStateOrRegion_1 = null
            } else {
              _tmpStateOrRegion_1 = _stmt.getText(_columnIndexOfStateOrRegion_1)
            }
            val _tmpPostalCode_1: String?
            if (_stmt.isNull(_columnIndexOfPostalCode_1)) {
              _tmpPostalCode_1 = null
            } else {
              _tmpPostalCode_1 = _stmt.getText(_columnIndexOfPostalCode_1)
            }
            val _tmpAddressLine_1: String?
            if (_stmt.isNull(_columnIndexOfAddressLine_1)) {
              _tmpAddressLine_1 = null
            } else {
              _tmpAddressLine_1 = _stmt.getText(_columnIndexOfAddressLine_1)
            }
            val _tmpValidityDate_1: String?
            if (_stmt.isNull(_columnIndexOfValidityDate_1)) {
              _tmpValidityDate_1 = null
            } else {
              _tmpValidityDate_1 = _stmt.getText(_columnIndexOfValidityDate_1)
            }
            _tmpAlternateAddress = RecoveryBagAddress(_tmpCity_1,_tmpCountry_1,_tmpStateOrRegion_1,_tmpPostalCode_1,_tmpAddressLine_1,_tmpValidityDate_1)
          }
          _item.alternateAddress = _tmpAlternateAddress
          _result = _item
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun loadAdditionalInfoDeep(ahlReference: String):
      RecoveryBagAdditionalInfo? = performInTransactionSuspending(__db) {
    super@FMBDao_Impl.loadAdditionalInfoDeep(ahlReference)
  }

  public override suspend fun deleteRecoveryBagAdditionalInfo(ahlReference: String): Int {
    val _sql: String = "DELETE FROM RecoveryBagAdditionalInfo WHERE ahlReference = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ahlReference)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun loadInventoryLetters(tagNumber: String): List<InventoryLetter> {
    val _sql: String = "SELECT * FROM InventoryLetter WHERE tagNumber = ?"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tagNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTagNumber: Int = getColumnIndexOrThrow(_stmt, "tagNumber")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _result: MutableList<InventoryLetter> = mutableListOf()
        while (_stmt.step()) {
          val _item: InventoryLetter
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTagNumber: String
          _tmpTagNumber = _stmt.getText(_columnIndexOfTagNumber)
          val _tmpCategory: String?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          _item = InventoryLetter(_tmpId,_tmpTagNumber,_tmpCategory,_tmpDescription)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun loadRecoveryBagList(ahlReference: String): List<RecoveryBag> {
    val _sql: String = "SELECT * FROM RecoveryBag WHERE ahlReference = ?"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ahlReference)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAhlReference: Int = getColumnIndexOrThrow(_stmt, "ahlReference")
        val _columnIndexOfSeqNumber: Int = getColumnIndexOrThrow(_stmt, "seqNumber")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfMaterial: Int = getColumnIndexOrThrow(_stmt, "material")
        val _columnIndexOfDeliveryDate: Int = getColumnIndexOrThrow(_stmt, "deliveryDate")
        val _columnIndexOfTagNumber: Int = getColumnIndexOrThrow(_stmt, "tagNumber")
        val _result: MutableList<RecoveryBag> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecoveryBag
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAhlReference: String?
          if (_stmt.isNull(_columnIndexOfAhlReference)) {
            _tmpAhlReference = null
          } else {
            _tmpAhlReference = _stmt.getText(_columnIndexOfAhlReference)
          }
          val _tmpSeqNumber: String?
          if (_stmt.isNull(_columnIndexOfSeqNumber)) {
            _tmpSeqNumber = null
          } else {
            _tmpSeqNumber = _stmt.getText(_columnIndexOfSeqNumber)
          }
          val _tmpBrand: String?
          if (_stmt.isNull(_columnIndexOfBrand)) {
            _tmpBrand = null
          } else {
            _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          }
          val _tmpColor: String?
          if (_stmt.isNull(_columnIndexOfColor)) {
            _tmpColor = null
          } else {
            _tmpColor = _stmt.getText(_columnIndexOfColor)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpMaterial: String?
          if (_stmt.isNull(_columnIndexOfMaterial)) {
            _tmpMaterial = null
          } else {
            _tmpMaterial = _stmt.getText(_columnIndexOfMaterial)
          }
          val _tmpDeliveryDate: String?
          if (_stmt.isNull(_columnIndexOfDeliveryDate)) {
            _tmpDeliveryDate = null
          } else {
            _tmpDeliveryDate = _stmt.getText(_columnIndexOfDeliveryDate)
          }
          val _tmpTagNumber: String?
          if (_stmt.isNull(_columnIndexOfTagNumber)) {
            _tmpTagNumber = null
          } else {
            _tmpTagNumber = _stmt.getText(_columnIndexOfTagNumber)
          }
          _item = RecoveryBag(_tmpId,_tmpAhlReference,_tmpSeqNumber,_tmpBrand,_tmpColor,_tmpType,_tmpMaterial,_tmpDeliveryDate,_tmpTagNumber)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun loadRecoveryBagListDeep(ahlReference: String): List<RecoveryBag> = performInTransactionSuspending(__db) {
    super@FMBDao_Impl.loadRecoveryBagListDeep(ahlReference)
  }

  public override suspend fun findRecoveryBagDataRef(tag: String): String? {
    val _sql: String = "SELECT ahlReference FROM RecoveryBag WHERE substr(tagNumber, -6) = substr(?, -6)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tag)
        val _result: String?
        if (_stmt.step()) {
          val _tmp: String?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun loadRecoveryBagStatuses(
    recoveryBag: String,
    lastName: String,
  ): List<RecoveryBagStatus> {
    val _sql: String = "SELECT * FROM RecoveryBagStatus WHERE recoveryBagTag = ? AND recoveryBagLastName = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, recoveryBag)
        _argIndex = 2
        _stmt.bindText(_argIndex, lastName)
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfDatetime: Int = getColumnIndexOrThrow(_stmt, "datetime")
        val _columnIndexOfRecoveryBagTag: Int = getColumnIndexOrThrow(_stmt, "recoveryBagTag")
        val _columnIndexOfRecoveryBagLastName: Int = getColumnIndexOrThrow(_stmt, "recoveryBagLastName")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<RecoveryBagStatus> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecoveryBagStatus
          val _tmpState: String?
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState)
          }
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          val _tmpDatetime: String?
          if (_stmt.isNull(_columnIndexOfDatetime)) {
            _tmpDatetime = null
          } else {
            _tmpDatetime = _stmt.getText(_columnIndexOfDatetime)
          }
          val _tmpRecoveryBagTag: String?
          if (_stmt.isNull(_columnIndexOfRecoveryBagTag)) {
            _tmpRecoveryBagTag = null
          } else {
            _tmpRecoveryBagTag = _stmt.getText(_columnIndexOfRecoveryBagTag)
          }
          val _tmpRecoveryBagLastName: String?
          if (_stmt.isNull(_columnIndexOfRecoveryBagLastName)) {
            _tmpRecoveryBagLastName = null
          } else {
            _tmpRecoveryBagLastName = _stmt.getText(_columnIndexOfRecoveryBagLastName)
          }
          _item = RecoveryBagStatus(_tmpState,_tmpLabel,_tmpDatetime,_tmpRecoveryBagTag,_tmpRecoveryBagLastName)
          _item.id = _stmt.getLong(_columnIndexOfId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun loadFlightSegments(ahlReference: String):
      List<RecoveryBagFlightSegment> {
    val _sql: String = "SELECT * FROM RecoveryBagFlightSegment WHERE ahlReference = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ahlReference)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAhlReference: Int = getColumnIndexOrThrow(_stmt, "ahlReference")
        val _columnIndexOfDestination: Int = getColumnIndexOrThrow(_stmt, "destination")
        val _columnIndexOfFlightNumber: Int = getColumnIndexOrThrow(_stmt, "flightNumber")
        val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
        val _columnIndexOfLtDepartureDate: Int = getColumnIndexOrThrow(_stmt, "ltDepartureDate")
        val _result: MutableList<RecoveryBagFlightSegment> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecoveryBagFlightSegment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAhlReference: String?
          if (_stmt.isNull(_columnIndexOfAhlReference)) {
            _tmpAhlReference = null
          } else {
            _tmpAhlReference = _stmt.getText(_columnIndexOfAhlReference)
          }
          val _tmpDestination: String?
          if (_stmt.isNull(_columnIndexOfDestination)) {
            _tmpDestination = null
          } else {
            _tmpDestination = _stmt.getText(_columnIndexOfDestination)
          }
          val _tmpFlightNumber: String?
          if (_stmt.isNull(_columnIndexOfFlightNumber)) {
            _tmpFlightNumber = null
          } else {
            _tmpFlightNumber = _stmt.getText(_columnIndexOfFlightNumber)
          }
          val _tmpOrigin: String?
          if (_stmt.isNull(_columnIndexOfOrigin)) {
            _tmpOrigin = null
          } else {
            _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
          }
          val _tmpLtDepartureDate: String?
          if (_stmt.isNull(_columnIndexOfLtDepartureDate)) {
            _tmpLtDepartureDate = null
          } else {
            _tmpLtDepartureDate = _stmt.getText(_columnIndexOfLtDepartureDate)
          }
          _item = RecoveryBagFlightSegment(_tmpId,_tmpAhlReference,_tmpDestination,_tmpFlightNumber,_tmpOrigin,_tmpLtDepartureDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun loadRecoveryBagStation(stationCode: String): RecoveryBagStation? {
    val _sql: String = "SELECT * FROM RecoveryBagStation WHERE code = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, stationCode)
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfPickupOnly: Int = getColumnIndexOrThrow(_stmt, "pickupOnly")
        val _columnIndexOfPickupSchedule: Int = getColumnIndexOrThrow(_stmt, "pickupSchedule")
        val _columnIndexOfCustomDelivery: Int = getColumnIndexOrThrow(_stmt, "customDelivery")
        val _columnIndexOfNoPickup: Int = getColumnIndexOrThrow(_stmt, "noPickup")
        val _columnIndexOfOpenHour1: Int = getColumnIndexOrThrow(_stmt, "openHour1")
        val _columnIndexOfOpenHour2: Int = getColumnIndexOrThrow(_stmt, "openHour2")
        val _columnIndexOfOpenHour3: Int = getColumnIndexOrThrow(_stmt, "openHour3")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _result: RecoveryBagStation?
        if (_stmt.step()) {
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpCity: String?
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity)
          }
          val _tmpPickupOnly: String?
          if (_stmt.isNull(_columnIndexOfPickupOnly)) {
            _tmpPickupOnly = null
          } else {
            _tmpPickupOnly = _stmt.getText(_columnIndexOfPickupOnly)
          }
          val _tmpPickupSchedule: String?
          if (_stmt.isNull(_columnIndexOfPickupSchedule)) {
            _tmpPickupSchedule = null
          } else {
            _tmpPickupSchedule = _stmt.getText(_columnIndexOfPickupSchedule)
          }
          val _tmpCustomDelivery: String?
          if (_stmt.isNull(_columnIndexOfCustomDelivery)) {
            _tmpCustomDelivery = null
          } else {
            _tmpCustomDelivery = _stmt.getText(_columnIndexOfCustomDelivery)
          }
          val _tmpNoPickup: String?
          if (_stmt.isNull(_columnIndexOfNoPickup)) {
            _tmpNoPickup = null
          } else {
            _tmpNoPickup = _stmt.getText(_columnIndexOfNoPickup)
          }
          val _tmpOpenHour1: String?
          if (_stmt.isNull(_columnIndexOfOpenHour1)) {
            _tmpOpenHour1 = null
          } else {
            _tmpOpenHour1 = _stmt.getText(_columnIndexOfOpenHour1)
          }
          val _tmpOpenHour2: String?
          if (_stmt.isNull(_columnIndexOfOpenHour2)) {
            _tmpOpenHour2 = null
          } else {
            _tmpOpenHour2 = _stmt.getText(_columnIndexOfOpenHour2)
          }
          val _tmpOpenHour3: String?
          if (_stmt.isNull(_columnIndexOfOpenHour3)) {
            _tmpOpenHour3 = null
          } else {
            _tmpOpenHour3 = _stmt.getText(_columnIndexOfOpenHour3)
          }
          val _tmpRefreshDate: Long
          _tmpRefreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
          _result = RecoveryBagStation(_tmpCode,_tmpName,_tmpCity,_tmpPickupOnly,_tmpPickupSchedule,_tmpCustomDelivery,_tmpNoPickup,_tmpOpenHour1,_tmpOpenHour2,_tmpOpenHour3,_tmpRefreshDate)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertRecoveryBags(recoveryBag: List<RecoveryBag>): List<Long>
      = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecoveryBag.insertAndReturnIdsList(_connection, recoveryBag)
  }

  public override suspend fun insertRecoveryBagStation(station: RecoveryBagStation): Long =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecoveryBagStation.insertAndReturnId(_connection, station)
  }

  public override suspend fun loadRecoveryBagFeatures(): RecoveryBagFeatures? {
    val _sql: String = "SELECT * FROM RecoveryBagFeatures WHERE id = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
        val _result: RecoveryBagFeatures?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpRefreshDate: Long
          _tmpRefreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
          _result = RecoveryBagFeatures(_tmpId,_tmpRefreshDate)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun saveBagFlights(dataId: Long, flights: List<TrackMyBagBaggageData>) {
    performInTransactionSuspending(__db) {
      super@FMBDao_Impl.saveBagFlights(dataId, flights)
    }
  }

  public override suspend fun saveBagStatus(flightId: Long, milestones: List<TrackMyBagStatus>) {
    performInTransactionSuspending(__db) {
      super@FMBDao_Impl.saveBagStatus(flightId, milestones)
    }
  }

  public override suspend fun saveBaggage(passengerId: Long, baggage: List<FMBBag>) {
    performInTransactionSuspending(__db) {
      super@FMBDao_Impl.saveBaggage(passengerId, baggage)
    }
  }

  public override suspend fun saveFlightData(bagTrackingId: Long, `data`: List<TrackMyBagFlightData>) {
    performInTransactionSuspending(__db) {
      super@FMBDao_Impl.saveFlightData(bagTrackingId, `data`)
    }
  }

  public override suspend fun saveMilestones(flightId: Long, milestones: List<Milestone>) {
    performInTransactionSuspending(__db) {
      super@FMBDao_Impl.saveMilestones(flightId, milestones)
    }
  }

  public override suspend fun savePassengers(happyFlowId: Long, paxList: List<FMBPax>) {
    performInTransactionSuspending(__db) {
      super@FMBDao_Impl.savePassengers(happyFlowId, paxList)
    }
  }

  private fun __fetchRelationshipMilestoneAscomGarnerenMobileAndroidTravelapiBagtrackingEntityMilestone(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<Milestone>>): Unit {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) {
        _tmpMap ->
        __fetchRelationshipMilestoneAscomGarnerenMobileAndroidTravelapiBagtrackingEntityMilestone(_connection,
            _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `code`,`description`,`utcDateTime`,`flightId`,`id` FROM `Milestone` WHERE `flightId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "flightId")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfCode: Int = 0
      val _columnIndexOfDescription: Int = 1
      val _columnIndexOfUtcDateTime: Int = 2
      val _columnIndexOfFlightId: Int = 3
      val _columnIndexOfId: Int = 4
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: MutableList<Milestone>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: Milestone
          val _tmpCode: MilestoneCode
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCode)
          _tmpCode = __converters.toMilestoneCode(_tmp)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpUtcDateTime: String
          _tmpUtcDateTime = _stmt.getText(_columnIndexOfUtcDateTime)
          _item_1 = Milestone(_tmpCode,_tmpDescription,_tmpUtcDateTime)
          _item_1.flightId = _stmt.getLong(_columnIndexOfFlightId)
          _item_1.id = _stmt.getLong(_columnIndexOfId)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  private fun __fetchRelationshipFMBBagAscomGarnerenMobileAndroidTravelapiBagtrackingEntityFMBBag(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<FMBBag>>): Unit {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) {
        _tmpMap ->
        __fetchRelationshipFMBBagAscomGarnerenMobileAndroidTravelapiBagtrackingEntityFMBBag(_connection,
            _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `bagId`,`tagNumber`,`airlineCode`,`airlineNumber`,`arrival`,`id`,`passengerId` FROM `FMBBag` WHERE `passengerId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "passengerId")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfBagId: Int = 0
      val _columnIndexOfTagNumber: Int = 1
      val _columnIndexOfAirlineCode: Int = 2
      val _columnIndexOfAirlineNumber: Int = 3
      val _columnIndexOfArrival: Int = 4
      val _columnIndexOfId: Int = 5
      val _columnIndexOfPassengerId: Int = 6
      val _collectionMilestones: LongSparseArray<MutableList<Milestone>> = LongSparseArray<MutableList<Milestone>>()
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_columnIndexOfId)
        if (!_collectionMilestones.containsKey(_tmpKey)) {
          _collectionMilestones.put(_tmpKey, mutableListOf<Milestone>())
        }
      }
      _stmt.reset()
      __fetchRelationshipMilestoneAscomGarnerenMobileAndroidTravelapiBagtrackingEntityMilestone(_connection,
          _collectionMilestones)
      while (_stmt.step()) {
        val _tmpKey_1: Long
        _tmpKey_1 = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: MutableList<FMBBag>? = _map.get(_tmpKey_1)
        if (_tmpRelation != null) {
          val _item_1: FMBBag
          val _tmpBagId: Int
          _tmpBagId = _stmt.getLong(_columnIndexOfBagId).toInt()
          val _tmpTagNumber: String
          _tmpTagNumber = _stmt.getText(_columnIndexOfTagNumber)
          val _tmpAirlineCode: String?
          if (_stmt.isNull(_columnIndexOfAirlineCode)) {
            _tmpAirlineCode = null
          } else {
            _tmpAirlineCode = _stmt.getText(_columnIndexOfAirlineCode)
          }
          val _tmpAirlineNumber: String?
          if (_stmt.isNull(_columnIndexOfAirlineNumber)) {
            _tmpAirlineNumber = null
          } else {
            _tmpAirlineNumber = _stmt.getText(_columnIndexOfAirlineNumber)
          }
          val _tmpArrival: String?
          if (_stmt.isNull(_columnIndexOfArrival)) {
            _tmpArrival = null
          } else {
            _tmpArrival = _stmt.getText(_columnIndexOfArrival)
          }
          val _tmpMilestones: MutableList<Milestone>
          val _tmpKey_2: Long
          _tmpKey_2 = _stmt.getLong(_columnIndexOfId)
          _tmpMilestones = _collectionMilestones.get(_tmpKey_2) ?: error("Required value was null.")
          _item_1 = FMBBag(_tmpBagId,_tmpTagNumber,_tmpAirlineCode,_tmpAirlineNumber,_tmpArrival)
          _item_1.id = _stmt.getLong(_columnIndexOfId)
          _item_1.passengerId = _stmt.getLong(_columnIndexOfPassengerId)
          _item_1.milestones = _tmpMilestones
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  private fun __fetchRelationshipFMBPaxAscomGarnerenMobileAndroidTravelapiBagtrackingEntityFMBPax(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<FMBPax>>): Unit {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) {
        _tmpMap ->
        __fetchRelationshipFMBPaxAscomGarnerenMobileAndroidTravelapiBagtrackingEntityFMBPax(_connection,
            _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `paxId`,`firstName`,`lastName`,`id`,`dataId` FROM `FMBPax` WHERE `dataId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "dataId")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfPaxId: Int = 0
      val _columnIndexOfFirstName: Int = 1
      val _columnIndexOfLastName: Int = 2
      val _columnIndexOfId: Int = 3
      val _columnIndexOfDataId: Int = 4
      val _collectionBags: LongSparseArray<MutableList<FMBBag>> = LongSparseArray<MutableList<FMBBag>>()
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_columnIndexOfId)
        if (!_collectionBags.containsKey(_tmpKey)) {
          _collectionBags.put(_tmpKey, mutableListOf<FMBBag>())
        }
      }
      _stmt.reset()
      __fetchRelationshipFMBBagAscomGarnerenMobileAndroidTravelapiBagtrackingEntityFMBBag(_connection,
          _collectionBags)
      while (_stmt.step()) {
        val _tmpKey_1: Long
        _tmpKey_1 = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: MutableList<FMBPax>? = _map.get(_tmpKey_1)
        if (_tmpRelation != null) {
          val _item_1: FMBPax
          val _tmpPaxId: Int
          _tmpPaxId = _stmt.getLong(_columnIndexOfPaxId).toInt()
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          val _tmpBags: MutableList<FMBBag>
          val _tmpKey_2: Long
          _tmpKey_2 = _stmt.getLong(_columnIndexOfId)
          _tmpBags = _collectionBags.get(_tmpKey_2) ?: error("Required value was null.")
          _item_1 = FMBPax(_tmpPaxId,_tmpFirstName,_tmpLastName)
          _item_1.id = _stmt.getLong(_columnIndexOfId)
          _item_1.dataId = _stmt.getLong(_columnIndexOfDataId)
          _item_1.bags = _tmpBags
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  private class TrackMyBagInsertAdapter : EntityInsertAdapter<TrackMyBag>() {
    protected override fun createQuery(): String = "INSERT OR ABORT INTO `TrackMyBag` (`bookingCode`,`flightAirline`,`flightNumber`,`flightOrigin`,`flightDestination`,`flightDate`,`id`,`refreshDate`) VALUES (?,?,?,?,?,?,nullif(?, 0),?)"

    protected override fun bind(statement: SQLiteStatement, entity: TrackMyBag) {
      statement.bindText(1, entity.bookingCode)
      statement.bindText(2, entity.flightAirline)
      statement.bindText(3, entity.flightNumber)
      statement.bindText(4, entity.flightOrigin)
      statement.bindText(5, entity.flightDestination)
      statement.bindText(6, entity.flightDate)
      statement.bindLong(7, entity.id)
      statement.bindLong(8, entity.refreshDate)
    }
  }

  private class FlightDataInsertAdapter : EntityInsertAdapter<TrackMyBagFlightData>() {
    protected override fun createQuery(): String = "INSERT OR ABORT INTO `TrackMyBagFlightData` (`airlineCode`,`number`,`departure`,`arrival`,`id`,`flightId`) VALUES (?,?,?,?,nullif(?, 0),?)"

    protected override fun bind(statement: SQLiteStatement, entity: TrackMyBagFlightData) {
      statement.bindText(1, entity.airlineCode)
      statement.bindText(2, entity.number)
      statement.bindText(3, entity.departure)
      statement.bindText(4, entity.arrival)
      statement.bindLong(5, entity.id)
      statement.bindLong(6, entity.flightId)
    }
  }

  private class PaxInsertAdapter : EntityInsertAdapter<FMBPaxBase>() {
    protected override fun createQuery(): String = "INSERT OR ABORT INTO `FMBPax` (`paxId`,`firstName`,`lastName`,`dataId`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

    protected override fun bind(statement: SQLiteStatement, entity: FMBPaxBase) {
      statement.bindLong(1, entity.paxId.toLong())
      statement.bindText(2, entity.firstName)
      statement.bindText(3, entity.lastName)
      statement.bindLong(4, entity.dataId)
      statement.bindLong(5, entity.id)
    }
  }

  private class BaggageDataInsertAdapter : EntityInsertAdapter<TrackMyBagBaggageData>() {
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `TrackMyBagBaggageData` (`tag`,`firstname`,`lastname`,`paxId`,`airlineCode`,`airlineNumber`,`arrival`,`bagId`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))"

    protected override fun bind(statement: SQLiteStatement, entity: TrackMyBagBaggageData) {
      statement.bindText(1, entity.tag)
      statement.bindText(2, entity.firstname)
      statement.bindText(3, entity.lastname)
      statement.bindLong(4, entity.paxId.toLong())
      statement.bindText(5, entity.airlineCode)
      statement.bindText(6, entity.airlineNumber)
      statement.bindText(7, entity.arrival)
      statement.bindLong(8, entity.bagId)
      statement.bindLong(9, entity.id)
    }
  }

  private class FmbBagInsertAdapter : EntityInsertAdapter<FMBBagBase>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FMBBag` (`bagId`,`tagNumber`,`airlineCode`,`airlineNumber`,`arrival`,`passengerId`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))"

    protected override fun bind(statement: SQLiteStatement, entity: FMBBagBase) {
      statement.bindLong(1, entity.bagId.toLong())
      statement.bindText(2, entity.tagNumber)
      val _tmpAirlineCode: String? = entity.airlineCode
      if (_tmpAirlineCode == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpAirlineCode)
      }
      val _tmpAirlineNumber: String? = entity.airlineNumber
      if (_tmpAirlineNumber == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpAirlineNumber)
      }
      val _tmpArrival: String? = entity.arrival
      if (_tmpArrival == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpArrival)
      }
      statement.bindLong(6, entity.passengerId)
      statement.bindLong(7, entity.id)
    }
  }

  private class StatusInsertAdapter : EntityInsertAdapter<TrackMyBagStatus>() {
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `TrackMyBagStatus` (`state`,`label`,`datetime`,`statusId`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

    protected override fun bind(statement: SQLiteStatement, entity: TrackMyBagStatus) {
      statement.bindText(1, entity.state)
      statement.bindText(2, entity.label)
      statement.bindText(3, entity.datetime)
      statement.bindLong(4, entity.statusId)
      statement.bindLong(5, entity.id)
    }
  }

  private class RecoveryBagDataInsertAdapter : EntityInsertAdapter<RecoveryBagData>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `RecoveryBagData` (`ahlReference`,`tag`,`firstName`,`lastName`,`paxId`,`refreshDate`) VALUES (?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RecoveryBagData) {
      statement.bindText(1, entity.ahlReference)
      statement.bindText(2, entity.tag)
      val _tmpFirstName: String? = entity.firstName
      if (_tmpFirstName == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpFirstName)
      }
      statement.bindText(4, entity.lastName)
      val _tmpPaxId: Int? = entity.paxId
      if (_tmpPaxId == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpPaxId.toLong())
      }
      statement.bindLong(6, entity.refreshDate)
    }
  }

  private class RecoveryBagStatusInsertAdapter : EntityInsertAdapter<RecoveryBagStatus>() {
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `RecoveryBagStatus` (`state`,`label`,`datetime`,`recoveryBagTag`,`recoveryBagLastName`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))"

    protected override fun bind(statement: SQLiteStatement, entity: RecoveryBagStatus) {
      val _tmpState: String? = entity.state
      if (_tmpState == null) {
        statement.bindNull(1)
      } else {
        statement.bindText(1, _tmpState)
      }
      val _tmpLabel: String? = entity.label
      if (_tmpLabel == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpLabel)
      }
      val _tmpDatetime: String? = entity.datetime
      if (_tmpDatetime == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpDatetime)
      }
      val _tmpRecoveryBagTag: String? = entity.recoveryBagTag
      if (_tmpRecoveryBagTag == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpRecoveryBagTag)
      }
      val _tmpRecoveryBagLastName: String? = entity.recoveryBagLastName
      if (_tmpRecoveryBagLastName == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpRecoveryBagLastName)
      }
      statement.bindLong(6, entity.id)
    }
  }

  private class AdditionalInfoInsertAdapter : EntityInsertAdapter<RecoveryBagAdditionalInfo>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `RecoveryBagAdditionalInfo` (`ahlReference`,`station`,`bagWeight`,`deliveryPreference`,`recordStatus`,`creationDate`,`PASSENGER_phone1`,`PASSENGER_phone2`,`PASSENGER_email1`,`PASSENGER_email2`,`PASSENGER_firstname`,`PASSENGER_lastname1`,`PASSENGER_lastname2`,`PASSENGER_lastname3`,`PASSENGER_pnr`,`PERMANENT_ADDRESS_city`,`PERMANENT_ADDRESS_country`,`PERMANENT_ADDRESS_stateOrRegion`,`PERMANENT_ADDRESS_postalCode`,`PERMANENT_ADDRESS_addressLine`,`PERMANENT_ADDRESS_validityDate`,`TEMP_ADDRESS_city`,`TEMP_ADDRESS_country`,`TEMP_ADDRESS_stateOrRegion`,`TEMP_ADDRESS_postalCode`,`TEMP_ADDRESS_addressLine`,`TEMP_ADDRESS_validityDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RecoveryBagAdditionalInfo) {
      statement.bindText(1, entity.ahlReference)
      val _tmpStation: String? = entity.station
      if (_tmpStation == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpStation)
      }
      val _tmpBagWeight: String? = entity.bagWeight
      if (_tmpBagWeight == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpBagWeight)
      }
      val _tmpDeliveryPreference: String? = entity.deliveryPreference
      if (_tmpDeliveryPreference == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpDeliveryPreference)
      }
      val _tmpRecordStatus: String? = entity.recordStatus
      if (_tmpRecordStatus == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpRecordStatus)
      }
      val _tmpCreationDate: String? = entity.creationDate
      if (_tmpCreationDate == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpCreationDate)
      }
      val _tmpPassenger: RecoveryBagPassenger? = entity.passenger
      if (_tmpPassenger != null) {
        bindNullableText(statement, 7, _tmpPassenger.phone1)
        bindNullableText(statement, 8, _tmpPassenger.phone2)
        bindNullableText(statement, 9, _tmpPassenger.email1)
        bindNullableText(statement, 10, _tmpPassenger.email2)
        bindNullableText(statement, 11, _tmpPassenger.firstname)
        bindNullableText(statement, 12, _tmpPassenger.lastname1)
        bindNullableText(statement, 13, _tmpPassenger.lastname2)
        bindNullableText(statement, 14, _tmpPassenger.lastname3)
        bindNullableText(statement, 15, _tmpPassenger.pnr)
      } else {
        for (_index in 7..15) {
          statement.bindNull(_index)
        }
      }
      bindAddress(statement, 16, entity.address)
      bindAddress(statement, 22, entity.alternateAddress)
    }

    // Binds the six address columns starting at the given index, or nulls when there is no address.
    private fun bindAddress(statement: SQLiteStatement, startIndex: Int, address: RecoveryBagAddress?) {
      if (address != null) {
        bindNullableText(statement, startIndex, address.city)
        bindNullableText(statement, startIndex + 1, address.country)
        bindNullableText(statement, startIndex + 2, address.stateOrRegion)
        bindNullableText(statement, startIndex + 3, address.postalCode)
        bindNullableText(statement, startIndex + 4, address.addressLine)
        bindNullableText(statement, startIndex + 5, address.validityDate)
      } else {
        for (_index in startIndex until startIndex + 6) {
          statement.bindNull(_index)
        }
      }
    }

    private fun bindNullableText(statement: SQLiteStatement, index: Int, value: String?) {
      if (value == null) {
        statement.bindNull(index)
      } else {
        statement.bindText(index, value)
      }
    }
  }

  private class RecoveryBagInsertAdapter : EntityInsertAdapter<RecoveryBag>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `RecoveryBag` (`id`,`ahlReference`,`seqNumber`,`brand`,`color`,`type`,`material`,`deliveryDate`,`tagNumber`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RecoveryBag) {
      statement.bindLong(1, entity.id)
      val _tmpAhlReference: String? = entity.ahlReference
      if (_tmpAhlReference == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpAhlReference)
      }
      val _tmpSeqNumber: String? = entity.seqNumber
      if (_tmpSeqNumber == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpSeqNumber)
      }
      val _tmpBrand: String? = entity.brand
      if (_tmpBrand == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpBrand)
      }
      val _tmpColor: String? = entity.color
      if (_tmpColor == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpColor)
      }
      val _tmpType: String? = entity.type
      if (_tmpType == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpType)
      }
      val _tmpMaterial: String? = entity.material
      if (_tmpMaterial == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpMaterial)
      }
      val _tmpDeliveryDate: String? = entity.deliveryDate
      if (_tmpDeliveryDate == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpDeliveryDate)
      }
      val _tmpTagNumber: String? = entity.tagNumber
      if (_tmpTagNumber == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpTagNumber)
      }
    }
  }

  private class InventoryLetterInsertAdapter : EntityInsertAdapter<InventoryLetter>() {
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `InventoryLetter` (`id`,`tagNumber`,`category`,`description`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: InventoryLetter) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.tagNumber)
      val _tmpCategory: String? = entity.category
      if (_tmpCategory == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpCategory)
      }
      val _tmpDescription: String? = entity.description
      if (_tmpDescription == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpDescription)
      }
    }
  }

  private class FlightSegmentInsertAdapter : EntityInsertAdapter<RecoveryBagFlightSegment>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `RecoveryBagFlightSegment` (`id`,`ahlReference`,`destination`,`flightNumber`,`origin`,`ltDepartureDate`) VALUES (nullif(?, 0),?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RecoveryBagFlightSegment) {
      statement.bindLong(1, entity.id)
      val _tmpAhlReference: String? = entity.ahlReference
      if (_tmpAhlReference == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpAhlReference)
      }
      val _tmpDestination: String? = entity.destination
      if (_tmpDestination == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpDestination)
      }
      val _tmpFlightNumber: String? = entity.flightNumber
      if (_tmpFlightNumber == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpFlightNumber)
      }
      val _tmpOrigin: String? = entity.origin
      if (_tmpOrigin == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpOrigin)
      }
      val _tmpLtDepartureDate: String? = entity.ltDepartureDate
      if (_tmpLtDepartureDate == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpLtDepartureDate)
      }
    }
  }

  private class FeaturesInsertAdapter : EntityInsertAdapter<RecoveryBagFeatures>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `RecoveryBagFeatures` (`id`,`refreshDate`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RecoveryBagFeatures) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindLong(2, entity.refreshDate)
    }
  }

  private class ColorInsertAdapter : EntityInsertAdapter<BagFeatureColor>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `BagFeatureColor` (`id`,`code`,`translatedName`) VALUES (nullif(?, 0),?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: BagFeatureColor) {
      statement.bindLong(1, entity.id)
      val _tmpCode: String? = entity.code
      if (_tmpCode == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpCode)
      }
      val _tmpTranslatedName: String? = entity.translatedName
      if (_tmpTranslatedName == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpTranslatedName)
      }
    }
  }

  private class TypeInsertAdapter : EntityInsertAdapter<BagFeatureType>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `BagFeatureType` (`id`,`code`,`translatedName`) VALUES (nullif(?, 0),?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: BagFeatureType) {
      statement.bindLong(1, entity.id)
      val _tmpCode: String? = entity.code
      if (_tmpCode == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpCode)
      }
      val _tmpTranslatedName: String? = entity.translatedName
      if (_tmpTranslatedName == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpTranslatedName)
      }
    }
  }

  private class MaterialInsertAdapter : EntityInsertAdapter<BagFeatureMaterial>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `BagFeatureMaterial` (`id`,`code`,`translatedName`) VALUES (nullif(?, 0),?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: BagFeatureMaterial) {
      statement.bindLong(1, entity.id)
      val _tmpCode: String? = entity.code
      if (_tmpCode == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpCode)
      }
      val _tmpTranslatedName: String? = entity.translatedName
      if (_tmpTranslatedName == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpTranslatedName)
      }
    }
  }

  private class StationInsertAdapter : EntityInsertAdapter<RecoveryBagStation>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `RecoveryBagStation` (`code`,`name`,`city`,`pickupOnly`,`pickupSchedule`,`customDelivery`,`noPickup`,`openHour1`,`openHour2`,`openHour3`,`refreshDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RecoveryBagStation) {
      statement.bindText(1, entity.code)
      val _tmpName: String? = entity.name
      if (_tmpName == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpName)
      }
      val _tmpCity: String? = entity.city
      if (_tmpCity == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpCity)
      }
      val _tmpPickupOnly: String? = entity.pickupOnly
      if (_tmpPickupOnly == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpPickupOnly)
      }
      val _tmpPickupSchedule: String? = entity.pickupSchedule
      if (_tmpPickupSchedule == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpPickupSchedule)
      }
      val _tmpCustomDelivery: String? = entity.customDelivery
      if (_tmpCustomDelivery == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpCustomDelivery)
      }
      val _tmpNoPickup: String? = entity.noPickup
      if (_tmpNoPickup == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpNoPickup)
      }
      val _tmpOpenHour1: String? = entity.openHour1
      if (_tmpOpenHour1 == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpOpenHour1)
      }
      val _tmpOpenHour2: String? = entity.openHour2
      if (_tmpOpenHour2 == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpOpenHour2)
      }
      val _tmpOpenHour3: String? = entity.openHour3
      if (_tmpOpenHour3 == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpOpenHour3)
      }
      statement.bindLong(11, entity.refreshDate)
    }
  }

  private class TrackMyBagDeleteAdapter : EntityDeleteOrUpdateAdapter<TrackMyBag>() {
    protected override fun createQuery(): String = "DELETE FROM `TrackMyBag` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: TrackMyBag) {
      statement.bindLong(1, entity.id)
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
