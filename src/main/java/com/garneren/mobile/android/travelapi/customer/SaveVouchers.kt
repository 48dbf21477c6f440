/*
 * Writes a vouchers object through the customer database DAO, suspending until that call returns.
 */
package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.vouchers.Vouchers

suspend fun saveVouchers(vouchers: Vouchers) {
    val customerDao = CustomerComponent.databaseCustomer.customerDao()
    customerDao.saveVouchers(vouchers)
}
