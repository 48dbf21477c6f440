/*
 * Flattens one Voucher, including two optional code-and-name status pairs, into a 14-column row of
 * the Voucher table through INSERT OR REPLACE. Indexes 1 to 10 take the voucher's own fields, 11
 * to 12 the coupon status and 13 to 14 the EMD status. A missing status pair binds NULL in both of
 * its columns.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.common.CodeName
import com.garneren.mobile.android.travelapi.customer.entity.response.vouchers.Voucher

class VoucherInsertAdapter internal constructor() : EntityInsertAdapter<Voucher>() {
  /**
   * The status pairs are embedded under the prefixes COUPON_STATUS and EMD_STATUS with no
   * separator, so their columns are named COUPON_STATUScode, COUPON_STATUSname and so on.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `Voucher` (`id`,`customerId`,`number`,`type`,`rfiscCode`,`amount`,`currency`,`issueDate`,`endOfValidity`,`description`,`COUPON_STATUScode`,`COUPON_STATUSname`,`EMD_STATUScode`,`EMD_STATUSname`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: Voucher) {
    // id and customerId are bound without null checks, unlike the nullable fields that follow.
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.customerId)
    val _tmpNumber: String? = entity.number
    if (_tmpNumber == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpNumber)
    }
    val _tmpType: String? = entity.type
    if (_tmpType == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpType)
    }
    val _tmpRfiscCode: String? = entity.rfiscCode
    if (_tmpRfiscCode == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpRfiscCode)
    }
    // amount is bound as a floating-point value at index 6 and has no null branch, so it is a
    // non-null Double.
    statement.bindDouble(6, entity.amount)
    val _tmpCurrency: String? = entity.currency
    if (_tmpCurrency == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpCurrency)
    }
    val _tmpIssueDate: String? = entity.issueDate
    if (_tmpIssueDate == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpIssueDate)
    }
    val _tmpEndOfValidity: String? = entity.endOfValidity
    if (_tmpEndOfValidity == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpEndOfValidity)
    }
    val _tmpDescription: String? = entity.description
    if (_tmpDescription == null) {
      statement.bindNull(10)
    } else {
      statement.bindText(10, _tmpDescription)
    }
    // The coupon status occupies 11 (code) and 12 (name).
    val _tmpCouponStatus: CodeName? = entity.couponStatus
    if (_tmpCouponStatus != null) {
      // code is bound directly as text, so CodeName gives it as non-null. Only name needs a null
      // check.
      statement.bindText(11, _tmpCouponStatus.code)
      val _tmp: String? = _tmpCouponStatus.name
      if (_tmp == null) statement.bindNull(12) else statement.bindText(12, _tmp)
    } else {
      // A null coupon status clears both columns. A reused statement would otherwise keep another
      // voucher's status.
      statement.bindNull(11)
      statement.bindNull(12)
    }
    // The EMD status follows the same pattern at indexes 13 and 14, the last two placeholders.
    val _tmpEmdStatus: CodeName? = entity.emdStatus
    if (_tmpEmdStatus != null) {
      statement.bindText(13, _tmpEmdStatus.code)
      val _tmp_1: String? = _tmpEmdStatus.name
      if (_tmp_1 == null) statement.bindNull(14) else statement.bindText(14, _tmp_1)
    } else {
      // Both EMD status columns are set to NULL when emdStatus is absent, so every one of the 14
      // indexes is bound on each call.
      statement.bindNull(13)
      statement.bindNull(14)
    }
  }
}
