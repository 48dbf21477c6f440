package com.garneren.mobile.android.bookingflow_ui.common.extension

/**
 * Check if the error code is one of the specific code that we want to handle specifically.
 *
 * @return true if the error code is in the specific codes we handle, false otherwise.
 */
fun Int?.isSpecificErrorCode(): Boolean {
    return this in listOf(2602, 2606)
}
