/*
 * Writes the operation variables of ReferenceDataQuery: the only entry is context, whose fields
 * AppContext_InputAdapter writes inside the braces that obj() adds around it.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.ReferenceDataQuery
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

object ReferenceDataQuery_VariablesAdapter {
  public fun writeVariables(
      writer: JsonWriter,
      `value`: ReferenceDataQuery,
      customScalarAdapters: CustomScalarAdapters,
      withDefaults: Boolean,
  ) {
    writer.name("context")
    AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)
  }
}
