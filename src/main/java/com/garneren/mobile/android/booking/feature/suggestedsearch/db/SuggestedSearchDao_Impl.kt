package com.garneren.mobile.android.booking.feature.suggestedsearch.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchData
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchPassengerData
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchType

import java.time.LocalDate
import javax.`annotation`.processing.Generated

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SuggestedSearchDao_Impl(
    __db: RoomDatabase,
) : SuggestedSearchDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfSuggestedSearchData: EntityInsertAdapter<SuggestedSearchData>

    private val __suggestedSearchTypeConverter: SuggestedSearchTypeConverter = SuggestedSearchTypeConverter()
    init {
        this.__db = __db
        this.__insertAdapterOfSuggestedSearchData = object : EntityInsertAdapter<SuggestedSearchData>() {
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `SuggestedSearchData` (`searchType`,`type`,`cabinClass`,`outboundDate`,`inboundDate`,`paxTypes`,`backgroundImageUrl`,`flowType`,`originAirportCode`,`destinationAirportCode`,`suggestedSearchDataId`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"

            protected override fun bind(statement: SQLiteStatement, entity: SuggestedSearchData) {
                statement.bindText(1, __SearchType_enumToString(entity.searchType))
                statement.bindText(2, __SuggestedSearchType_enumToString(entity.type))
                val _tmpCabinClassCode: String? = entity.cabinClassCode
                if (_tmpCabinClassCode == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpCabinClassCode)
                }
                val _tmpOutboundDate: LocalDate? = entity.outboundDate
                val _tmp: Long? = __suggestedSearchTypeConverter.fromLocalDate(_tmpOutboundDate)
                if (_tmp == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmp)
                }
                val _tmpInboundDate: LocalDate? = entity.inboundDate
                val _tmp_1: Long? = __suggestedSearchTypeConverter.fromLocalDate(_tmpInboundDate)
                if (_tmp_1 == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmp_1)
                }
                val _tmpPaxTypes: String? =
                    __suggestedSearchTypeConverter.passengersToJson(entity.paxTypes)
                if (_tmpPaxTypes == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpPaxTypes)
                }
                val _tmpBackgroundImageUrl: String? = entity.backgroundImageUrl
                if (_tmpBackgroundImageUrl == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpBackgroundImageUrl)
                }
                val _tmpFlowType: FlowType? = entity.flowType
                if (_tmpFlowType == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, __FlowType_enumToString(_tmpFlowType))
                }
                val _tmpOriginAirportCode: String? = entity.originAirportCode
                if (_tmpOriginAirportCode == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpOriginAirportCode)
                }
                val _tmpDestinationAirportCode: String? = entity.destinationAirportCode
                if (_tmpDestinationAirportCode == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmpDestinationAirportCode)
                }
                statement.bindLong(11, entity.suggestedSearchDataId.toLong())
            }
        }
    }

    public override suspend fun deleteById(id: Int): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM SuggestedSearchData WHERE suggestedSearchDataId = ?"
        _connection.prepare(_sql).use { _stmt ->
            val _argIndex: Int = 1
            _stmt.bindLong(_argIndex, id.toLong())
            _stmt.step()
        }
    }

    public override suspend fun insertSuggestedSearchData(data: SuggestedSearchData): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfSuggestedSearchData.insert(_connection, data)
    }

    public override suspend fun saveSuggestedSearchData(data: SuggestedSearchData): Unit = performInTransactionSuspending(__db) {
        super@SuggestedSearchDao_Impl.saveSuggestedSearchData(data)
    }

    public override fun clearAll() {
        performBlocking(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM SuggestedSearchData"
            _connection.prepare(_sql).use { _stmt ->
                _stmt.step()
            }
        }
    }

    public fun clearOutdatedDates() {
        performBlocking(__db, false, true) { _connection ->
            val _sql: String = "UPDATE SuggestedSearchData set outboundDate = null, inboundDate = null where outboundDate < strftime('%s','now') || substr(strftime('%f','now'),4)"
            _connection.prepare(_sql).use { _stmt ->
                _stmt.step()
            }
        }
    }

    public override fun observeAllSuggestedSearches(): Flow<List<SuggestedSearchData>> {
        val _sql: String = "SELECT * FROM SuggestedSearchData"
        return createFlow(__db, false, arrayOf("SuggestedSearchData")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _columnIndexOfSearchType: Int = getColumnIndexOrThrow(_stmt, "searchType")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfCabinClassCode: Int = getColumnIndexOrThrow(_stmt, "cabinClass")
                val _columnIndexOfOutboundDate: Int = getColumnIndexOrThrow(_stmt, "outboundDate")
                val _columnIndexOfInboundDate: Int = getColumnIndexOrThrow(_stmt, "inboundDate")
                val _columnIndexOfPaxTypes: Int = getColumnIndexOrThrow(_stmt, "paxTypes")
                val _columnIndexOfBackgroundImageUrl: Int = getColumnIndexOrThrow(_stmt, "backgroundImageUrl")
                val _columnIndexOfFlowType: Int = getColumnIndexOrThrow(_stmt, "flowType")
                val _columnIndexOfOriginAirportCode: Int = getColumnIndexOrThrow(_stmt, "originAirportCode")
                val _columnIndexOfDestinationAirportCode: Int =
                    getColumnIndexOrThrow(_stmt, "destinationAirportCode")
                val _columnIndexOfSuggestedSearchDataId: Int =
                    getColumnIndexOrThrow(_stmt, "suggestedSearchDataId")
                val _result: MutableList<SuggestedSearchData> = mutableListOf()
                while (_stmt.step()) {
                    val _item: SuggestedSearchData
                    val _tmpSearchType: SearchType
                    _tmpSearchType = __SearchType_stringToEnum(_stmt.getText(_columnIndexOfSearchType))
                    val _tmpType: SuggestedSearchType
                    _tmpType = __SuggestedSearchType_stringToEnum(_stmt.getText(_columnIndexOfType))
                    val _tmpCabinClassCode: String?
                    if (_stmt.isNull(_columnIndexOfCabinClassCode)) {
                        _tmpCabinClassCode = null
                    } else {
                        _tmpCabinClassCode = _stmt.getText(_columnIndexOfCabinClassCode)
                    }
                    val _tmpOutboundDate: LocalDate?
                    val _tmp: Long?
                    if (_stmt.isNull(_columnIndexOfOutboundDate)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfOutboundDate)
                    }
                    _tmpOutboundDate = __suggestedSearchTypeConverter.toLocalDate(_tmp)
                    val _tmpInboundDate: LocalDate?
                    val _tmp_1: Long?
                    if (_stmt.isNull(_columnIndexOfInboundDate)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(_columnIndexOfInboundDate)
                    }
                    _tmpInboundDate = __suggestedSearchTypeConverter.toLocalDate(_tmp_1)
                    val _tmpPaxTypes: List<SuggestedSearchPassengerData>
                    val _tmp_2: String?
                    if (_stmt.isNull(_columnIndexOfPaxTypes)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfPaxTypes)
                    }
                    val _tmp_3: List<SuggestedSearchPassengerData>? = _tmp_2?.let {
                        __suggestedSearchTypeConverter.fromStringToListOfSuggestedSearchPassengerData(it)
                    }
                    if (_tmp_3 == null) {
                        error("Expected NON-NULL 'kotlin.collections.List<com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchPassengerData>', but it was NULL.")
                    } else {
                        _tmpPaxTypes = _tmp_3
                    }
                    val _tmpBackgroundImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfBackgroundImageUrl)) {
                        _tmpBackgroundImageUrl = null
                    } else {
                        _tmpBackgroundImageUrl = _stmt.getText(_columnIndexOfBackgroundImageUrl)
                    }
                    val _tmpFlowType: FlowType?
                    if (_stmt.isNull(_columnIndexOfFlowType)) {
                        _tmpFlowType = null
                    } else {
                        _tmpFlowType = __FlowType_stringToEnum(_stmt.getText(_columnIndexOfFlowType))
                    }
                    val _tmpOriginAirportCode: String?
                    if (_stmt.isNull(_columnIndexOfOriginAirportCode)) {
                        _tmpOriginAirportCode = null
                    } else {
                        _tmpOriginAirportCode = _stmt.getText(_columnIndexOfOriginAirportCode)
                    }
                    val _tmpDestinationAirportCode: String?
                    if (_stmt.isNull(_columnIndexOfDestinationAirportCode)) {
                        _tmpDestinationAirportCode = null
                    } else {
                        _tmpDestinationAirportCode = _stmt.getText(_columnIndexOfDestinationAirportCode)
                    }
                    val _tmpSuggestedSearchDataId: Int
                    _tmpSuggestedSearchDataId = _stmt.getLong(_columnIndexOfSuggestedSearchDataId).toInt()
                    _item =
                        SuggestedSearchData(_tmpSearchType,_tmpType,_tmpCabinClassCode,_tmpOutboundDate,_tmpInboundDate,_tmpPaxTypes,_tmpBackgroundImageUrl,_tmpFlowType,_tmpOriginAirportCode,_tmpDestinationAirportCode,_tmpSuggestedSearchDataId)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    public override fun getThreeMostRecentSearches(currentDate: Long): Flow<List<SuggestedSearchData>> {
        val _sql: String = "SELECT * FROM SuggestedSearchData WHERE outboundDate >= ? ORDER BY suggestedSearchDataId DESC LIMIT 3"
        return createFlow(__db, false, arrayOf("SuggestedSearchData")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, currentDate)
                val _columnIndexOfSearchType: Int = getColumnIndexOrThrow(_stmt, "searchType")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfCabinClassCode: Int = getColumnIndexOrThrow(_stmt, "cabinClass")
                val _columnIndexOfOutboundDate: Int = getColumnIndexOrThrow(_stmt, "outboundDate")
                val _columnIndexOfInboundDate: Int = getColumnIndexOrThrow(_stmt, "inboundDate")
                val _columnIndexOfPaxTypes: Int = getColumnIndexOrThrow(_stmt, "paxTypes")
                val _columnIndexOfBackgroundImageUrl: Int = getColumnIndexOrThrow(_stmt, "backgroundImageUrl")
                val _columnIndexOfFlowType: Int = getColumnIndexOrThrow(_stmt, "flowType")
                val _columnIndexOfOriginAirportCode: Int = getColumnIndexOrThrow(_stmt, "originAirportCode")
                val _columnIndexOfDestinationAirportCode: Int =
                    getColumnIndexOrThrow(_stmt, "destinationAirportCode")
                val _columnIndexOfSuggestedSearchDataId: Int =
                    getColumnIndexOrThrow(_stmt, "suggestedSearchDataId")
                val _result: MutableList<SuggestedSearchData> = mutableListOf()
                while (_stmt.step()) {
                    val _item: SuggestedSearchData
                    val _tmpSearchType: SearchType
                    _tmpSearchType = __SearchType_stringToEnum(_stmt.getText(_columnIndexOfSearchType))
                    val _tmpType: SuggestedSearchType
                    _tmpType = __SuggestedSearchType_stringToEnum(_stmt.getText(_columnIndexOfType))
                    val _tmpCabinClassCode: String?
                    if (_stmt.isNull(_columnIndexOfCabinClassCode)) {
                        _tmpCabinClassCode = null
                    } else {
                        _tmpCabinClassCode = _stmt.getText(_columnIndexOfCabinClassCode)
                    }
                    val _tmpOutboundDate: LocalDate?
                    val _tmp: Long?
                    if (_stmt.isNull(_columnIndexOfOutboundDate)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfOutboundDate)
                    }
                    _tmpOutboundDate = __suggestedSearchTypeConverter.toLocalDate(_tmp)
                    val _tmpInboundDate: LocalDate?
                    val _tmp_1: Long?
                    if (_stmt.isNull(_columnIndexOfInboundDate)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(_columnIndexOfInboundDate)
                    }
                    _tmpInboundDate = __suggestedSearchTypeConverter.toLocalDate(_tmp_1)
                    val _tmpPaxTypes: List<SuggestedSearchPassengerData>
                    val _tmp_2: String?
                    if (_stmt.isNull(_columnIndexOfPaxTypes)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfPaxTypes)
                    }
                    val _tmp_3: List<SuggestedSearchPassengerData>? = _tmp_2?.let {
                        __suggestedSearchTypeConverter.fromStringToListOfSuggestedSearchPassengerData(it)
                    }
                    if (_tmp_3 == null) {
                        error("Expected NON-NULL 'kotlin.collections.List<com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchPassengerData>', but it was NULL.")
                    } else {
                        _tmpPaxTypes = _tmp_3
                    }
                    val _tmpBackgroundImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfBackgroundImageUrl)) {
                        _tmpBackgroundImageUrl = null
                    } else {
                        _tmpBackgroundImageUrl = _stmt.getText(_columnIndexOfBackgroundImageUrl)
                    }
                    val _tmpFlowType: FlowType?
                    if (_stmt.isNull(_columnIndexOfFlowType)) {
                        _tmpFlowType = null
                    } else {
                        _tmpFlowType = __FlowType_stringToEnum(_stmt.getText(_columnIndexOfFlowType))
                    }
                    val _tmpOriginAirportCode: String?
                    if (_stmt.isNull(_columnIndexOfOriginAirportCode)) {
                        _tmpOriginAirportCode = null
                    } else {
                        _tmpOriginAirportCode = _stmt.getText(_columnIndexOfOriginAirportCode)
                    }
                    val _tmpDestinationAirportCode: String?
                    if (_stmt.isNull(_columnIndexOfDestinationAirportCode)) {
                        _tmpDestinationAirportCode = null
                    } else {
                        _tmpDestinationAirportCode = _stmt.getText(_columnIndexOfDestinationAirportCode)
                    }
                    val _tmpSuggestedSearchDataId: Int
                    _tmpSuggestedSearchDataId = _stmt.getLong(_columnIndexOfSuggestedSearchDataId).toInt()
                    _item =
                        SuggestedSearchData(_tmpSearchType,_tmpType,_tmpCabinClassCode,_tmpOutboundDate,_tmpInboundDate,_tmpPaxTypes,_tmpBackgroundImageUrl,_tmpFlowType,_tmpOriginAirportCode,_tmpDestinationAirportCode,_tmpSuggestedSearchDataId)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    public override fun observeSuggestedSearchesByKey(key: Long): Flow<List<SuggestedSearchData>> {
        val _sql: String = "SELECT * FROM SuggestedSearchData WHERE suggestedSearchDataId = ?"
        return createFlow(__db, false, arrayOf("SuggestedSearchData")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, key)
                val _columnIndexOfSearchType: Int = getColumnIndexOrThrow(_stmt, "searchType")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfCabinClassCode: Int = getColumnIndexOrThrow(_stmt, "cabinClass")
                val _columnIndexOfOutboundDate: Int = getColumnIndexOrThrow(_stmt, "outboundDate")
                val _columnIndexOfInboundDate: Int = getColumnIndexOrThrow(_stmt, "inboundDate")
                val _columnIndexOfPaxTypes: Int = getColumnIndexOrThrow(_stmt, "paxTypes")
                val _columnIndexOfBackgroundImageUrl: Int = getColumnIndexOrThrow(_stmt, "backgroundImageUrl")
                val _columnIndexOfFlowType: Int = getColumnIndexOrThrow(_stmt, "flowType")
                val _columnIndexOfOriginAirportCode: Int = getColumnIndexOrThrow(_stmt, "originAirportCode")
                val _columnIndexOfDestinationAirportCode: Int =
                    getColumnIndexOrThrow(_stmt, "destinationAirportCode")
                val _columnIndexOfSuggestedSearchDataId: Int =
                    getColumnIndexOrThrow(_stmt, "suggestedSearchDataId")
                val _result: MutableList<SuggestedSearchData> = mutableListOf()
                while (_stmt.step()) {
                    val _item: SuggestedSearchData
                    val _tmpSearchType: SearchType
                    _tmpSearchType = __SearchType_stringToEnum(_stmt.getText(_columnIndexOfSearchType))
                    val _tmpType: SuggestedSearchType
                    _tmpType = __SuggestedSearchType_stringToEnum(_stmt.getText(_columnIndexOfType))
                    val _tmpCabinClassCode: String?
                    if (_stmt.isNull(_columnIndexOfCabinClassCode)) {
                        _tmpCabinClassCode = null
                    } else {
                        _tmpCabinClassCode = _stmt.getText(_columnIndexOfCabinClassCode)
                    }
                    val _tmpOutboundDate: LocalDate?
                    val _tmp: Long?
                    if (_stmt.isNull(_columnIndexOfOutboundDate)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfOutboundDate)
                    }
                    _tmpOutboundDate = __suggestedSearchTypeConverter.toLocalDate(_tmp)
                    val _tmpInboundDate: LocalDate?
                    val _tmp_1: Long?
                    if (_stmt.isNull(_columnIndexOfInboundDate)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(_columnIndexOfInboundDate)
                    }
                    _tmpInboundDate = __suggestedSearchTypeConverter.toLocalDate(_tmp_1)
                    val _tmpPaxTypes: List<SuggestedSearchPassengerData>
                    val _tmp_2: String?
                    if (_stmt.isNull(_columnIndexOfPaxTypes)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfPaxTypes)
                    }
                    val _tmp_3: List<SuggestedSearchPassengerData>? = _tmp_2?.let {
                        __suggestedSearchTypeConverter.fromStringToListOfSuggestedSearchPassengerData(it)
                    }
                    if (_tmp_3 == null) {
                        error("Expected NON-NULL 'kotlin.collections.List<com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchPassengerData>', but it was NULL.")
                    } else {
                        _tmpPaxTypes = _tmp_3
                    }
                    val _tmpBackgroundImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfBackgroundImageUrl)) {
                        _tmpBackgroundImageUrl = null
                    } else {
                        _tmpBackgroundImageUrl = _stmt.getText(_columnIndexOfBackgroundImageUrl)
                    }
                    val _tmpFlowType: FlowType?
                    if (_stmt.isNull(_columnIndexOfFlowType)) {
                        _tmpFlowType = null
                    } else {
                        _tmpFlowType = __FlowType_stringToEnum(_stmt.getText(_columnIndexOfFlowType))
                    }
                    val _tmpOriginAirportCode: String?
                    if (_stmt.isNull(_columnIndexOfOriginAirportCode)) {
                        _tmpOriginAirportCode = null
                    } else {
                        _tmpOriginAirportCode = _stmt.getText(_columnIndexOfOriginAirportCode)
                    }
                    val _tmpDestinationAirportCode: String?
                    if (_stmt.isNull(_columnIndexOfDestinationAirportCode)) {
                        _tmpDestinationAirportCode = null
                    } else {
                        _tmpDestinationAirportCode = _stmt.getText(_columnIndexOfDestinationAirportCode)
                    }
                    val _tmpSuggestedSearchDataId: Int
                    _tmpSuggestedSearchDataId = _stmt.getLong(_columnIndexOfSuggestedSearchDataId).toInt()
                    _item =
                        SuggestedSearchData(_tmpSearchType,_tmpType,_tmpCabinClassCode,_tmpOutboundDate,_tmpInboundDate,_tmpPaxTypes,_tmpBackgroundImageUrl,_tmpFlowType,_tmpOriginAirportCode,_tmpDestinationAirportCode,_tmpSuggestedSearchDataId)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    private fun __FlowType_enumToString(_value: FlowType): String = when (_value) {
        FlowType.EBT -> "EBT"
        FlowType.ABT -> "ABT"
        FlowType.DOCT -> "DOCT"
        FlowType.SUB -> "SUB"
        FlowType.UM -> "UM"
        FlowType.UM_OPTIONAL -> "UM_OPTIONAL"
    }

    private fun __FlowType_stringToEnum(_value: String): FlowType = when (_value) {
        "EBT" -> FlowType.EBT
        "ABT" -> FlowType.ABT
        "DOCT" -> FlowType.DOCT
        "SUB" -> FlowType.SUB
        "UM" -> FlowType.UM
        "UM_OPTIONAL" -> FlowType.UM_OPTIONAL
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }

    private fun __SearchType_enumToString(_value: SearchType): String = when (_value) {
        SearchType.ONE_WAY -> "ONE_WAY"
        SearchType.RETURN -> "RETURN"
        SearchType.MULTI_CITY -> "MULTI_CITY"
    }

    private fun __SearchType_stringToEnum(_value: String): SearchType = when (_value) {
        "ONE_WAY" -> SearchType.ONE_WAY
        "RETURN" -> SearchType.RETURN
        "MULTI_CITY" -> SearchType.MULTI_CITY
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }

    private fun __SuggestedSearchType_enumToString(_value: SuggestedSearchType): String = when (_value) {
        SuggestedSearchType.FAVORITE -> "FAVORITE"
        SuggestedSearchType.RECENT -> "RECENT"
        SuggestedSearchType.RECOMMENDED -> "RECOMMENDED"
    }

    private fun __SuggestedSearchType_stringToEnum(_value: String): SuggestedSearchType = when (_value) {
        "FAVORITE" -> SuggestedSearchType.FAVORITE
        "RECENT" -> SuggestedSearchType.RECENT
        "RECOMMENDED" -> SuggestedSearchType.RECOMMENDED
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
