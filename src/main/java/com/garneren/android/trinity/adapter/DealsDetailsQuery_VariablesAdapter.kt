/*
 * Writes the three DealsDetailsQuery variables, context, origin and dealID, in that fixed order
 * into a JSON object the caller has already opened. context and origin go through their input
 * adapters wrapped in obj(), which opens and closes a nested object for each, and dealID is
 * written as a plain string.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.DealsDetailsQuery
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.garneren.android.trinity.type.adapter.InputOrigin_InputAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

object DealsDetailsQuery_VariablesAdapter {
    fun writeVariables(writer: JsonWriter, value: DealsDetailsQuery, customScalarAdapters: CustomScalarAdapters, withDefaults: Boolean) {
      writer.name("context")
      AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)
      writer.name("origin")
      InputOrigin_InputAdapter.obj().toJson(writer, customScalarAdapters, value.origin)
      writer.name("dealID")
      StringAdapter.toJson(writer, customScalarAdapters, value.dealID)
    }
}
