/*
 * Maps two SQLite tables, DealsMarket and FeaturedDeal, to and from entity objects for the
 * abstract DealsDao. Reads prepare a SELECT, look up column positions by name and copy each row
 * into a new entity, turning SQL NULL into Kotlin null. Writes bind entity fields by position into
 * INSERT OR REPLACE, DELETE or UPDATE statements. All work runs against the RoomDatabase held in
 * __db, through performSuspending for single statements or performInTransactionSuspending for the
 * three methods whose bodies DealsDao supplies. The isActive column marks the selected market:
 * updateDealsMarketSelection clears it on other markets and getSelectedCityDealMarket reads the
 * first row where it is still 1.
 */
package com.garneren.mobile.android.travelapi.offers.internal.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.entity.DealsMarket
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.entity.FeaturedDeal
import kotlin.reflect.KClass

/**
 * Receives the RoomDatabase whose connections every method here uses; DealsDao gives the method
 * contracts and the bodies run by the three transactional overrides.
 */
public class DealsDao_Impl(
    __db: RoomDatabase,
) : DealsDao() {
    /**
     * Set once in init and never reassigned; each query and insert borrows a connection from this
     * database.
     */
    private val __db: RoomDatabase

    /**
     * Built once in init and reused for each market insert, so the INSERT text and the
     * field-to-slot binding for DealsMarket live in one place.
     */
    private val __insertAdapterOfDealsMarket: EntityInsertAdapter<DealsMarket>

    /**
     * Counterpart of the market adapter for FeaturedDeal rows, used only by
     * insertFeatureDealsSpecificToMarket.
     */
    private val __insertAdapterOfFeaturedDeal: EntityInsertAdapter<FeaturedDeal>

    init {
        // The constructor parameter has the same name as the property, so the this qualifier is
        // what makes the assignment store it in the field.
        this.__db = __db
        // The adapter supplies the SQL text and a bind step; insertAndReturnId prepares that SQL,
        // calls bind with the entity and runs the statement.
        __insertAdapterOfDealsMarket = object : EntityInsertAdapter<DealsMarket>() {
            // OR REPLACE means a row that clashes on a unique or primary key is deleted and the
            // new one inserted in its place. nullif(?, 0) turns an id of 0 into NULL, which lets
            // an INTEGER PRIMARY KEY column take a fresh rowid; for example id 0 yields a new row,
            // while id 7 overwrites whatever row already has id 7.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `DealsMarket` (`id`,`marketCode`,`marketName`,`currency`,`disclaimerText`,`downloadDate`,`dealOriginType`,`isActive`,`market`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

            // Slot numbers 1 to 9 follow the column list in createQuery, so adding, removing or
            // reordering a column means changing both the SQL and these indices together.
            protected override fun bind(statement: SQLiteStatement, entity: DealsMarket) {
                // The raw id goes in unchanged; the nullif in the SQL, not Kotlin code, decides
                // whether it becomes NULL.
                statement.bindLong(1, entity.id)
                val _tmpMarketCode: String? = entity.marketCode
                // A null field is bound as SQL NULL explicitly, which the readers below map back
                // to null via isNull, so the value survives a save-and-load round trip.
                if (_tmpMarketCode == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpMarketCode)
                }
                val _tmpMarketName: String? = entity.marketName
                if (_tmpMarketName == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpMarketName)
                }
                val _tmpCurrency: String? = entity.currency
                if (_tmpCurrency == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpCurrency)
                }
                val _tmpDisclaimerText: String? = entity.disclaimerText
                if (_tmpDisclaimerText == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpDisclaimerText)
                }
                // downloadDate is a non-null Long, so it is bound directly with no null branch;
                // readers take it back with getLong and no isNull check.
                statement.bindLong(6, entity.downloadDate)
                val _tmpDealOriginType: String? = entity.dealOriginType
                if (_tmpDealOriginType == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpDealOriginType)
                }
                // isActive is an Int widened to Long for the integer binding, so 1 is stored as 1;
                // the readers narrow it back with toInt, and the selection queries compare it
                // against 0 and 1.
                statement.bindLong(8, entity.isActive.toLong())
                val _tmpMarket: String? = entity.market
                if (_tmpMarket == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpMarket)
                }
            }
        }
        // Same pattern for FeaturedDeal, with 21 slots instead of 9.
        __insertAdapterOfFeaturedDeal = object : EntityInsertAdapter<FeaturedDeal>() {
            // Here id and marketId sit last, at slots 20 and 21, unlike DealsMarket where id comes
            // first; nullif wraps only slot 20, so a marketId of 0 is stored as 0 while an id of 0
            // becomes NULL.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `FeaturedDeal` (`tripTypeCode`,`tripTypeLabel`,`cabinClassCode`,`cabinClassLabel`,`departureDate`,`returnDate`,`originIataLocation`,`destinationIataCode`,`destinationIataLabel`,`countryCode`,`countryLabel`,`fareType`,`bookingDateInterval`,`imagePath`,`bestPrice`,`minimumDuration`,`minimumDurationUnit`,`maximumDuration`,`maximumDurationUnit`,`id`,`marketId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)"

            // Each nullable field takes either bindNull or the typed bind for its slot; strings go
            // as text, dates and the interval as integers, price as a double.
            protected override fun bind(statement: SQLiteStatement, entity: FeaturedDeal) {
                val _tmpTripTypeCode: String? = entity.tripTypeCode
                if (_tmpTripTypeCode == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindText(1, _tmpTripTypeCode)
                }
                val _tmpTripTypeLabel: String? = entity.tripTypeLabel
                if (_tmpTripTypeLabel == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpTripTypeLabel)
                }
                val _tmpCabinClassCode: String? = entity.cabinClassCode
                if (_tmpCabinClassCode == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpCabinClassCode)
                }
                val _tmpCabinClassLabel: String? = entity.cabinClassLabel
                if (_tmpCabinClassLabel == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpCabinClassLabel)
                }
                // Dates are nullable Longs here, so unlike downloadDate in the market table they
                // need the null branch and may come back as null.
                val _tmpDepartureDate: Long? = entity.departureDate
                if (_tmpDepartureDate == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpDepartureDate)
                }
                val _tmpReturnDate: Long? = entity.returnDate
                if (_tmpReturnDate == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, _tmpReturnDate)
                }
                val _tmpOriginIataLocation: String? = entity.originIataLocation
                if (_tmpOriginIataLocation == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpOriginIataLocation)
                }
                val _tmpDestinationIataCode: String? = entity.destinationIataCode
                if (_tmpDestinationIataCode == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpDestinationIataCode)
                }
                val _tmpDestinationIataLabel: String? = entity.destinationIataLabel
                if (_tmpDestinationIataLabel == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpDestinationIataLabel)
                }
                val _tmpCountryCode: String? = entity.countryCode
                if (_tmpCountryCode == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmpCountryCode)
                }
                val _tmpCountryLabel: String? = entity.countryLabel
                if (_tmpCountryLabel == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpCountryLabel)
                }
                val _tmpFareType: String? = entity.fareType
                if (_tmpFareType == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, _tmpFareType)
                }
                // The booking interval is a nullable Long bound as an integer, read back with
                // isNull then getLong.
                val _tmpBookingDateInterval: Long? = entity.bookingDateInterval
                if (_tmpBookingDateInterval == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindLong(13, _tmpBookingDateInterval)
                }
                val _tmpImagePath: String? = entity.imagePath
                if (_tmpImagePath == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, _tmpImagePath)
                }
                // bestPrice is bound with bindDouble, so it is stored as a REAL and read back with
                // getDouble.
                val _tmpBestPrice: Double? = entity.bestPrice
                if (_tmpBestPrice == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindDouble(15, _tmpBestPrice)
                }
                // Durations are nullable Ints widened to Long for binding; e.g. a minimum of 3 is
                // stored as the integer 3 next to its unit text in slot 17.
                val _tmpMinimumDuration: Int? = entity.minimumDuration
                if (_tmpMinimumDuration == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindLong(16, _tmpMinimumDuration.toLong())
                }
                val _tmpMinimumDurationUnit: String? = entity.minimumDurationUnit
                if (_tmpMinimumDurationUnit == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindText(17, _tmpMinimumDurationUnit)
                }
                val _tmpMaximumDuration: Int? = entity.maximumDuration
                if (_tmpMaximumDuration == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindLong(18, _tmpMaximumDuration.toLong())
                }
                val _tmpMaximumDurationUnit: String? = entity.maximumDurationUnit
                if (_tmpMaximumDurationUnit == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindText(19, _tmpMaximumDurationUnit)
                }
                // Non-null id; with nullif in the SQL an entity still holding the default 0 gets a
                // database-assigned id instead of 0.
                statement.bindLong(20, entity.id)
                // marketId is bound as is, linking the deal to a market row; the loaders below
                // filter on this column.
                statement.bindLong(21, entity.marketId)
            }
        }
    }

    /**
     * Runs the body DealsDao provides inside one transaction, so any writes it makes commit
     * together or, if it throws, roll back together.
     */
    public override suspend fun deleteFeatureDealsSpecificToMarket(dealsMarket: DealsMarket?): Unit =
        performInTransactionSuspending(__db) {
            super.deleteFeatureDealsSpecificToMarket(dealsMarket)
        }

    /**
     * Wraps the inherited body in a transaction so every read it makes sees the same committed
     * state of both tables, with no other write landing between them.
     */
    public override suspend fun loadAllFeaturedDeals(market: String?): DealsMarket? =
        performInTransactionSuspending(__db) {
            super.loadAllFeaturedDeals(market)
        }

    /**
     * Transactional wrapper around the inherited save logic; a throw part way through leaves
     * neither table partly updated.
     */
    public override suspend fun saveMarketDealsData(dealsMarket: DealsMarket): Unit =
        performInTransactionSuspending(__db) {
            super.saveMarketDealsData(dealsMarket)
        }

    /**
     * Deletes the market row with the given id; an id that matches no row deletes nothing and
     * raises no error.
     */
    public override suspend fun deleteDealsMarket(id: Long) {
        // The flags passed to performSuspending mean not read-only and in a transaction, which a
        // write statement needs.
        val _status: Unit = performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM DealsMarket WHERE id = ?")
            try {
                var _argIndex: Int = 1
                // Slot 1 is the only placeholder in the DELETE, matched to the id parameter.
                _stmt.bindLong(_argIndex, id)
                // A single step runs the statement to completion, since a DELETE returns no rows
                // to iterate.
                _stmt.step()
            } finally {
                // Closing in finally releases the statement even if binding or stepping throws.
                _stmt.close()
            }
        }
        // The lambda yields Unit, so this returns nothing useful and only its completion signals
        // the delete ran.
        return _status
    }

    /**
     * Returns the rowid the adapter reports for the inserted row; with OR REPLACE an existing id
     * is overwritten and the returned id is that same id.
     */
    public override suspend fun insertDealsMarket(market: DealsMarket): Long {
        // Write on a non-read-only connection inside a transaction, so a failed insert leaves no
        // partial row.
        val _result: Long = performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfDealsMarket.insertAndReturnId(_connection, market)
        }
        return _result
    }

    /**
     * Returns every market row; an empty table gives an empty list, and without ORDER BY the row
     * order is whatever SQLite yields.
     */
    public override suspend fun getAllDealsMarket(): List<DealsMarket> {
        // Read-only and in a transaction, as the true, true flags request.
        val _result: List<DealsMarket> = performSuspending(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM DealsMarket")
            try {
                // Positions are found by name because SELECT * returns columns in table order;
                // getColumnIndexOrThrow fails fast if a column the mapping needs is absent from
                // the result.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfMarketCode: Int = getColumnIndexOrThrow(_stmt, "marketCode")
                val _columnIndexOfMarketName: Int = getColumnIndexOrThrow(_stmt, "marketName")
                val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
                val _columnIndexOfDisclaimerText: Int =
                    getColumnIndexOrThrow(_stmt, "disclaimerText")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                val _columnIndexOfDealOriginType: Int =
                    getColumnIndexOrThrow(_stmt, "dealOriginType")
                val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
                val _columnIndexOfMarket: Int = getColumnIndexOrThrow(_stmt, "market")
                // Filled one entity per row by the loop below and returned as is.
                val _result: MutableList<DealsMarket> = mutableListOf<DealsMarket>()
                // step advances to the next row and returns false once rows run out, so an empty
                // result skips the loop entirely.
                while (_stmt.step()) {
                    val _item: DealsMarket
                    val _tmpId: Long
                    // id is read without an isNull check since DealsMarket takes a non-null Long.
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    // Each nullable text column is tested with isNull first, so SQL NULL gives
                    // Kotlin null rather than text.
                    val _tmpMarketCode: String?
                    if (_stmt.isNull(_columnIndexOfMarketCode)) {
                        _tmpMarketCode = null
                    } else {
                        _tmpMarketCode = _stmt.getText(_columnIndexOfMarketCode)
                    }
                    val _tmpMarketName: String?
                    if (_stmt.isNull(_columnIndexOfMarketName)) {
                        _tmpMarketName = null
                    } else {
                        _tmpMarketName = _stmt.getText(_columnIndexOfMarketName)
                    }
                    val _tmpCurrency: String?
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
                    }
                    val _tmpDisclaimerText: String?
                    if (_stmt.isNull(_columnIndexOfDisclaimerText)) {
                        _tmpDisclaimerText = null
                    } else {
                        _tmpDisclaimerText = _stmt.getText(_columnIndexOfDisclaimerText)
                    }
                    val _tmpDownloadDate: Long
                    _tmpDownloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                    val _tmpDealOriginType: String?
                    if (_stmt.isNull(_columnIndexOfDealOriginType)) {
                        _tmpDealOriginType = null
                    } else {
                        _tmpDealOriginType = _stmt.getText(_columnIndexOfDealOriginType)
                    }
                    val _tmpIsActive: Int
                    // Stored integer narrowed back to Int with toInt, mirroring the widening in
                    // the insert adapter's bind.
                    _tmpIsActive = _stmt.getLong(_columnIndexOfIsActive).toInt()
                    val _tmpMarket: String?
                    if (_stmt.isNull(_columnIndexOfMarket)) {
                        _tmpMarket = null
                    } else {
                        _tmpMarket = _stmt.getText(_columnIndexOfMarket)
                    }
                    // Constructor arguments are positional, so their order here must match the
                    // DealsMarket constructor, not the column order of the query.
                    _item =
                        DealsMarket(_tmpId,_tmpMarketCode,_tmpMarketName,_tmpCurrency,_tmpDisclaimerText,_tmpDownloadDate,_tmpDealOriginType,_tmpIsActive,_tmpMarket)
                    _result.add(_item)
                }
                // The list is the lambda's last expression and so becomes the value
                // performSuspending returns.
                _result
            } finally {
                // Released in finally so a throw from any getter still closes the statement.
                _stmt.close()
            }
        }
        return _result
    }

    /**
     * Returns the first market whose marketCode equals the argument, or null if none match; a null
     * argument is bound as NULL, and since marketCode = NULL is never true in SQL it always yields
     * null.
     */
    public override suspend fun getDealsMarket(marketCode: String?): DealsMarket? {
        val _result: DealsMarket? = performSuspending(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement =
                _connection.prepare("SELECT * FROM DealsMarket WHERE marketCode = ?")
            try {
                var _argIndex: Int = 1
                // A null code is bound as SQL NULL rather than skipped, keeping the single
                // placeholder filled.
                if (marketCode == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindText(_argIndex, marketCode)
                }
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfMarketCode: Int = getColumnIndexOrThrow(_stmt, "marketCode")
                val _columnIndexOfMarketName: Int = getColumnIndexOrThrow(_stmt, "marketName")
                val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
                val _columnIndexOfDisclaimerText: Int =
                    getColumnIndexOrThrow(_stmt, "disclaimerText")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                val _columnIndexOfDealOriginType: Int =
                    getColumnIndexOrThrow(_stmt, "dealOriginType")
                val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
                val _columnIndexOfMarket: Int = getColumnIndexOrThrow(_stmt, "market")
                // step is called once, so only the first matching row is mapped; other rows with
                // the same code are ignored.
                val _result: DealsMarket?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpMarketCode: String?
                    if (_stmt.isNull(_columnIndexOfMarketCode)) {
                        _tmpMarketCode = null
                    } else {
                        _tmpMarketCode = _stmt.getText(_columnIndexOfMarketCode)
                    }
                    val _tmpMarketName: String?
                    if (_stmt.isNull(_columnIndexOfMarketName)) {
                        _tmpMarketName = null
                    } else {
                        _tmpMarketName = _stmt.getText(_columnIndexOfMarketName)
                    }
                    val _tmpCurrency: String?
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
                    }
                    val _tmpDisclaimerText: String?
                    if (_stmt.isNull(_columnIndexOfDisclaimerText)) {
                        _tmpDisclaimerText = null
                    } else {
                        _tmpDisclaimerText = _stmt.getText(_columnIndexOfDisclaimerText)
                    }
                    val _tmpDownloadDate: Long
                    _tmpDownloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                    val _tmpDealOriginType: String?
                    if (_stmt.isNull(_columnIndexOfDealOriginType)) {
                        _tmpDealOriginType = null
                    } else {
                        _tmpDealOriginType = _stmt.getText(_columnIndexOfDealOriginType)
                    }
                    val _tmpIsActive: Int
                    _tmpIsActive = _stmt.getLong(_columnIndexOfIsActive).toInt()
                    val _tmpMarket: String?
                    if (_stmt.isNull(_columnIndexOfMarket)) {
                        _tmpMarket = null
                    } else {
                        _tmpMarket = _stmt.getText(_columnIndexOfMarket)
                    }
                    _result =
                        DealsMarket(_tmpId,_tmpMarketCode,_tmpMarketName,_tmpCurrency,_tmpDisclaimerText,_tmpDownloadDate,_tmpDealOriginType,_tmpIsActive,_tmpMarket)
                } else {
                    // No matching row makes the result null rather than throwing.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
        return _result
    }

    /**
     * Looks up a DealsMarket row whose id column equals the argument; a null argument binds NULL,
     * which matches no row and returns null.
     */
    public override suspend fun getDealMarket(featuredDealId: Long?): DealsMarket? {
        val _result: DealsMarket? = performSuspending(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement =
                _connection.prepare("SELECT * FROM DealsMarket WHERE id = ?")
            try {
                var _argIndex: Int = 1
                if (featuredDealId == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    // The nullable Long is bound as an integer after the null check.
                    _stmt.bindLong(_argIndex, featuredDealId)
                }
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfMarketCode: Int = getColumnIndexOrThrow(_stmt, "marketCode")
                val _columnIndexOfMarketName: Int = getColumnIndexOrThrow(_stmt, "marketName")
                val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
                val _columnIndexOfDisclaimerText: Int =
                    getColumnIndexOrThrow(_stmt, "disclaimerText")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                val _columnIndexOfDealOriginType: Int =
                    getColumnIndexOrThrow(_stmt, "dealOriginType")
                val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
                val _columnIndexOfMarket: Int = getColumnIndexOrThrow(_stmt, "market")
                // Same single-row read as getDealsMarket: one step, first row only, null when
                // empty.
                val _result: DealsMarket?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpMarketCode: String?
                    if (_stmt.isNull(_columnIndexOfMarketCode)) {
                        _tmpMarketCode = null
                    } else {
                        _tmpMarketCode = _stmt.getText(_columnIndexOfMarketCode)
                    }
                    val _tmpMarketName: String?
                    if (_stmt.isNull(_columnIndexOfMarketName)) {
                        _tmpMarketName = null
                    } else {
                        _tmpMarketName = _stmt.getText(_columnIndexOfMarketName)
                    }
                    val _tmpCurrency: String?
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
                    }
                    val _tmpDisclaimerText: String?
                    if (_stmt.isNull(_columnIndexOfDisclaimerText)) {
                        _tmpDisclaimerText = null
                    } else {
                        _tmpDisclaimerText = _stmt.getText(_columnIndexOfDisclaimerText)
                    }
                    val _tmpDownloadDate: Long
                    _tmpDownloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                    val _tmpDealOriginType: String?
                    if (_stmt.isNull(_columnIndexOfDealOriginType)) {
                        _tmpDealOriginType = null
                    } else {
                        _tmpDealOriginType = _stmt.getText(_columnIndexOfDealOriginType)
                    }
                    val _tmpIsActive: Int
                    _tmpIsActive = _stmt.getLong(_columnIndexOfIsActive).toInt()
                    val _tmpMarket: String?
                    if (_stmt.isNull(_columnIndexOfMarket)) {
                        _tmpMarket = null
                    } else {
                        _tmpMarket = _stmt.getText(_columnIndexOfMarket)
                    }
                    _result =
                        DealsMarket(_tmpId,_tmpMarketCode,_tmpMarketName,_tmpCurrency,_tmpDisclaimerText,_tmpDownloadDate,_tmpDealOriginType,_tmpIsActive,_tmpMarket)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
        return _result
    }

    /**
     * Inserts the whole list through one adapter call and returns the new row ids as a boxed Long
     * array, one per deal in list order.
     */
    public override suspend fun insertFeatureDealsSpecificToMarket(featuredDeals: List<FeaturedDeal>): Array<Long> {
        // Write access inside one transaction, so the whole batch commits together.
        val _result: Array<Long> = performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfFeaturedDeal.insertAndReturnIdsArrayBox(_connection, featuredDeals)
        }
        return _result
    }

    /**
     * Sets isActive to 0 on every market whose code differs from the argument; the matching row
     * keeps its current value and is not set to 1. Rows with a NULL marketCode are untouched,
     * since NULL != 'X' is not true. Example: rows A=1, B=1, C=0 with argument A leave A=1, B=0,
     * C=0.
     */
    public override suspend fun updateDealsMarketSelection(marketCode: String) {
        val _status: Unit = performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement =
                _connection.prepare("UPDATE DealsMarket SET isActive = 0 WHERE marketCode != ?")
            try {
                var _argIndex: Int = 1
                // marketCode is non-null in this signature, so it binds straight as text with no
                // null branch.
                _stmt.bindText(_argIndex, marketCode)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
        return _status
    }

    /**
     * Returns the first row with isActive = 1, or null when no market has the flag; if several do,
     * which one comes first is not fixed because the SELECT has no ORDER BY.
     */
    public override suspend fun getSelectedCityDealMarket(): DealsMarket? {
        // Flags true, false: a read-only call that does not open a transaction for its one
        // statement.
        val _result: DealsMarket? = performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement =
                _connection.prepare("SELECT * FROM DealsMarket WHERE isActive = 1")
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfMarketCode: Int = getColumnIndexOrThrow(_stmt, "marketCode")
                val _columnIndexOfMarketName: Int = getColumnIndexOrThrow(_stmt, "marketName")
                val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
                val _columnIndexOfDisclaimerText: Int =
                    getColumnIndexOrThrow(_stmt, "disclaimerText")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                val _columnIndexOfDealOriginType: Int =
                    getColumnIndexOrThrow(_stmt, "dealOriginType")
                val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
                val _columnIndexOfMarket: Int = getColumnIndexOrThrow(_stmt, "market")
                // A single step reads only the first active row; further active rows are never
                // mapped.
                val _result: DealsMarket?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpMarketCode: String?
                    if (_stmt.isNull(_columnIndexOfMarketCode)) {
                        _tmpMarketCode = null
                    } else {
                        _tmpMarketCode = _stmt.getText(_columnIndexOfMarketCode)
                    }
                    val _tmpMarketName: String?
                    if (_stmt.isNull(_columnIndexOfMarketName)) {
                        _tmpMarketName = null
                    } else {
                        _tmpMarketName = _stmt.getText(_columnIndexOfMarketName)
                    }
                    val _tmpCurrency: String?
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
                    }
                    val _tmpDisclaimerText: String?
                    if (_stmt.isNull(_columnIndexOfDisclaimerText)) {
                        _tmpDisclaimerText = null
                    } else {
                        _tmpDisclaimerText = _stmt.getText(_columnIndexOfDisclaimerText)
                    }
                    val _tmpDownloadDate: Long
                    _tmpDownloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                    val _tmpDealOriginType: String?
                    if (_stmt.isNull(_columnIndexOfDealOriginType)) {
                        _tmpDealOriginType = null
                    } else {
                        _tmpDealOriginType = _stmt.getText(_columnIndexOfDealOriginType)
                    }
                    val _tmpIsActive: Int
                    _tmpIsActive = _stmt.getLong(_columnIndexOfIsActive).toInt()
                    val _tmpMarket: String?
                    if (_stmt.isNull(_columnIndexOfMarket)) {
                        _tmpMarket = null
                    } else {
                        _tmpMarket = _stmt.getText(_columnIndexOfMarket)
                    }
                    _result =
                        DealsMarket(_tmpId,_tmpMarketCode,_tmpMarketName,_tmpCurrency,_tmpDisclaimerText,_tmpDownloadDate,_tmpDealOriginType,_tmpIsActive,_tmpMarket)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
        return _result
    }

    /**
     * Returns the deals that belong to market id and go to the given destination code; no match
     * gives an empty list.
     */
    public override suspend fun getFeaturedDealDetail(id: Long, destinationIataCode: String): List<FeaturedDeal> {
        // Read-only and outside a transaction, like getSelectedCityDealMarket.
        val _result: List<FeaturedDeal> = performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement =
                _connection.prepare("SELECT * FROM FeaturedDeal WHERE marketId = ? AND destinationIataCode = ?")
            try {
                // Slot 1 is the marketId placeholder, the first ? in the WHERE clause.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                // Slot 2 is the second ?, the destination code; the order of binds must follow the
                // order of placeholders.
                _argIndex = 2
                _stmt.bindText(_argIndex, destinationIataCode)
                val _columnIndexOfTripTypeCode: Int = getColumnIndexOrThrow(_stmt, "tripTypeCode")
                val _columnIndexOfTripTypeLabel: Int = getColumnIndexOrThrow(_stmt, "tripTypeLabel")
                val _columnIndexOfCabinClassCode: Int =
                    getColumnIndexOrThrow(_stmt, "cabinClassCode")
                val _columnIndexOfCabinClassLabel: Int =
                    getColumnIndexOrThrow(_stmt, "cabinClassLabel")
                val _columnIndexOfDepartureDate: Int = getColumnIndexOrThrow(_stmt, "departureDate")
                val _columnIndexOfReturnDate: Int = getColumnIndexOrThrow(_stmt, "returnDate")
                val _columnIndexOfOriginIataLocation: Int =
                    getColumnIndexOrThrow(_stmt, "originIataLocation")
                val _columnIndexOfDestinationIataCode: Int =
                    getColumnIndexOrThrow(_stmt, "destinationIataCode")
                val _columnIndexOfDestinationIataLabel: Int =
                    getColumnIndexOrThrow(_stmt, "destinationIataLabel")
                val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
                val _columnIndexOfCountryLabel: Int = getColumnIndexOrThrow(_stmt, "countryLabel")
                val _columnIndexOfFareType: Int = getColumnIndexOrThrow(_stmt, "fareType")
                val _columnIndexOfBookingDateInterval: Int =
                    getColumnIndexOrThrow(_stmt, "bookingDateInterval")
                val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "imagePath")
                val _columnIndexOfBestPrice: Int = getColumnIndexOrThrow(_stmt, "bestPrice")
                val _columnIndexOfMinimumDuration: Int =
                    getColumnIndexOrThrow(_stmt, "minimumDuration")
                val _columnIndexOfMinimumDurationUnit: Int =
                    getColumnIndexOrThrow(_stmt, "minimumDurationUnit")
                val _columnIndexOfMaximumDuration: Int =
                    getColumnIndexOrThrow(_stmt, "maximumDuration")
                val _columnIndexOfMaximumDurationUnit: Int =
                    getColumnIndexOrThrow(_stmt, "maximumDurationUnit")
                // id and marketId are looked up too, though they are set on the entity after
                // construction, not passed to it.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfMarketId: Int = getColumnIndexOrThrow(_stmt, "marketId")
                // Collects one FeaturedDeal per row; returned empty when nothing matches.
                val _result: MutableList<FeaturedDeal> = mutableListOf<FeaturedDeal>()
                while (_stmt.step()) {
                    val _item: FeaturedDeal
                    val _tmpTripTypeCode: String?
                    if (_stmt.isNull(_columnIndexOfTripTypeCode)) {
                        _tmpTripTypeCode = null
                    } else {
                        _tmpTripTypeCode = _stmt.getText(_columnIndexOfTripTypeCode)
                    }
                    val _tmpTripTypeLabel: String?
                    if (_stmt.isNull(_columnIndexOfTripTypeLabel)) {
                        _tmpTripTypeLabel = null
                    } else {
                        _tmpTripTypeLabel = _stmt.getText(_columnIndexOfTripTypeLabel)
                    }
                    val _tmpCabinClassCode: String?
                    if (_stmt.isNull(_columnIndexOfCabinClassCode)) {
                        _tmpCabinClassCode = null
                    } else {
                        _tmpCabinClassCode = _stmt.getText(_columnIndexOfCabinClassCode)
                    }
                    val _tmpCabinClassLabel: String?
                    if (_stmt.isNull(_columnIndexOfCabinClassLabel)) {
                        _tmpCabinClassLabel = null
                    } else {
                        _tmpCabinClassLabel = _stmt.getText(_columnIndexOfCabinClassLabel)
                    }
                    // Nullable integer columns use isNull before getLong so a missing date stays
                    // null instead of a number.
                    val _tmpDepartureDate: Long?
                    if (_stmt.isNull(_columnIndexOfDepartureDate)) {
                        _tmpDepartureDate = null
                    } else {
                        _tmpDepartureDate = _stmt.getLong(_columnIndexOfDepartureDate)
                    }
                    val _tmpReturnDate: Long?
                    if (_stmt.isNull(_columnIndexOfReturnDate)) {
                        _tmpReturnDate = null
                    } else {
                        _tmpReturnDate = _stmt.getLong(_columnIndexOfReturnDate)
                    }
                    val _tmpOriginIataLocation: String?
                    if (_stmt.isNull(_columnIndexOfOriginIataLocation)) {
                        _tmpOriginIataLocation = null
                    } else {
                        _tmpOriginIataLocation = _stmt.getText(_columnIndexOfOriginIataLocation)
                    }
                    val _tmpDestinationIataCode: String?
                    if (_stmt.isNull(_columnIndexOfDestinationIataCode)) {
                        _tmpDestinationIataCode = null
                    } else {
                        _tmpDestinationIataCode = _stmt.getText(_columnIndexOfDestinationIataCode)
                    }
                    val _tmpDestinationIataLabel: String?
                    if (_stmt.isNull(_columnIndexOfDestinationIataLabel)) {
                        _tmpDestinationIataLabel = null
                    } else {
                        _tmpDestinationIataLabel = _stmt.getText(_columnIndexOfDestinationIataLabel)
                    }
                    val _tmpCountryCode: String?
                    if (_stmt.isNull(_columnIndexOfCountryCode)) {
                        _tmpCountryCode = null
                    } else {
                        _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
                    }
                    val _tmpCountryLabel: String?
                    if (_stmt.isNull(_columnIndexOfCountryLabel)) {
                        _tmpCountryLabel = null
                    } else {
                        _tmpCountryLabel = _stmt.getText(_columnIndexOfCountryLabel)
                    }
                    val _tmpFareType: String?
                    if (_stmt.isNull(_columnIndexOfFareType)) {
                        _tmpFareType = null
                    } else {
                        _tmpFareType = _stmt.getText(_columnIndexOfFareType)
                    }
                    val _tmpBookingDateInterval: Long?
                    if (_stmt.isNull(_columnIndexOfBookingDateInterval)) {
                        _tmpBookingDateInterval = null
                    } else {
                        _tmpBookingDateInterval = _stmt.getLong(_columnIndexOfBookingDateInterval)
                    }
                    val _tmpImagePath: String?
                    if (_stmt.isNull(_columnIndexOfImagePath)) {
                        _tmpImagePath = null
                    } else {
                        _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
                    }
                    val _tmpBestPrice: Double?
                    if (_stmt.isNull(_columnIndexOfBestPrice)) {
                        _tmpBestPrice = null
                    } else {
                        // bestPrice comes back through getDouble, matching the REAL it was bound
                        // as.
                        _tmpBestPrice = _stmt.getDouble(_columnIndexOfBestPrice)
                    }
                    val _tmpMinimumDuration: Int?
                    if (_stmt.isNull(_columnIndexOfMinimumDuration)) {
                        _tmpMinimumDuration = null
                    } else {
                        // The stored Long is narrowed with toInt, which keeps only the low 32
                        // bits; 5 stays 5, while 4294967297 would become 1.
                        _tmpMinimumDuration = _stmt.getLong(_columnIndexOfMinimumDuration).toInt()
                    }
                    val _tmpMinimumDurationUnit: String?
                    if (_stmt.isNull(_columnIndexOfMinimumDurationUnit)) {
                        _tmpMinimumDurationUnit = null
                    } else {
                        _tmpMinimumDurationUnit = _stmt.getText(_columnIndexOfMinimumDurationUnit)
                    }
                    val _tmpMaximumDuration: Int?
                    if (_stmt.isNull(_columnIndexOfMaximumDuration)) {
                        _tmpMaximumDuration = null
                    } else {
                        _tmpMaximumDuration = _stmt.getLong(_columnIndexOfMaximumDuration).toInt()
                    }
                    val _tmpMaximumDurationUnit: String?
                    if (_stmt.isNull(_columnIndexOfMaximumDurationUnit)) {
                        _tmpMaximumDurationUnit = null
                    } else {
                        _tmpMaximumDurationUnit = _stmt.getText(_columnIndexOfMaximumDurationUnit)
                    }
                    // The constructor takes the 19 descriptive fields in order; id and marketId
                    // are not among its parameters.
                    _item =
                        FeaturedDeal(_tmpTripTypeCode,_tmpTripTypeLabel,_tmpCabinClassCode,_tmpCabinClassLabel,_tmpDepartureDate,_tmpReturnDate,_tmpOriginIataLocation,_tmpDestinationIataCode,_tmpDestinationIataLabel,_tmpCountryCode,_tmpCountryLabel,_tmpFareType,_tmpBookingDateInterval,_tmpImagePath,_tmpBestPrice,_tmpMinimumDuration,_tmpMinimumDurationUnit,_tmpMaximumDuration,_tmpMaximumDurationUnit)
                    // id and marketId are assigned on the new object, then the item is added, so
                    // the list holds fully filled entities.
                    _item.id = _stmt.getLong(_columnIndexOfId)
                    _item.marketId = _stmt.getLong(_columnIndexOfMarketId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
        return _result
    }

    /**
     * Returns every deal whose marketId equals id, mapped field by field in the same way as
     * getFeaturedDealDetail; no match gives an empty list.
     */
    public override suspend fun loadFeaturedDeals(id: Long): List<FeaturedDeal> {
        // Read-only and outside a transaction, as the true, false flags request.
        val _result: List<FeaturedDeal> = performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement =
                _connection.prepare("SELECT * FROM FeaturedDeal WHERE marketId = ?")
            try {
                var _argIndex: Int = 1
                // The one placeholder takes the market id as an integer.
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfTripTypeCode: Int = getColumnIndexOrThrow(_stmt, "tripTypeCode")
                val _columnIndexOfTripTypeLabel: Int = getColumnIndexOrThrow(_stmt, "tripTypeLabel")
                val _columnIndexOfCabinClassCode: Int =
                    getColumnIndexOrThrow(_stmt, "cabinClassCode")
                val _columnIndexOfCabinClassLabel: Int =
                    getColumnIndexOrThrow(_stmt, "cabinClassLabel")
                val _columnIndexOfDepartureDate: Int = getColumnIndexOrThrow(_stmt, "departureDate")
                val _columnIndexOfReturnDate: Int = getColumnIndexOrThrow(_stmt, "returnDate")
                val _columnIndexOfOriginIataLocation: Int =
                    getColumnIndexOrThrow(_stmt, "originIataLocation")
                val _columnIndexOfDestinationIataCode: Int =
                    getColumnIndexOrThrow(_stmt, "destinationIataCode")
                val _columnIndexOfDestinationIataLabel: Int =
                    getColumnIndexOrThrow(_stmt, "destinationIataLabel")
                val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
                val _columnIndexOfCountryLabel: Int = getColumnIndexOrThrow(_stmt, "countryLabel")
                val _columnIndexOfFareType: Int = getColumnIndexOrThrow(_stmt, "fareType")
                val _columnIndexOfBookingDateInterval: Int =
                    getColumnIndexOrThrow(_stmt, "bookingDateInterval")
                val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "imagePath")
                val _columnIndexOfBestPrice: Int = getColumnIndexOrThrow(_stmt, "bestPrice")
                val _columnIndexOfMinimumDuration: Int =
                    getColumnIndexOrThrow(_stmt, "minimumDuration")
                val _columnIndexOfMinimumDurationUnit: Int =
                    getColumnIndexOrThrow(_stmt, "minimumDurationUnit")
                val _columnIndexOfMaximumDuration: Int =
                    getColumnIndexOrThrow(_stmt, "maximumDuration")
                val _columnIndexOfMaximumDurationUnit: Int =
                    getColumnIndexOrThrow(_stmt, "maximumDurationUnit")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfMarketId: Int = getColumnIndexOrThrow(_stmt, "marketId")
                // Filled one entity per row by the loop below and returned empty when the market
                // has no deals.
                val _result: MutableList<FeaturedDeal> = mutableListOf<FeaturedDeal>()
                while (_stmt.step()) {
                    val _item: FeaturedDeal
                    val _tmpTripTypeCode: String?
                    if (_stmt.isNull(_columnIndexOfTripTypeCode)) {
                        _tmpTripTypeCode = null
                    } else {
                        _tmpTripTypeCode = _stmt.getText(_columnIndexOfTripTypeCode)
                    }
                    val _tmpTripTypeLabel: String?
                    if (_stmt.isNull(_columnIndexOfTripTypeLabel)) {
                        _tmpTripTypeLabel = null
                    } else {
                        _tmpTripTypeLabel = _stmt.getText(_columnIndexOfTripTypeLabel)
                    }
                    val _tmpCabinClassCode: String?
                    if (_stmt.isNull(_columnIndexOfCabinClassCode)) {
                        _tmpCabinClassCode = null
                    } else {
                        _tmpCabinClassCode = _stmt.getText(_columnIndexOfCabinClassCode)
                    }
                    val _tmpCabinClassLabel: String?
                    if (_stmt.isNull(_columnIndexOfCabinClassLabel)) {
                        _tmpCabinClassLabel = null
                    } else {
                        _tmpCabinClassLabel = _stmt.getText(_columnIndexOfCabinClassLabel)
                    }
                    val _tmpDepartureDate: Long?
                    if (_stmt.isNull(_columnIndexOfDepartureDate)) {
                        _tmpDepartureDate = null
                    } else {
                        _tmpDepartureDate = _stmt.getLong(_columnIndexOfDepartureDate)
                    }
                    val _tmpReturnDate: Long?
                    if (_stmt.isNull(_columnIndexOfReturnDate)) {
                        _tmpReturnDate = null
                    } else {
                        _tmpReturnDate = _stmt.getLong(_columnIndexOfReturnDate)
                    }
                    val _tmpOriginIataLocation: String?
                    if (_stmt.isNull(_columnIndexOfOriginIataLocation)) {
                        _tmpOriginIataLocation = null
                    } else {
                        _tmpOriginIataLocation = _stmt.getText(_columnIndexOfOriginIataLocation)
                    }
                    val _tmpDestinationIataCode: String?
                    if (_stmt.isNull(_columnIndexOfDestinationIataCode)) {
                        _tmpDestinationIataCode = null
                    } else {
                        _tmpDestinationIataCode = _stmt.getText(_columnIndexOfDestinationIataCode)
                    }
                    val _tmpDestinationIataLabel: String?
                    if (_stmt.isNull(_columnIndexOfDestinationIataLabel)) {
                        _tmpDestinationIataLabel = null
                    } else {
                        _tmpDestinationIataLabel = _stmt.getText(_columnIndexOfDestinationIataLabel)
                    }
                    val _tmpCountryCode: String?
                    if (_stmt.isNull(_columnIndexOfCountryCode)) {
                        _tmpCountryCode = null
                    } else {
                        _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
                    }
                    val _tmpCountryLabel: String?
                    if (_stmt.isNull(_columnIndexOfCountryLabel)) {
                        _tmpCountryLabel = null
                    } else {
                        _tmpCountryLabel = _stmt.getText(_columnIndexOfCountryLabel)
                    }
                    val _tmpFareType: String?
                    if (_stmt.isNull(_columnIndexOfFareType)) {
                        _tmpFareType = null
                    } else {
                        _tmpFareType = _stmt.getText(_columnIndexOfFareType)
                    }
                    val _tmpBookingDateInterval: Long?
                    if (_stmt.isNull(_columnIndexOfBookingDateInterval)) {
                        _tmpBookingDateInterval = null
                    } else {
                        _tmpBookingDateInterval = _stmt.getLong(_columnIndexOfBookingDateInterval)
                    }
                    val _tmpImagePath: String?
                    if (_stmt.isNull(_columnIndexOfImagePath)) {
                        _tmpImagePath = null
                    } else {
                        _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
                    }
                    val _tmpBestPrice: Double?
                    if (_stmt.isNull(_columnIndexOfBestPrice)) {
                        _tmpBestPrice = null
                    } else {
                        _tmpBestPrice = _stmt.getDouble(_columnIndexOfBestPrice)
                    }
                    val _tmpMinimumDuration: Int?
                    if (_stmt.isNull(_columnIndexOfMinimumDuration)) {
                        _tmpMinimumDuration = null
                    } else {
                        _tmpMinimumDuration = _stmt.getLong(_columnIndexOfMinimumDuration).toInt()
                    }
                    val _tmpMinimumDurationUnit: String?
                    if (_stmt.isNull(_columnIndexOfMinimumDurationUnit)) {
                        _tmpMinimumDurationUnit = null
                    } else {
                        _tmpMinimumDurationUnit = _stmt.getText(_columnIndexOfMinimumDurationUnit)
                    }
                    val _tmpMaximumDuration: Int?
                    if (_stmt.isNull(_columnIndexOfMaximumDuration)) {
                        _tmpMaximumDuration = null
                    } else {
                        _tmpMaximumDuration = _stmt.getLong(_columnIndexOfMaximumDuration).toInt()
                    }
                    val _tmpMaximumDurationUnit: String?
                    if (_stmt.isNull(_columnIndexOfMaximumDurationUnit)) {
                        _tmpMaximumDurationUnit = null
                    } else {
                        _tmpMaximumDurationUnit = _stmt.getText(_columnIndexOfMaximumDurationUnit)
                    }
                    _item =
                        FeaturedDeal(_tmpTripTypeCode,_tmpTripTypeLabel,_tmpCabinClassCode,_tmpCabinClassLabel,_tmpDepartureDate,_tmpReturnDate,_tmpOriginIataLocation,_tmpDestinationIataCode,_tmpDestinationIataLabel,_tmpCountryCode,_tmpCountryLabel,_tmpFareType,_tmpBookingDateInterval,_tmpImagePath,_tmpBestPrice,_tmpMinimumDuration,_tmpMinimumDurationUnit,_tmpMaximumDuration,_tmpMaximumDurationUnit)
                    // id and marketId are set after construction, exactly as in
                    // getFeaturedDealDetail.
                    _item.id = _stmt.getLong(_columnIndexOfId)
                    _item.marketId = _stmt.getLong(_columnIndexOfMarketId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
        return _result
    }

    /**
     * Exposes the type converters this DAO needs, which the companion reports without creating an
     * instance.
     */
    public companion object {
        /**
         * The list is empty because every field is bound and read as text, integer or real
         * directly, with no conversion class involved.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
