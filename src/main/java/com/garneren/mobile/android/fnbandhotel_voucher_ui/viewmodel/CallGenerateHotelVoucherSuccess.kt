/*
 * Clears the hotel-selection loading flag. It then calls onSuccess only when the ref flag is true
 * and no pendingAction is waiting.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.viewmodel

import kotlin.jvm.internal.Ref

internal fun FNBAndHotelVoucherViewModel.callGenerateHotelVoucherSuccess(
    shouldInvokeOnSuccess: Ref.BooleanRef,
    onSuccess: (() -> Unit)?,
) {
    pushEligibleCompensationState(
        eligibleCompensationState.copy(isHotelSelectionLoading = false),
    )
    if (shouldInvokeOnSuccess.element && pendingAction == null) {
        onSuccess?.invoke()
    }
}
