/*
 * Writes the three variables of the save mutation as named JSON values: customerId as a string,
 * handicapData as a list of input objects, and context as one input object.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.SaveSSRMutation
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.garneren.android.trinity.type.adapter.HandicapsCategoryInput_InputAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.obj

object SaveSSRMutation_VariablesAdapter {
  /**
   * The caller must already have opened the variables object, because each step here only adds a
   * name and its value.
   */
  fun writeVariables(
    writer: JsonWriter,
    value: SaveSSRMutation,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    writer.name("customerId")
    StringAdapter.toJson(writer, customScalarAdapters, value.customerId)
    writer.name("handicapData")
    HandicapsCategoryInput_InputAdapter.obj().list().toJson(writer,
        customScalarAdapters, value.handicapData)
    writer.name("context")
    AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)
  }
}
