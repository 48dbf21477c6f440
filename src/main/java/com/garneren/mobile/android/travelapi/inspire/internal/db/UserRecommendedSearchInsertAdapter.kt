/*
 * Stores UserRecommendedSearch entities in the UserRecommendedSearch table. createQuery gives a
 * nineteen-column INSERT OR REPLACE with the same column layout as the recent-search table. bind
 * fills the key and search result id, then seventeen nullable strings for origin, destination,
 * cabin, booking flow and the connection leg, each as NULL or text. Room calls bind once per
 * entity before running the statement.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecommendedSearch

public class UserRecommendedSearchInsertAdapter :
    EntityInsertAdapter<UserRecommendedSearch>() {
    /**
     * Every bind index below depends on this column order: origin at 3 to 5, destination at 6 to
     * 8, cabin at 9 and 10, bookingFlow at 11, connection dates at 12 and 13, connection origin at
     * 14 to 16 and connection destination at 17 to 19.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `UserRecommendedSearch` (`id`,`searchResultId`,`originCode`,`originType`,`originPictureUrl`,`destinationCode`,`destinationType`,`destinationPictureUrl`,`cabinCode`,`cabinLabel`,`bookingFlow`,`connectionDepartureDate`,`connectionReturnDate`,`connectionOriginCode`,`connectionOriginType`,`connectionOriginPictureUrl`,`connectionDestinationCode`,`connectionDestinationType`,`connectionDestinationPictureUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: UserRecommendedSearch) {
        // Here the key comes from the entity's id; 0 becomes NULL through nullif so SQLite assigns
        // one, while for example 15 replaces the stored row 15.
        statement.bindLong(1, entity.id)
        // searchResultId is widened to long for bindLong, keeping its value unchanged.
        statement.bindLong(2, entity.searchResultId.toLong())
        // The nullable strings below bind NULL when absent and the given text otherwise, because
        // bindText accepts only a non-null String.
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
        val _tmpOriginPictureUrl = entity.originPictureUrl
        if (_tmpOriginPictureUrl == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpOriginPictureUrl)
        }
        // The destination group at 6 to 8 mirrors the origin group at 3 to 5 in code, type and
        // picture URL order.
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
        // cabinCode and cabinLabel are independent columns, so either can be NULL on its own.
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
        val _tmpBookingFlow = entity.bookingFlow
        if (_tmpBookingFlow == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, _tmpBookingFlow)
        }
        // The connection dates are stored as text exactly as held by the entity, so any SQL
        // ordering on them compares strings.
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
        // The connection origin group at 14 to 16 repeats the code, type, picture URL order.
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
        // The connection destination group fills 17 to 19 in the same order.
        val _tmpConnectionDestinationCode = entity.connectionDestinationCode
        if (_tmpConnectionDestinationCode == null) {
            statement.bindNull(17)
        } else {
            statement.bindText(17, _tmpConnectionDestinationCode)
        }
        val _tmpConnectionDestinationType = entity.connectionDestinationType
        if (_tmpConnectionDestinationType == null) {
            statement.bindNull(18)
        } else {
            statement.bindText(18, _tmpConnectionDestinationType)
        }
        // This is the nineteenth and last placeholder; a column added to the query would need
        // index 20 bound after it.
        val _tmpConnectionDestinationPictureUrl = entity.connectionDestinationPictureUrl
        if (_tmpConnectionDestinationPictureUrl == null) {
            statement.bindNull(19)
        } else {
            statement.bindText(19, _tmpConnectionDestinationPictureUrl)
        }
    }
}
