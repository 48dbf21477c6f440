/*
 * Stores UserRecentSearch entities in the UserRecentSearch table. createQuery gives a
 * nineteen-column INSERT OR REPLACE. bind fills it by position: the key and search result id
 * first, then seventeen nullable strings covering origin, destination, cabin, booking flow and the
 * connection leg. Room calls bind once per entity, so a list insert reuses the statement and
 * rebinds each entity in turn.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecentSearch

public class UserRecentSearchInsertAdapter :
    EntityInsertAdapter<UserRecentSearch>() {
    /**
     * The column order here is the contract for every bind index below: origin fields at 3 to 5,
     * destination at 6 to 8, cabin at 9 to 10, bookingFlow at 11, connection dates at 12 to 13,
     * connection origin at 14 to 16 and connection destination at 17 to 19.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `UserRecentSearch` (`id`,`searchResultId`,`originCode`,`originType`,`originPictureUrl`,`destinationCode`,`destinationType`,`destinationPictureUrl`,`cabinCode`,`cabinLabel`,`bookingFlow`,`connectionDepartureDate`,`connectionReturnDate`,`connectionOriginCode`,`connectionOriginType`,`connectionOriginPictureUrl`,`connectionDestinationCode`,`connectionDestinationType`,`connectionDestinationPictureUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: UserRecentSearch) {
        // nullif turns a recentSearchId of 0 into NULL, so a new search gets a key from SQLite; a
        // non-zero recentSearchId replaces the stored search with that id.
        statement.bindLong(1, entity.recentSearchId)
        // searchResultId is widened with toLong because bindLong is the only integer bind; for
        // example 7 is stored as 7.
        statement.bindLong(2, entity.searchResultId.toLong())
        // Each nullable string below follows the same rule: NULL when the entity value is null,
        // otherwise the text as given, since bindText needs a non-null String.
        val _tmpOriginCode = entity.originCode
        if (_tmpOriginCode == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpOriginCode)
        }
        val _tmpOriginType = entity.originType
        if (_tmpOriginType == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpOriginType)
        }
        // The picture URL is stored as plain text and is neither checked nor fetched here.
        val _tmpOriginPictureUrl = entity.originPictureUrl
        if (_tmpOriginPictureUrl == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpOriginPictureUrl)
        }
        val _tmpDestinationCode = entity.destinationCode
        if (_tmpDestinationCode == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpDestinationCode)
        }
        val _tmpDestinationType = entity.destinationType
        if (_tmpDestinationType == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmpDestinationType)
        }
        val _tmpDestinationPictureUrl = entity.destinationPictureUrl
        if (_tmpDestinationPictureUrl == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpDestinationPictureUrl)
        }
        // cabinCode and cabinLabel are bound separately, so one can be NULL while the other holds
        // text.
        val _tmpCabinCode = entity.cabinCode
        if (_tmpCabinCode == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, _tmpCabinCode)
        }
        val _tmpCabinLabel = entity.cabinLabel
        if (_tmpCabinLabel == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpCabinLabel)
        }
        // bookingFlow is kept as free text, with no check against a set of allowed values.
        val _tmpBookingFlow = entity.bookingFlow
        if (_tmpBookingFlow == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, _tmpBookingFlow)
        }
        // The connection dates are bound as text, not numbers, so their format is whatever the
        // entity holds and sorting them in SQL compares them as strings.
        val _tmpConnectionDepartureDate = entity.connectionDepartureDate
        if (_tmpConnectionDepartureDate == null) {
            statement.bindNull(12)
        } else {
            statement.bindText(12, _tmpConnectionDepartureDate)
        }
        val _tmpConnectionReturnDate = entity.connectionReturnDate
        if (_tmpConnectionReturnDate == null) {
            statement.bindNull(13)
        } else {
            statement.bindText(13, _tmpConnectionReturnDate)
        }
        // The connection origin fields follow, in the same code, type, picture URL order as the
        // main origin at 3 to 5.
        val _tmpConnectionOriginCode = entity.connectionOriginCode
        if (_tmpConnectionOriginCode == null) {
            statement.bindNull(14)
        } else {
            statement.bindText(14, _tmpConnectionOriginCode)
        }
        val _tmpConnectionOriginType = entity.connectionOriginType
        if (_tmpConnectionOriginType == null) {
            statement.bindNull(15)
        } else {
            statement.bindText(15, _tmpConnectionOriginType)
        }
        val _tmpConnectionOriginPictureUrl = entity.connectionOriginPictureUrl
        if (_tmpConnectionOriginPictureUrl == null) {
            statement.bindNull(16)
        } else {
            statement.bindText(16, _tmpConnectionOriginPictureUrl)
        }
        val _tmpConnectionDestinationCode = entity.connectionDestinationCode
        if (_tmpConnectionDestinationCode == null) {
            statement.bindNull(17)
        } else {
            statement.bindText(17, _tmpConnectionDestinationCode)
        }
        // The connection destination type fills placeholder 18, mirroring the main destination
        // type at 7.
        val _tmpConnectionDestinationType = entity.connectionDestinationType
        if (_tmpConnectionDestinationType == null) {
            statement.bindNull(18)
        } else {
            statement.bindText(18, _tmpConnectionDestinationType)
        }
        // connectionDestinationPictureUrl fills the last of the nineteen placeholders; a new
        // column would need index 20 here and in the query.
        val _tmpConnectionDestinationPictureUrl = entity.connectionDestinationPictureUrl
        if (_tmpConnectionDestinationPictureUrl == null) {
            statement.bindNull(19)
        } else {
            statement.bindText(19, _tmpConnectionDestinationPictureUrl)
        }
    }
}
