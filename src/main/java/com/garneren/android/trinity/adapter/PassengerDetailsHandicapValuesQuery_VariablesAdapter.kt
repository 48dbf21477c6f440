/*
 * Writes the variables of PassengerDetailsHandicapValuesQuery as name/value pairs into a JSON
 * object that the caller has already opened. context goes through its input-object adapter wrapped
 * by obj(). orderId and conversationStateId are written as required strings, customerId only when
 * present, and currentSSRs as an array of non-null strings.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.PassengerDetailsHandicapValuesQuery
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object PassengerDetailsHandicapValuesQuery_VariablesAdapter {
  fun writeVariables(
    writer: JsonWriter,
    value: PassengerDetailsHandicapValuesQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaults: Boolean,
  ) {
    writer.name("context")
    AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)

    writer.name("orderId")
    StringAdapter.toJson(writer, customScalarAdapters, value.orderId)

    writer.name("conversationStateId")
    StringAdapter.toJson(writer, customScalarAdapters, value.conversationStateId)
    // The optional customer id is only written when it was explicitly set
    if (value.customerId is Optional.Present) {
      // Absent omits the key, while Present(null) writes customerId as JSON null.
      writer.name("customerId")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.customerId)
    }

    // Each element must be a non-null string, and an empty list still writes an empty array.
    writer.name("currentSSRs")
    StringAdapter.list().toJson(writer, customScalarAdapters, value.currentSSRs)
  }
}
