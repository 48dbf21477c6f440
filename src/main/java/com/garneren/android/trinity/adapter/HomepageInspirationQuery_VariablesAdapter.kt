/*
 * Writes the query's variables as a single "context" entry, serialized by AppContext_InputAdapter
 * wrapped in Adapters._obj, into an object the caller has already opened on the writer.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.HomepageInspirationQuery
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.apollographql.apollo.api.Adapters
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonWriter

object HomepageInspirationQuery_VariablesAdapter {
  fun serializeVariables(
    writer: JsonWriter,
    `value`: HomepageInspirationQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    writer.name("context")
    Adapters._obj(AppContext_InputAdapter).toJson(writer, customScalarAdapters, value.context)
  }
}
