/*
 * Inserts or replaces one PhoneNumber as a row of the PhoneNumber table. The id is sent through
 * nullif, so an id of 0 is stored as NULL, and every other field except id is nullable and bound
 * as NULL when missing.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PhoneNumber

class PhoneNumberInsertAdapter internal constructor() : EntityInsertAdapter<PhoneNumber>() {
  /**
   * nullif(?, 0) turns a bound 0 into NULL and passes any other value through: id 0 → NULL, id 12
   * → 12. If id is an INTEGER PRIMARY KEY, SQLite then picks a new rowid for the NULL case, while
   * a non-zero id replaces a conflicting row.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `PhoneNumber` (`id`,`customerId`,`internationalNumber`,`number`,`countryName`,`countryCode`,`type`,`usage`,`updatePhoneNumberLink`,`deletePhoneNumberLink`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: PhoneNumber) {
    // id is a Long and is bound as is. The zero check happens in SQL, not here.
    statement.bindLong(1, entity.id)
    // customerId is nullable for phone numbers, unlike the non-null customerId of
    // PersonalInformation and Voucher, so a number can be stored without an owner.
    val _tmpCustomerId: String? = entity.customerId
    if (_tmpCustomerId == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpCustomerId)
    }
    val _tmpInternationalNumber: String? = entity.internationalNumber
    if (_tmpInternationalNumber == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpInternationalNumber)
    }
    val _tmpNumber: String? = entity.number
    if (_tmpNumber == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpNumber)
    }
    val _tmpCountryName: String? = entity.countryName
    if (_tmpCountryName == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpCountryName)
    }
    val _tmpCountryCode: String? = entity.countryCode
    if (_tmpCountryCode == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpCountryCode)
    }
    val _tmpType: String? = entity.type
    if (_tmpType == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpType)
    }
    val _tmpUsage: String? = entity.usage
    if (_tmpUsage == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpUsage)
    }
    // The update and delete links take the last two indexes, 9 and 10, which matches the end of
    // the column list.
    val _tmpUpdatePhoneNumberLink: String? = entity.updatePhoneNumberLink
    if (_tmpUpdatePhoneNumberLink == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpUpdatePhoneNumberLink)
    }
    val _tmpDeletePhoneNumberLink: String? = entity.deletePhoneNumberLink
    if (_tmpDeletePhoneNumberLink == null) {
      statement.bindNull(10)
    } else {
      statement.bindText(10, _tmpDeletePhoneNumberLink)
    }
  }
}
