/*
 * Suspending contract for loading or refreshing a customer, where either call may return null.
 */
package com.garneren.mobile.android.bookingflow_ui.search.util

import com.garneren.mobile.android.booking.feature.model.search.Customer

interface CustomerDataUpdater {
    suspend fun fetchCustomer(): Customer?
    suspend fun updateCustomer(): Customer?
}
