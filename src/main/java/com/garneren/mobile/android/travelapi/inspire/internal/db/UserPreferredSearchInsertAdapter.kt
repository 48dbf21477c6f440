/*
 * Turns a UserPreferredSearch into one row of the UserPreferredSearch table for Room's insert
 * calls. bind fills ten slots in the order createQuery lists the columns. The first two are longs,
 * and the remaining eight are nullable strings bound as text or as NULL when absent.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserPreferredSearch

internal class UserPreferredSearchInsertAdapter : EntityInsertAdapter<UserPreferredSearch>() {
    /**
     * The string is split across lines, so the ten columns and ten placeholders must be kept in
     * step when editing. The first placeholder is wrapped in nullif, so 0 becomes NULL, and a
     * clashing key replaces the existing row.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `UserPreferredSearch` (`id`,`searchResultId`,`originCode`,`originType`,`originPictureUrl`," +
            "`destinationCode`,`destinationType`,`destinationPictureUrl`,`cabinCode`,`cabinLabel`) VALUES (nullif(?, 0),?,?,?," +
            "?,?,?,?,?,?)"

    /**
     * Each nullable string is checked separately, so any mix of present and missing fields is
     * stored column by column.
     */
    protected override fun bind(statement: SQLiteStatement, entity: UserPreferredSearch) {
        // preferredSearchId in slot 1 is the nullif slot. A value of 0 is written as NULL.
        statement.bindLong(1, entity.preferredSearchId)
        statement.bindLong(2, entity.searchResultId)
        // The eight string columns from here on are bound in the same order as their names in the
        // column list.
        val originCode: String? = entity.originCode
        if (originCode == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, originCode)
        }
        val originType: String? = entity.originType
        if (originType == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, originType)
        }
        val originPictureUrl: String? = entity.originPictureUrl
        if (originPictureUrl == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, originPictureUrl)
        }
        val destinationCode: String? = entity.destinationCode
        if (destinationCode == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, destinationCode)
        }
        val destinationType: String? = entity.destinationType
        if (destinationType == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, destinationType)
        }
        val destinationPictureUrl: String? = entity.destinationPictureUrl
        if (destinationPictureUrl == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, destinationPictureUrl)
        }
        val cabinCode: String? = entity.cabinCode
        if (cabinCode == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, cabinCode)
        }
        val cabinLabel: String? = entity.cabinLabel
        if (cabinLabel == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, cabinLabel)
        }
    }
}
