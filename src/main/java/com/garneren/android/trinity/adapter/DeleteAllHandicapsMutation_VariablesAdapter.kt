/*
 * Writes the two DeleteAllHandicapsMutation variables into a JSON object the caller has already
 * opened. customerId is written first as a plain string, then context as a nested object through
 * the AppContext input adapter wrapped in obj().
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.DeleteAllHandicapsMutation
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

object DeleteAllHandicapsMutation_VariablesAdapter {
    fun writeVariables(writer: JsonWriter, value: DeleteAllHandicapsMutation, customScalarAdapters: CustomScalarAdapters, withDefaults: Boolean) {
      writer.name("customerId")
      StringAdapter.toJson(writer, customScalarAdapters, value.customerId)
      writer.name("context")
      AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)
    }
}
