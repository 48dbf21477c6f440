/*
 * Loads the customer's vouchers once, as soon as the view model is created, and exposes them
 * through a read-only state flow. The load holds waitingState for its whole duration. Any
 * exception goes to the inherited errors flow instead of the list. Tracking is separate: the
 * caller hands in the list it displayed.
 */
package com.garneren.mobile.android.profileui.voucher.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.profileui.analytics.ProfileErrorGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileVouchersEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileVouchersGTMEventTracking
import com.garneren.mobile.android.profileui.common.util.parseDate
import com.garneren.mobile.android.profileui.common.viewmodel.ProfileViewModel
import com.garneren.mobile.android.profileui.voucher.model.VoucherData
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class VoucherViewModel(
    context: Context,
    private val profileVouchersEventTracking: ProfileVouchersEventTracking,
    private val profileVouchersGTMEventTracking: ProfileVouchersGTMEventTracking,
    profileErrorGTMEventTracking: ProfileErrorGTMEventTracking,
    dispatcher: DispatcherProvider,
) : ProfileViewModel(profileErrorGTMEventTracking) {

    /**
     * Starts empty and stays empty if the load fails.
     */
    private val mutableVouchers: MutableStateFlow<List<VoucherData>> = MutableStateFlow(emptyList())
    val vouchers: StateFlow<List<VoucherData>> =
        mutableVouchers.asStateFlow()

    init {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // The outer finally releases waitingState even if emitting the error throws or the
            // coroutine is cancelled.
            waitingState.acquire()
            try {
                try {
                    // Current connectivity is passed to getVouchers as a flag.
                    val vouchersData = CustomerComponent.getVouchers(context.isConnected())
                    // A null response or a null voucher list yields an empty list. A missing
                    // number, status or currency becomes an empty string, so a voucher with no
                    // currency gets currency "".
                    val items =
                        vouchersData?.voucherList?.map { VoucherData(
                            id = it.id,
                            number= it.number ?: "",
                            status = it.couponStatus?.name ?: "",
                            amount = it.amount,
                            currency = it.currency ?: "",
                            endOfValidity = it.endOfValidity?.parseDate(),
                        ) } ?: emptyList()
                    mutableVouchers.emit(items)
                } catch (exception: Exception) {
                    errors.emit(exception)
                }
            } finally {
                waitingState.release()
            }
        }
    }

    /**
     * Uses the list passed in, not the vouchers flow, for the screen-view event.
     */
    fun trackVouchersDisplayed(vouchers: List<VoucherData>) {
        profileVouchersEventTracking.trackVouchersScreenView(vouchers)
        profileVouchersGTMEventTracking.trackPageView()
    }
}
