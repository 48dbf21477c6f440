/*
 * Gson adapter that converts LocalDate to and from its ISO-8601 text, such as yyyy-MM-dd.
 */
package com.garneren.mobile.android.bookingflow_ui.common.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.time.LocalDate

internal class LocalDateAdapter : TypeAdapter<LocalDate>() {
    override fun write(writer: JsonWriter?, date: LocalDate?) {
        // A null date is written as the string "null", which read turns back into null.
        writer?.value(date.toString())
    }

    override fun read(reader: JsonReader?): LocalDate? {
        val string = reader?.nextString()
        // The literal text "null" maps to a null date, and any other string goes to
        // LocalDate.parse.
        return if (string == "null") null else LocalDate.parse(string)
    }
}
