/*
 * Maps a TravelCompanion entity onto the sixteen placeholders of an INSERT OR REPLACE into the
 * TravelCompanion table. Columns 1 to 13 come straight from the entity's own fields, while 14 to
 * 16 hold the flattened loyaltyProgramPreference object under the LOYALTY_PROGRAM_PREF_ prefix.
 * bind must fill every placeholder in the same order as the column list in createQuery, so adding
 * a field means changing both the query string and every index after it.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion

internal class TravelCompanionInsertAdapter : EntityInsertAdapter<TravelCompanion>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `TravelCompanion` (`id`,`customerId`,`dateOfBirth`,`email`,`givenNames`,`salutationCode`,`salutationName`,`surname`,`deleteLink`,`selfLink`,`updateLink`,`loyaltyProgramPrefValueSetsLink`,`salutationValueSetsLink`,`LOYALTY_PROGRAM_PREF_code`,`LOYALTY_PROGRAM_PREF_name`,`LOYALTY_PROGRAM_PREF_number`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(
        statement: SQLiteStatement,
        entity: TravelCompanion,
    ) {
        // id and customerId are bound as text with no null branch, so the entity holds them as
        // non-null values.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.customerId)
        // Every optional scalar field follows the same pattern: a null value becomes SQL NULL at
        // its index, and anything else is stored as text.
        val dateOfBirth = entity.dateOfBirth
        if (dateOfBirth == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, dateOfBirth)
        }
        val email = entity.email
        if (email == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, email)
        }
        val givenNames = entity.givenNames
        if (givenNames == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, givenNames)
        }
        val salutationCode = entity.salutationCode
        if (salutationCode == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, salutationCode)
        }
        val salutationName = entity.salutationName
        if (salutationName == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, salutationName)
        }
        val surname = entity.surname
        if (surname == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, surname)
        }
        val deleteLink = entity.deleteLink
        if (deleteLink == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, deleteLink)
        }
        val selfLink = entity.selfLink
        if (selfLink == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, selfLink)
        }
        val updateLink = entity.updateLink
        if (updateLink == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, updateLink)
        }
        val loyaltyProgramPrefValueSetsLink = entity.loyaltyProgramPrefValueSetsLink
        if (loyaltyProgramPrefValueSetsLink == null) {
            statement.bindNull(12)
        } else {
            statement.bindText(12, loyaltyProgramPrefValueSetsLink)
        }
        val salutationValueSetsLink = entity.salutationValueSetsLink
        if (salutationValueSetsLink == null) {
            statement.bindNull(13)
        } else {
            statement.bindText(13, salutationValueSetsLink)
        }
        // The embedded preference spreads over three columns. When the whole object is absent, all
        // three are bound NULL, so every placeholder is set on each call.
        val embeddedValue = entity.loyaltyProgramPreference
        if (embeddedValue != null) {
            // When the preference is present its code is bound directly as text, so column 14 is
            // non-NULL exactly when a preference object was written. name and number may still be
            // NULL independently of each other.
            statement.bindText(14, embeddedValue.code)
            val name = embeddedValue.name
            if (name == null) {
                statement.bindNull(15)
            } else {
                statement.bindText(15, name)
            }
            val number = embeddedValue.number
            if (number == null) {
                statement.bindNull(16)
            } else {
                statement.bindText(16, number)
            }
        } else {
            statement.bindNull(14)
            statement.bindNull(15)
            statement.bindNull(16)
        }
    }
}
