/*
 * Stores and reads per-market deal reference data in SQLite through Room, as one parent row in
 * DealsReferenceDataDb plus child rows in three tables (cabin types, trip types, origins) that
 * point back to it through refId. Each insert method writes exactly one table, so child rows must
 * carry the id returned by insertDealsReferenceData as their refId, because the read path matches
 * children to parents only that way. Every public method runs on the shared RoomDatabase through
 * performBlocking. Reading by market runs the parent query, collects parent ids into three
 * LongSparseArray maps, fills those maps with one IN query per child table, and builds a
 * DealsReferenceDataDbRelations from the first parent row. Deleting removes only the parent row by
 * id; this class issues no delete for child rows.
 */
package com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsAvailableCabinTypesDataDb
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsAvailableTripTypesDataDb
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsOriginDataDb
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsReferenceDataDb
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsReferenceDataDbRelations
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
internal class DealsReferenceDataDao_Impl(
  private val __db: RoomDatabase
) : DealsReferenceDataDao {
  /**
   * Writes one parent row; the SQL wraps id in nullif, so an id of 0 is stored as NULL instead of
   * 0, and a constraint conflict aborts the statement with an exception rather than replacing a
   * row.
   */
  private val __insertAdapterOfDealsReferenceDataDb: EntityInsertAdapter<DealsReferenceDataDb>

  /**
   * Writes cabin-type child rows; refId must hold the parent's id for
   * getAllDealsReferenceDataFromDb to attach them to that parent.
   */
  private val __insertAdapterOfDealsAvailableCabinTypesDataDb: EntityInsertAdapter<DealsAvailableCabinTypesDataDb>

  /**
   * Writes trip-type child rows, linked to the parent by refId in the same way as the cabin types.
   */
  private val __insertAdapterOfDealsAvailableTripTypesDataDb: EntityInsertAdapter<DealsAvailableTripTypesDataDb>

  /**
   * Writes origin child rows, also linked to the parent by refId.
   */
  private val __insertAdapterOfDealsOriginDataDb: EntityInsertAdapter<DealsOriginDataDb>

  /**
   * Deletes a parent row by matching only entity.id; the other fields of the passed object play no
   * part.
   */
  private val __deleteAdapterOfDealsReferenceDataDb: EntityDeleteOrUpdateAdapter<DealsReferenceDataDb>
  /**
   * Builds each adapter once per DAO instance. Every bind fills the ? placeholders of its SQL in
   * the listed column order, starting at index 1, so adding a column means changing the SQL and
   * every later bind index together.
   */
  init {
    this.__insertAdapterOfDealsReferenceDataDb = object : EntityInsertAdapter<DealsReferenceDataDb>() {
      // OR ABORT: a UNIQUE or primary key conflict makes the statement fail and throw, and the
      // existing row stays as it was.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `DealsReferenceDataDb` (`id`,`market`,`dealOriginType`,`dealOriginCode`,`dealOriginLabel`,`defaultCabinCode`,`defaultCabinLabel`,`defaultTripTypeCode`,`defaultTripTypeLabel`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DealsReferenceDataDb) {
        // Bound into nullif(?, 0): an id of 0 becomes NULL, while an id of 42 is written as 42 and
        // aborts if a row with id 42 already exists.
        statement.bindLong(1, entity.id)
        val _tmpMarket: String? = entity.market
        // bindText accepts only non-null text, so each nullable string is checked first and null
        // goes through bindNull; every String? field below follows the same pattern.
        if (_tmpMarket == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpMarket)
        }
        val _tmpDealOriginType: String? = entity.dealOriginType
        if (_tmpDealOriginType == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpDealOriginType)
        }
        val _tmpDealOriginCode: String? = entity.dealOriginCode
        if (_tmpDealOriginCode == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDealOriginCode)
        }
        val _tmpDealOriginLabel: String? = entity.dealOriginLabel
        if (_tmpDealOriginLabel == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDealOriginLabel)
        }
        val _tmpDefaultCabinCode: String? = entity.defaultCabinCode
        if (_tmpDefaultCabinCode == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDefaultCabinCode)
        }
        val _tmpDefaultCabinLabel: String? = entity.defaultCabinLabel
        if (_tmpDefaultCabinLabel == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDefaultCabinLabel)
        }
        val _tmpDefaultTripTypeCode: String? = entity.defaultTripTypeCode
        if (_tmpDefaultTripTypeCode == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpDefaultTripTypeCode)
        }
        val _tmpDefaultTripTypeLabel: String? = entity.defaultTripTypeLabel
        if (_tmpDefaultTripTypeLabel == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpDefaultTripTypeLabel)
        }
        // date is a non-null Long, so it needs no null check and fills the tenth and last
        // placeholder.
        statement.bindLong(10, entity.date)
      }
    }
    this.__insertAdapterOfDealsAvailableCabinTypesDataDb = object : EntityInsertAdapter<DealsAvailableCabinTypesDataDb>() {
      // Same nullif rule on id, but refId is bound exactly as given, with no nullif, so it must
      // already be the parent's real id.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `DealsAvailableCabinTypesDataDb` (`id`,`refId`,`code`,`label`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DealsAvailableCabinTypesDataDb) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.refId)
        val _tmpCode: String? = entity.code
        if (_tmpCode == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCode)
        }
        val _tmpLabel: String? = entity.label
        if (_tmpLabel == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLabel)
        }
      }
    }
    this.__insertAdapterOfDealsAvailableTripTypesDataDb = object : EntityInsertAdapter<DealsAvailableTripTypesDataDb>() {
      // Same four columns and binding order as the cabin-type adapter, written to the trip-type
      // table.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `DealsAvailableTripTypesDataDb` (`id`,`refId`,`code`,`label`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DealsAvailableTripTypesDataDb) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.refId)
        val _tmpCode: String? = entity.code
        if (_tmpCode == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCode)
        }
        val _tmpLabel: String? = entity.label
        if (_tmpLabel == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLabel)
        }
      }
    }
    this.__insertAdapterOfDealsOriginDataDb = object : EntityInsertAdapter<DealsOriginDataDb>() {
      // Origins carry two extra text columns, type and selectedItemLabel, so this statement has
      // six placeholders instead of four.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `DealsOriginDataDb` (`id`,`refId`,`code`,`type`,`label`,`selectedItemLabel`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DealsOriginDataDb) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.refId)
        val _tmpCode: String? = entity.code
        if (_tmpCode == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCode)
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpType)
        }
        val _tmpLabel: String? = entity.label
        if (_tmpLabel == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpLabel)
        }
        val _tmpSelectedItemLabel: String? = entity.selectedItemLabel
        if (_tmpSelectedItemLabel == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpSelectedItemLabel)
        }
      }
    }
    this.__deleteAdapterOfDealsReferenceDataDb = object : EntityDeleteOrUpdateAdapter<DealsReferenceDataDb>() {
      // Matches only the primary key; deleting an entity whose id is not in the table removes
      // nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `DealsReferenceDataDb` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DealsReferenceDataDb) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * isReadOnly false and inTransaction true: runs on a writable connection inside a transaction
   * and returns the SQLite row id of the inserted row, which child rows need as their refId.
   */
  public override fun insertDealsReferenceData(obj: DealsReferenceDataDb): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfDealsReferenceDataDb.insertAndReturnId(_connection, obj)
    _result
  }

  /**
   * Inserts the whole list inside one transaction and returns the row ids in list order, so a list
   * of 3 gives an array of 3 ids and an empty list gives an empty array. If one row aborts, the
   * exception escapes and the transaction does not commit, so no row of that list is kept.
   */
  public override fun insertDealsCabinsReferenceList(list: List<DealsAvailableCabinTypesDataDb>): Array<Long> = performBlocking(__db, false, true) { _connection ->
    val _result: Array<Long> = __insertAdapterOfDealsAvailableCabinTypesDataDb.insertAndReturnIdsArrayBox(_connection, list)
    _result
  }

  /**
   * Same contract as insertDealsCabinsReferenceList, for trip-type rows.
   */
  public override fun insertDealsTripTypesReferenceList(list: List<DealsAvailableTripTypesDataDb>): Array<Long> = performBlocking(__db, false, true) { _connection ->
    val _result: Array<Long> = __insertAdapterOfDealsAvailableTripTypesDataDb.insertAndReturnIdsArrayBox(_connection, list)
    _result
  }

  /**
   * Same contract as insertDealsCabinsReferenceList, for origin rows.
   */
  public override fun insertDealsOriginList(list: List<DealsOriginDataDb>): Array<Long> = performBlocking(__db, false, true) { _connection ->
    val _result: Array<Long> = __insertAdapterOfDealsOriginDataDb.insertAndReturnIdsArrayBox(_connection, list)
    _result
  }

  /**
   * Runs in a writable transaction; the count of deleted rows that handle produces is discarded,
   * so the caller cannot tell whether a row matched.
   */
  public override fun deleteDealsReferenceData(obj: DealsReferenceDataDb): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfDealsReferenceDataDb.handle(_connection, obj)
  }

  /**
   * Read-only but inside a transaction, so the parent query and the three child queries all see
   * one consistent state of the tables.
   */
  public override fun getAllDealsReferenceDataFromDb(market: String): DealsReferenceDataDbRelations? = performBlocking(__db, true, true) { _connection ->
    val _sql: String = "SELECT * FROM DealsReferenceDataDb WHERE market = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, market)
      // getColumnIndexOrThrow fails before any row is read if SELECT * lacks a column the entity
      // needs.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfMarket: Int = getColumnIndexOrThrow(_stmt, "market")
      val _columnIndexOfDealOriginType: Int = getColumnIndexOrThrow(_stmt, "dealOriginType")
      val _columnIndexOfDealOriginCode: Int = getColumnIndexOrThrow(_stmt, "dealOriginCode")
      val _columnIndexOfDealOriginLabel: Int = getColumnIndexOrThrow(_stmt, "dealOriginLabel")
      val _columnIndexOfDefaultCabinCode: Int = getColumnIndexOrThrow(_stmt, "defaultCabinCode")
      val _columnIndexOfDefaultCabinLabel: Int = getColumnIndexOrThrow(_stmt, "defaultCabinLabel")
      val _columnIndexOfDefaultTripTypeCode: Int = getColumnIndexOrThrow(_stmt, "defaultTripTypeCode")
      val _columnIndexOfDefaultTripTypeLabel: Int = getColumnIndexOrThrow(_stmt, "defaultTripTypeLabel")
      val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
      // Keyed by parent id. The matching __fetchRelationship method fills each value list, and the
      // same list object is then handed into the result.
      val _collectionAvailableCabinTypes: LongSparseArray<MutableList<DealsAvailableCabinTypesDataDb>> =  LongSparseArray<MutableList<DealsAvailableCabinTypesDataDb>>()
      val _collectionAvailableTripTypes: LongSparseArray<MutableList<DealsAvailableTripTypesDataDb>> =  LongSparseArray<MutableList<DealsAvailableTripTypesDataDb>>()
      val _collectionDealOrigin: LongSparseArray<MutableList<DealsOriginDataDb>> =  LongSparseArray<MutableList<DealsOriginDataDb>>()
      // First pass only collects parent ids and puts an empty list under each one, so a parent
      // with no children still ends up with an empty list, never null; a repeated id keeps its
      // first list.
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
        if (!_collectionAvailableCabinTypes.containsKey(_tmpKey)) {
          _collectionAvailableCabinTypes.put(_tmpKey, mutableListOf<DealsAvailableCabinTypesDataDb>())
        }
        val _tmpKey_1: Long = _stmt.getLong(_columnIndexOfId)
        if (!_collectionAvailableTripTypes.containsKey(_tmpKey_1)) {
          _collectionAvailableTripTypes.put(_tmpKey_1, mutableListOf<DealsAvailableTripTypesDataDb>())
        }
        val _tmpKey_2: Long = _stmt.getLong(_columnIndexOfId)
        if (!_collectionDealOrigin.containsKey(_tmpKey_2)) {
          _collectionDealOrigin.put(_tmpKey_2, mutableListOf<DealsOriginDataDb>())
        }
      }
      // Rewinds the statement to its first row and keeps the bound market, so it can be stepped a
      // second time after the child queries have run on the same connection.
      _stmt.reset()
      // Each call runs one query for all collected ids at once, instead of one query per parent
      // row.
      __fetchRelationshipDealsAvailableCabinTypesDataDbAscomGarnerenMobileAndroidTravelapiOffersInternalDbReferencedataDealsModelDealsAvailableCabinTypesDataDb(_connection, _collectionAvailableCabinTypes)
      __fetchRelationshipDealsAvailableTripTypesDataDbAscomGarnerenMobileAndroidTravelapiOffersInternalDbReferencedataDealsModelDealsAvailableTripTypesDataDb(_connection, _collectionAvailableTripTypes)
      __fetchRelationshipDealsOriginDataDbAscomGarnerenMobileAndroidTravelapiOffersInternalDbReferencedataDealsModelDealsOriginDataDb(_connection, _collectionDealOrigin)
      val _result: DealsReferenceDataDbRelations?
      // Only the first matching row becomes the result, even when several rows share the market.
      // An empty result gives null.
      if (_stmt.step()) {
        val _item: DealsReferenceDataDb
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpMarket: String?
        if (_stmt.isNull(_columnIndexOfMarket)) {
          _tmpMarket = null
        } else {
          _tmpMarket = _stmt.getText(_columnIndexOfMarket)
        }
        val _tmpDealOriginType: String?
        if (_stmt.isNull(_columnIndexOfDealOriginType)) {
          _tmpDealOriginType = null
        } else {
          _tmpDealOriginType = _stmt.getText(_columnIndexOfDealOriginType)
        }
        val _tmpDealOriginCode: String?
        if (_stmt.isNull(_columnIndexOfDealOriginCode)) {
          _tmpDealOriginCode = null
        } else {
          _tmpDealOriginCode = _stmt.getText(_columnIndexOfDealOriginCode)
        }
        val _tmpDealOriginLabel: String?
        if (_stmt.isNull(_columnIndexOfDealOriginLabel)) {
          _tmpDealOriginLabel = null
        } else {
          _tmpDealOriginLabel = _stmt.getText(_columnIndexOfDealOriginLabel)
        }
        val _tmpDefaultCabinCode: String?
        if (_stmt.isNull(_columnIndexOfDefaultCabinCode)) {
          _tmpDefaultCabinCode = null
        } else {
          _tmpDefaultCabinCode = _stmt.getText(_columnIndexOfDefaultCabinCode)
        }
        val _tmpDefaultCabinLabel: String?
        if (_stmt.isNull(_columnIndexOfDefaultCabinLabel)) {
          _tmpDefaultCabinLabel = null
        } else {
          _tmpDefaultCabinLabel = _stmt.getText(_columnIndexOfDefaultCabinLabel)
        }
        val _tmpDefaultTripTypeCode: String?
        if (_stmt.isNull(_columnIndexOfDefaultTripTypeCode)) {
          _tmpDefaultTripTypeCode = null
        } else {
          _tmpDefaultTripTypeCode = _stmt.getText(_columnIndexOfDefaultTripTypeCode)
        }
        val _tmpDefaultTripTypeLabel: String?
        if (_stmt.isNull(_columnIndexOfDefaultTripTypeLabel)) {
          _tmpDefaultTripTypeLabel = null
        } else {
          _tmpDefaultTripTypeLabel = _stmt.getText(_columnIndexOfDefaultTripTypeLabel)
        }
        val _tmpDate: Long
        _tmpDate = _stmt.getLong(_columnIndexOfDate)
        // Arguments follow the DealsReferenceDataDb constructor order: id, market, the three
        // dealOrigin fields, the two defaultCabin fields, the two defaultTripType fields, then
        // date.
        _item = DealsReferenceDataDb(_tmpId,_tmpMarket,_tmpDealOriginType,_tmpDealOriginCode,_tmpDealOriginLabel,_tmpDefaultCabinCode,_tmpDefaultCabinLabel,_tmpDefaultTripTypeCode,_tmpDefaultTripTypeLabel,_tmpDate)
        val _tmpDealsAvailableCabinTypesCollection: MutableList<DealsAvailableCabinTypesDataDb>
        val _tmpKey_3: Long = _stmt.getLong(_columnIndexOfId)
        // The first pass put a list under every id this statement returns, so checkNotNull would
        // fail only if the second pass read an id the first pass did not.
        _tmpDealsAvailableCabinTypesCollection = checkNotNull(_collectionAvailableCabinTypes.get(_tmpKey_3)) { "Required value was null." }
        val _tmpDealsAvailableTripTypesCollection: MutableList<DealsAvailableTripTypesDataDb>
        val _tmpKey_4: Long = _stmt.getLong(_columnIndexOfId)
        _tmpDealsAvailableTripTypesCollection = checkNotNull(_collectionAvailableTripTypes.get(_tmpKey_4)) { "Required value was null." }
        val _tmpDealOriginDbCollection: MutableList<DealsOriginDataDb>
        val _tmpKey_5: Long = _stmt.getLong(_columnIndexOfId)
        _tmpDealOriginDbCollection = checkNotNull(_collectionDealOrigin.get(_tmpKey_5)) { "Required value was null." }
        // The child lists are the same mutable lists held in the maps, already filled by the fetch
        // calls above.
        _result = DealsReferenceDataDbRelations(_item,_tmpDealsAvailableCabinTypesCollection,_tmpDealsAvailableTripTypesCollection,_tmpDealOriginDbCollection)
      } else {
        _result = null
      }
      _result
    } finally {
      // Runs in finally, so the statement is released even when a column lookup or a child fetch
      // throws.
      _stmt.close()
    }
  }

  /**
   * Adds to each list in _map the cabin-type rows whose refId equals that list's key, reading the
   * child rows over the caller's connection.
   */
  private fun __fetchRelationshipDealsAvailableCabinTypesDataDbAscomGarnerenMobileAndroidTravelapiOffersInternalDbReferencedataDealsModelDealsAvailableCabinTypesDataDb(connection: SQLiteConnection, _map: LongSparseArray<MutableList<DealsAvailableCabinTypesDataDb>>) {
    // With no parent rows there is nothing to attach, so no query runs and the map stays empty.
    if (_map.isEmpty()) {
      return
    }
    // Too many keys for one query's bind arguments: fetch in batches
    if (_map.size() > 999) {
      // Each smaller map re-enters this method, where it stays within the size limit and takes the
      // query path below.
      recursiveFetchLongSparseArray<MutableList<DealsAvailableCabinTypesDataDb>>(_map, true) { map ->
        __fetchRelationshipDealsAvailableCabinTypesDataDbAscomGarnerenMobileAndroidTravelapiOffersInternalDbReferencedataDealsModelDealsAvailableCabinTypesDataDb(connection, map)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`refId`,`code`,`label` FROM `DealsAvailableCabinTypesDataDb` WHERE `refId` IN (")
    val _inputSize: Int = _map.size()
    // Adds one ? per key. For keys 5, 9 and 12 the SQL ends with IN (?,?,?), and the loop below
    // binds 5, 9 and 12 in that order because LongSparseArray keeps its keys sorted ascending.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // refId links each child row to its parent's list; if the result has no such column the
      // method returns with every list left empty, and finally still closes the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "refId")
      if (_itemKeyIndex == -1) {
        return
      }
      // These fixed indices follow the order of the explicit SELECT column list, so reordering
      // that list means updating them too.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfRefId: Int = 1
      val _columnIndexOfCode: Int = 2
      val _columnIndexOfLabel: Int = 3
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        // A row goes only into the list of its own refId; a row whose refId has no list in the map
        // is skipped.
        val _tmpRelation: MutableList<DealsAvailableCabinTypesDataDb>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: DealsAvailableCabinTypesDataDb
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpRefId: Long
          _tmpRefId = _stmt.getLong(_columnIndexOfRefId)
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          // Constructor order is id, refId, code, label, matching the column indices above.
          _item_1 = DealsAvailableCabinTypesDataDb(_tmpId,_tmpRefId,_tmpCode,_tmpLabel)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same steps as the cabin-type fetcher, but fills the trip-type lists from
   * DealsAvailableTripTypesDataDb.
   */
  private fun __fetchRelationshipDealsAvailableTripTypesDataDbAscomGarnerenMobileAndroidTravelapiOffersInternalDbReferencedataDealsModelDealsAvailableTripTypesDataDb(connection: SQLiteConnection, _map: LongSparseArray<MutableList<DealsAvailableTripTypesDataDb>>) {
    if (_map.isEmpty()) {
      return
    }
    // Too many keys for one query's bind arguments: fetch in batches
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray<MutableList<DealsAvailableTripTypesDataDb>>(_map, true) { map ->
        __fetchRelationshipDealsAvailableTripTypesDataDbAscomGarnerenMobileAndroidTravelapiOffersInternalDbReferencedataDealsModelDealsAvailableTripTypesDataDb(connection, map)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`refId`,`code`,`label` FROM `DealsAvailableTripTypesDataDb` WHERE `refId` IN (")
    val _inputSize: Int = _map.size()
    // One placeholder per parent id, bound in the map's ascending key order.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // Without a refId column no row can be matched to a parent, so the method returns and leaves
      // the lists empty.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "refId")
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed indices follow the four-column SELECT above.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfRefId: Int = 1
      val _columnIndexOfCode: Int = 2
      val _columnIndexOfLabel: Int = 3
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: MutableList<DealsAvailableTripTypesDataDb>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: DealsAvailableTripTypesDataDb
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpRefId: Long
          _tmpRefId = _stmt.getLong(_columnIndexOfRefId)
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          // Constructor order is id, refId, code, label.
          _item_1 = DealsAvailableTripTypesDataDb(_tmpId,_tmpRefId,_tmpCode,_tmpLabel)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same steps as the other two fetchers, but for origin rows, which have six columns instead of
   * four.
   */
  private fun __fetchRelationshipDealsOriginDataDbAscomGarnerenMobileAndroidTravelapiOffersInternalDbReferencedataDealsModelDealsOriginDataDb(connection: SQLiteConnection, _map: LongSparseArray<MutableList<DealsOriginDataDb>>) {
    if (_map.isEmpty()) {
      return
    }
    // Too many keys for one query's bind arguments: fetch in batches
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray<MutableList<DealsOriginDataDb>>(_map, true) { map ->
        __fetchRelationshipDealsOriginDataDbAscomGarnerenMobileAndroidTravelapiOffersInternalDbReferencedataDealsModelDealsOriginDataDb(connection, map)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`refId`,`code`,`type`,`label`,`selectedItemLabel` FROM `DealsOriginDataDb` WHERE `refId` IN (")
    val _inputSize: Int = _map.size()
    // One placeholder per parent id, bound in ascending key order.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // A missing refId column ends the method early, leaving every origin list empty.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "refId")
      if (_itemKeyIndex == -1) {
        return
      }
      // Indices 0 to 5 follow the six-column SELECT; type sits at 3, so label is at 4 here instead
      // of 3 as in the other child tables.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfRefId: Int = 1
      val _columnIndexOfCode: Int = 2
      val _columnIndexOfType: Int = 3
      val _columnIndexOfLabel: Int = 4
      val _columnIndexOfSelectedItemLabel: Int = 5
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: MutableList<DealsOriginDataDb>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: DealsOriginDataDb
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpRefId: Long
          _tmpRefId = _stmt.getLong(_columnIndexOfRefId)
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          val _tmpSelectedItemLabel: String?
          if (_stmt.isNull(_columnIndexOfSelectedItemLabel)) {
            _tmpSelectedItemLabel = null
          } else {
            _tmpSelectedItemLabel = _stmt.getText(_columnIndexOfSelectedItemLabel)
          }
          // Constructor order is id, refId, code, type, label, selectedItemLabel.
          _item_1 = DealsOriginDataDb(_tmpId,_tmpRefId,_tmpCode,_tmpType,_tmpLabel,_tmpSelectedItemLabel)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      // Runs in finally, so the statement is released even if reading a row throws, as in the
      // other fetchers.
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list: every column this DAO binds or reads is a Long or a String, so it
     * names no type converter classes.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
