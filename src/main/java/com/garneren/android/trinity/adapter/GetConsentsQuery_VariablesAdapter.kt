/*
 * Serializes the GetConsentsQuery variables into a JSON writer: customerId as a non-nullable
 * string, then context through its input-object adapter.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.GetConsentsQuery
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

object GetConsentsQuery_VariablesAdapter {
  fun writeVariables(
    writer: JsonWriter,
    value: GetConsentsQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaults: Boolean
  ) {
    // Only names and values are written; the caller supplies the enclosing object's braces.
    writer.name("customerId")
    StringAdapter.toJson(writer, customScalarAdapters, value.customerId)
    writer.name("context")
    AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)
  }
}
