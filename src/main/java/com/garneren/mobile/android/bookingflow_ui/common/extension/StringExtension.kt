/*
 * Null-safe emptiness checks on strings, with a callback form choosing a branch.
 */
package com.garneren.mobile.android.bookingflow_ui.common.extension

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

fun String?.isNotNullOrEmpty(): Boolean = this?.isNotEmpty() == true

/**
 * Calls block with the non-empty string, or otherwise orElse, which does nothing by default.
 */
fun String?.isNotNullOrEmpty(block: (String) -> Unit, orElse: () -> Unit = {}) {
    if (this.isNotNullOrEmpty()) {
        block(this)
    } else {
        orElse()
    }
}
