package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.offers.model.OffersException

/**
 * First non-empty error name, lowercased; with none, the error code as text.
 */
internal fun OffersException.toErrorMessage(): String {
    val nestedMessage = this.errorResponseValue?.errorList
        ?.firstOrNull { it.nameValue.isNotNullOrEmpty() }
        ?.nameValue

    return nestedMessage?.lowercase() ?: this.errorCode.toString()
}
