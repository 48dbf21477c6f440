/*
 * Models the form data's status as one of four fixed, payload-free cases: loading, success, error
 * or empty.
 */
package com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling

internal sealed class UmnrFormDataState {
    data object Loading : UmnrFormDataState()
    data object Success : UmnrFormDataState()
    data object Error : UmnrFormDataState()
    data object Empty : UmnrFormDataState()
}
