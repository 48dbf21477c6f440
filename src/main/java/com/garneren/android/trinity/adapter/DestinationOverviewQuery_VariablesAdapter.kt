/*
 * Serializes the two variables of a DestinationOverviewQuery, context and origin, into a JSON
 * writer, passing each value through its input-object adapter wrapped by obj().
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.DestinationOverviewQuery
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.garneren.android.trinity.type.adapter.InputOrigin_InputAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

object DestinationOverviewQuery_VariablesAdapter {
  fun writeVariables(
    writer: JsonWriter,
    value: DestinationOverviewQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaults: Boolean
  ) {
    // Only names and values are written here, so the caller must already have opened the enclosing
    // JSON object.
    writer.name("context")
    AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)
    writer.name("origin")
    InputOrigin_InputAdapter.obj().toJson(writer, customScalarAdapters, value.origin)
  }
}
