/*
 * Writes a TravelCompanions entity, which holds a customerId, a refreshDate and a set of
 * navigation links, into the TravelCompanions table with INSERT OR REPLACE. The links object is
 * embedded, so its nine string fields are flattened into columns 3 to 11 with the
 * TRAVEL_COMPANIONS_LINKS_ prefix. bind writes the two scalar columns first, then either each link
 * or a block of NULLs, keeping indices aligned with the createQuery column list.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanions

internal class TravelCompanionsInsertAdapter : EntityInsertAdapter<TravelCompanions>() {

    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `TravelCompanions` (`customerId`,`refreshDate`,`TRAVEL_COMPANIONS_LINKS_addTravelCompanion`,`TRAVEL_COMPANIONS_LINKS_getLoyaltyProgramPrefValueSets`,`TRAVEL_COMPANIONS_LINKS_getSalutationValueSets`,`TRAVEL_COMPANIONS_LINKS_getCustomer`,`TRAVEL_COMPANIONS_LINKS_getEmergencyContacts`,`TRAVEL_COMPANIONS_LINKS_getTravelAddresses`,`TRAVEL_COMPANIONS_LINKS_getTravelClearanceNumbers`,`TRAVEL_COMPANIONS_LINKS_getTravelDocuments`,`TRAVEL_COMPANIONS_LINKS_self`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(
        statement: SQLiteStatement,
        entity: TravelCompanions,
    ) {
        // customerId and refreshDate are bound unconditionally, as text and as an integer. They
        // come first because they lead the column list.
        statement.bindText(1, entity.customerId)
        statement.bindLong(2, entity.refreshDate)

        // The links object itself may be null, separately from any single link inside it being
        // null.
        val embeddedValue = entity.links
        if (embeddedValue != null) {
            // Property names differ from column names in places. For example,
            // loyaltyProgramPrefValueSets fills
            // TRAVEL_COMPANIONS_LINKS_getLoyaltyProgramPrefValueSets at index 4, so match fields
            // to columns by position, not by spelling.
            val addTravelCompanion = embeddedValue.addTravelCompanion
            if (addTravelCompanion == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, addTravelCompanion)
            }
            val loyaltyProgramPrefValueSets = embeddedValue.loyaltyProgramPrefValueSets
            if (loyaltyProgramPrefValueSets == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, loyaltyProgramPrefValueSets)
            }
            val salutationValueSets = embeddedValue.salutationValueSets
            if (salutationValueSets == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, salutationValueSets)
            }
            val customer = embeddedValue.customer
            if (customer == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, customer)
            }
            val emergencyContacts = embeddedValue.emergencyContacts
            if (emergencyContacts == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, emergencyContacts)
            }
            val travelAddresses = embeddedValue.travelAddresses
            if (travelAddresses == null) {
                statement.bindNull(8)
            } else {
                statement.bindText(8, travelAddresses)
            }
            val travelClearanceNumbers = embeddedValue.travelClearanceNumbers
            if (travelClearanceNumbers == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, travelClearanceNumbers)
            }
            val travelDocuments = embeddedValue.travelDocuments
            if (travelDocuments == null) {
                statement.bindNull(10)
            } else {
                statement.bindText(10, travelDocuments)
            }
            // self is the last link and takes index 11, the final one of the eleven placeholders.
            val self = embeddedValue.self
            if (self == null) {
                statement.bindNull(11)
            } else {
                statement.bindText(11, self)
            }
        } else {
            // With no links object, all nine link columns are bound NULL. This gives the same row
            // as a links object whose fields are all null, so the two cases look identical on
            // disk.
            statement.bindNull(3)
            statement.bindNull(4)
            statement.bindNull(5)
            statement.bindNull(6)
            statement.bindNull(7)
            statement.bindNull(8)
            statement.bindNull(9)
            statement.bindNull(10)
            statement.bindNull(11)
        }
    }
}
