/*
 * Reads one customer's vouchers through the customer database DAO and returns its nullable result
 * unchanged.
 */
package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.vouchers.Vouchers

suspend fun loadVouchers(customerId: String): Vouchers? {
    val customerDao = CustomerComponent.databaseCustomer.customerDao()
    return customerDao.loadVouchersDeep(customerId)
}
