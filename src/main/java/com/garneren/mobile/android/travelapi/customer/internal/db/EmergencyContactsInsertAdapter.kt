/*
 * Persists an EmergencyContacts entity into its table through Room, binding customerId, an
 * optional add link and refreshDate to the three placeholders in column order. A row that
 * conflicts with an existing one replaces it instead of making the insert fail.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContacts

internal class EmergencyContactsInsertAdapter : EntityInsertAdapter<EmergencyContacts>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `EmergencyContacts` (`customerId`,`addEmergencyContactLink`,`refreshDate`) VALUES (?,?,?)"

    override fun bind(
        statement: SQLiteStatement,
        entity: EmergencyContacts,
    ) {
        statement.bindText(1, entity.customerId)
        val nullableColumnValue = entity.addEmergencyContactLink
        if (nullableColumnValue == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, nullableColumnValue)
        }
        // refreshDate is bound as an integer, not as text.
        statement.bindLong(3, entity.refreshDate)
    }
}
