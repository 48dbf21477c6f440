/*
 * Turns an exception into a message for the user. API errors show their own message when one is
 * present, network and I/O failures show a text chosen by current connectivity, and everything
 * else falls back to its message or to the generic error string.
 */
package com.tornetec.android.totoro.clearance.util

import android.content.Context
import com.garneren.mobile.android.common.util.exception.NetworkException
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.ui.base.R
import java.io.IOException

fun Exception.getErrorMessage(context: Context): String {
    return when (this) {
        is TravelApiException -> {
            if (!this.message.isNullOrEmpty()) {
                this.message ?: ""
            } else {
                context.getString(R.string.generic_error_message)
            }
        }
        is NetworkException,
        is IOException -> {
            // For example, an IOException while the device is connected shows the network error
            // text, and the same exception while offline shows the no-internet text.
            when (context.isConnected()) {
                true -> context.getString(R.string.network_error_message)
                false -> context.getString(R.string.no_internet_error_message)
            }
        }
        else -> {
            if (this.message.isNotNullOrEmpty()) {
                this.message ?: ""
            } else {
                context.getString(R.string.generic_error_message)
            }
        }
    }
}
