/*
 * Carries connect, read and write timeouts as a Parcelable value, with a shared default.
 */
package com.microblink.core.network

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class RequestTimeout(
    val connectTimeout: Int,
    val readTimeout: Int,
    val writeTimeout: Int,
) : Parcelable {
    companion object {
        /**
         * Each default timeout is 10000; every read of default returns this same instance.
         */
        private val defaultTimeout = RequestTimeout(
            connectTimeout = 10000,
            readTimeout = 10000,
            writeTimeout = 10000
        )
        val default: RequestTimeout
            get() = defaultTimeout
    }
}
