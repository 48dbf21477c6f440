/*
 * Shared Gson instance that reads and writes LocalDate values through LocalDateAdapter rather than
 * its default handling.
 */
package com.garneren.mobile.android.bookingflow_ui.common.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.time.LocalDate

internal object JsonConverter {
    val gson: Gson = GsonBuilder()
                .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter())
                .create()
}
