/*
 * Binds a TravelDocument entity to the twenty-one placeholders of an INSERT OR REPLACE into the
 * TravelDocument table, so a row that conflicts on a key is overwritten with the new values. There
 * is no embedded object here: every column maps to one field of the entity. Most fields are
 * nullable strings written as text or NULL, id and customerId are required text, and
 * sourceOfDataCodeType is a Boolean stored as an integer.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument

internal class TravelDocumentInsertAdapter : EntityInsertAdapter<TravelDocument>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `TravelDocument` (`id`,`customerId`,`countryOfIssueCode`,`countryOfIssueName`,`dateOfBirth`,`expiryDate`,`issueDate`,`genderCode`,`givenNames`,`nationalityCode`,`nationalityName`,`number`,`sourceOfDataCodeType`,`surname`,`typeName`,`typeCode`,`deleteLink`,`updateLink`,`getDocTypeLink`,`getCountryLink`,`getGenderLink`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(
        statement: SQLiteStatement,
        entity: TravelDocument,
    ) {
        // The order of binds below mirrors the createQuery column list one-to-one, so index n here
        // is the n-th name in that list.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.customerId)
        val countryOfIssueCode = entity.countryOfIssueCode
        if (countryOfIssueCode == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, countryOfIssueCode)
        }
        val countryOfIssueName = entity.countryOfIssueName
        if (countryOfIssueName == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, countryOfIssueName)
        }
        // dateOfBirth, expiryDate and issueDate are bound as text exactly as the entity holds
        // them, with no parsing or conversion here.
        val dateOfBirth = entity.dateOfBirth
        if (dateOfBirth == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, dateOfBirth)
        }
        val expiryDate = entity.expiryDate
        if (expiryDate == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, expiryDate)
        }
        val issueDate = entity.issueDate
        if (issueDate == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, issueDate)
        }
        val genderCode = entity.genderCode
        if (genderCode == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, genderCode)
        }
        val givenNames = entity.givenNames
        if (givenNames == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, givenNames)
        }
        val nationalityCode = entity.nationalityCode
        if (nationalityCode == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, nationalityCode)
        }
        val nationalityName = entity.nationalityName
        if (nationalityName == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, nationalityName)
        }
        // number is bound as text, not as an integer.
        val number = entity.number
        if (number == null) {
            statement.bindNull(12)
        } else {
            statement.bindText(12, number)
        }
        // SQLite has no boolean type, so the flag is written as 1L for true and 0L for false. It
        // is never NULL because the field is a non-null Boolean.
        statement.bindLong(13, if (entity.sourceOfDataCodeType) 1L else 0L)
        val surname = entity.surname
        if (surname == null) {
            statement.bindNull(14)
        } else {
            statement.bindText(14, surname)
        }
        // typeName is bound before typeCode, matching the query where name precedes code. This is
        // the reverse of the country and nationality pairs, which put code first.
        val typeName = entity.typeName
        if (typeName == null) {
            statement.bindNull(15)
        } else {
            statement.bindText(15, typeName)
        }
        val typeCode = entity.typeCode
        if (typeCode == null) {
            statement.bindNull(16)
        } else {
            statement.bindText(16, typeCode)
        }
        val deleteLink = entity.deleteLink
        if (deleteLink == null) {
            statement.bindNull(17)
        } else {
            statement.bindText(17, deleteLink)
        }
        val updateLink = entity.updateLink
        if (updateLink == null) {
            statement.bindNull(18)
        } else {
            statement.bindText(18, updateLink)
        }
        // The three get...Link columns at 19 to 21 are the last placeholders. Adding a column
        // means appending it to both the query and this sequence.
        val getDocTypeLink = entity.getDocTypeLink
        if (getDocTypeLink == null) {
            statement.bindNull(19)
        } else {
            statement.bindText(19, getDocTypeLink)
        }
        val getCountryLink = entity.getCountryLink
        if (getCountryLink == null) {
            statement.bindNull(20)
        } else {
            statement.bindText(20, getCountryLink)
        }
        val getGenderLink = entity.getGenderLink
        if (getGenderLink == null) {
            statement.bindNull(21)
        } else {
            statement.bindText(21, getGenderLink)
        }
    }
}
