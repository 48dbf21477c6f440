/*
 * Writes the consent mutation's variables as named JSON values: customerId as a string, input as a
 * list of consent request objects, and context as one input object.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.UpdateConsentsMutation
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.garneren.android.trinity.type.adapter.CustomerConsentRequestInput_InputAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.obj

object UpdateConsentsMutation_VariablesAdapter {
  /**
   * Only names and values are written, so the caller must have opened the enclosing variables
   * object; the three entries are written in this order on every call.
   */
  fun writeVariables(
    writer: JsonWriter,
    value: UpdateConsentsMutation,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    writer.name("customerId")
    StringAdapter.toJson(writer, customScalarAdapters, value.customerId)
    writer.name("input")
    CustomerConsentRequestInput_InputAdapter.obj().list().toJson(writer,
        customScalarAdapters, value.input)
    writer.name("context")
    AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)
  }
}
