/*
 * Stores a TravelDocuments entity, made of a customerId, a refreshDate and an optional
 * TravelDocumentsLinks object, with INSERT OR REPLACE into the TravelDocuments table. The links
 * are embedded and flattened into five TRAVEL_DOCS_LINKS_ columns at placeholders 3 to 7. They are
 * bound either from each link or as NULLs when the object is missing.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocuments
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocumentsLinks

internal class TravelDocumentsInsertAdapter : EntityInsertAdapter<TravelDocuments>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `TravelDocuments` (`customerId`,`refreshDate`,`TRAVEL_DOCS_LINKS_addTravelDocument`,`TRAVEL_DOCS_LINKS_getCountryValueSet`,`TRAVEL_DOCS_LINKS_getDocumentTypeValueSet`,`TRAVEL_DOCS_LINKS_getGenderValueSet`,`TRAVEL_DOCS_LINKS_getCustomer`) VALUES (?,?,?,?,?,?,?)"

    override fun bind(
        statement: SQLiteStatement,
        entity: TravelDocuments,
    ) {
        statement.bindText(1, entity.customerId)
        statement.bindLong(2, entity.refreshDate)
        // The explicit TravelDocumentsLinks? type shows that the embedded object is nullable. A
        // null object and a links object with all-null fields both produce five NULL columns.
        val embeddedValue: TravelDocumentsLinks? = entity.links
        if (embeddedValue != null) {
            val addTravelDocument = embeddedValue.addTravelDocument
            if (addTravelDocument == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, addTravelDocument)
            }
            // countryValueSet fills the TRAVEL_DOCS_LINKS_getCountryValueSet column. Field and
            // column names differ by the get prefix, so alignment rests on index 4 alone.
            val countryValueSet = embeddedValue.countryValueSet
            if (countryValueSet == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, countryValueSet)
            }
            val documentTypeValueSet = embeddedValue.documentTypeValueSet
            if (documentTypeValueSet == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, documentTypeValueSet)
            }
            val genderValueSet = embeddedValue.genderValueSet
            if (genderValueSet == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, genderValueSet)
            }
            val customer = embeddedValue.customer
            if (customer == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, customer)
            }
        } else {
            // Each of the five link placeholders is bound in this branch, so the statement is
            // fully set before it runs.
            statement.bindNull(3)
            statement.bindNull(4)
            statement.bindNull(5)
            statement.bindNull(6)
            statement.bindNull(7)
        }
    }
}
