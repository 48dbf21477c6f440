/*
 * Writes the variables of PassengerDetailsPrefilledHandicapsQuery as name/value pairs into a JSON
 * object that the caller has already opened. It writes three required strings first, then context
 * through its input-object adapter wrapped by obj().
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.PassengerDetailsPrefilledHandicapsQuery
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object PassengerDetailsPrefilledHandicapsQuery_VariablesAdapter {
  fun writeVariables(
    writer: JsonWriter,
    value: PassengerDetailsPrefilledHandicapsQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaults: Boolean,
  ) {
    writer.name("orderId")
    StringAdapter.toJson(writer, customScalarAdapters, value.orderId)

    writer.name("conversationStateId")
    StringAdapter.toJson(writer, customScalarAdapters, value.conversationStateId)

    // Unlike in the handicap values query, customerId here is a plain required string, so this key
    // is always written.
    writer.name("customerId")
    StringAdapter.toJson(writer, customScalarAdapters, value.customerId)

    writer.name("context")
    AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)
  }
}
