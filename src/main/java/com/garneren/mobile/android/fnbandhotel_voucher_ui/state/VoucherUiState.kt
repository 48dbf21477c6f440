/*
 * Models one voucher type's load outcome: nothing yet, failed with its exception, or succeeded.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.state

sealed class VoucherUiState {
    object Empty : VoucherUiState()
    data class Error(val exception: Exception) : VoucherUiState()
    object Success : VoucherUiState()
}
