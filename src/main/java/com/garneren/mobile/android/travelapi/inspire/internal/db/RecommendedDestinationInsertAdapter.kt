/*
 * Writes a RecommendedDestination into the RecommendedDestination table through Room's insert
 * path. createQuery lists thirteen columns, and bind fills slots 1 to 13 in that order. The first
 * two slots take longs, slots 3 to 9 take nullable strings bound as text or NULL, and the embedded
 * priceAndDuration object is flattened into four destination_ columns. Only the id slot goes
 * through nullif, so 0 there becomes NULL.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestinationMoreInformation

internal class RecommendedDestinationInsertAdapter : EntityInsertAdapter<RecommendedDestination>() {
    /**
     * INSERT OR REPLACE lets a re-inserted destination with the same key overwrite the existing
     * row instead of raising a constraint error.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `RecommendedDestination` (`id`,`marketId`,`originCode`,`destinationCode`,`label`,`imageUrl`," +
            "`title`,`intro`,`currency`,`destination_departureDate`,`destination_returnDate`,`destination_displayPrice`," +
            "`destination_duration`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Indices must track the column list exactly. Inserting a new column in the middle means
     * renumbering every bind after it.
     */
    protected override fun bind(statement: SQLiteStatement, entity: RecommendedDestination) {
        // id 0 is written as NULL by the nullif wrapper. marketId in slot 2 has no such wrapper
        // and is stored even when 0.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.marketId)
        val originCode: String? = entity.originCode
        if (originCode == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, originCode)
        }
        val destinationCode: String? = entity.destinationCode
        if (destinationCode == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, destinationCode)
        }
        val label: String? = entity.label
        if (label == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, label)
        }
        val imageUrl: String? = entity.imageUrl
        if (imageUrl == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, imageUrl)
        }
        val title: String? = entity.title
        if (title == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, title)
        }
        val intro: String? = entity.intro
        if (intro == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, intro)
        }
        val currency: String? = entity.currency
        if (currency == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, currency)
        }
        // When priceAndDuration is present, each of its four strings is bound on its own, so some
        // destination_ columns can be NULL while others hold text.
        val destination: RecommendedDestinationMoreInformation? = entity.priceAndDuration
        if (destination != null) {
            val departureDate: String? = destination.departureDate
            if (departureDate == null) {
                statement.bindNull(10)
            } else {
                statement.bindText(10, departureDate)
            }
            val returnDate: String? = destination.returnDate
            if (returnDate == null) {
                statement.bindNull(11)
            } else {
                statement.bindText(11, returnDate)
            }
            val displayPrice: String? = destination.displayPrice
            if (displayPrice == null) {
                statement.bindNull(12)
            } else {
                statement.bindText(12, displayPrice)
            }
            val duration: String? = destination.duration
            if (duration == null) {
                statement.bindNull(13)
            } else {
                statement.bindText(13, duration)
            }
        } else {
            // A missing priceAndDuration nulls all four flattened columns so no slot is left
            // unbound.
            statement.bindNull(10)
            statement.bindNull(11)
            statement.bindNull(12)
            statement.bindNull(13)
        }
    }
}
