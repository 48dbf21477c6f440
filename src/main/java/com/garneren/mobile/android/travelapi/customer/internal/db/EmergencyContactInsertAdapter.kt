/*
 * Writes one EmergencyContact entity into the EmergencyContact table through Room. createQuery
 * supplies an INSERT OR REPLACE statement with eight placeholders, and bind fills them from the
 * entity's fields in the same column order. Room prepares the statement from createQuery and calls
 * bind for each entity before running it.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContact

internal class EmergencyContactInsertAdapter : EntityInsertAdapter<EmergencyContact>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `EmergencyContact` (`id`,`customerId`,`givenNames`,`surname`,`number`,`email`,`deleteLink`,`updateLink`) VALUES (?,?,?,?,?,?,?,?)"

    override fun bind(
        statement: SQLiteStatement,
        entity: EmergencyContact,
    ) {
        // Placeholders are 1-based and follow the column list exactly. contactId goes into the
        // `id` column, so reordering either side stores values in the wrong columns.
        statement.bindText(1, entity.contactId)
        statement.bindText(2, entity.customerId)
        val givenNames = entity.givenNames
        // Each nullable field is bound as SQL NULL rather than as a string, so an absent value
        // stays NULL in the row.
        if (givenNames == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, givenNames)
        }
        val surname = entity.surname
        if (surname == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, surname)
        }
        val number = entity.number
        if (number == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, number)
        }
        val email = entity.email
        if (email == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, email)
        }
        val deleteLink = entity.deleteLink
        if (deleteLink == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, deleteLink)
        }
        val updateLink = entity.updateLink
        if (updateLink == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, updateLink)
        }
    }
}
