/*
 * Serializes the FlightContentQuery variables into a JSON writer in a fixed order: context through
 * its input-object adapter, then airlineCode, flightNumber and departureDate as strings.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.FlightContentQuery
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

object FlightContentQuery_VariablesAdapter {
  fun writeVariables(
    writer: JsonWriter,
    value: FlightContentQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaults: Boolean
  ) {
    writer.name("context")
    AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)
    // The three remaining values go through StringAdapter, which is for non-nullable strings;
    // departureDate is sent as a plain string.
    writer.name("airlineCode")
    StringAdapter.toJson(writer, customScalarAdapters, value.airlineCode)
    writer.name("flightNumber")
    StringAdapter.toJson(writer, customScalarAdapters, value.flightNumber)
    writer.name("departureDate")
    StringAdapter.toJson(writer, customScalarAdapters, value.departureDate)
  }
}
