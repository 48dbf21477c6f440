/*
 * Serializes the variables of an AllDealsQuery into a JSON writer. context and origin are written
 * as nested input objects and commercialCabin as a required string, while zoneCode is written only
 * when it was set.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.AllDealsQuery
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.garneren.android.trinity.type.adapter.InputOrigin_InputAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present

object AllDealsQuery_VariablesAdapter {
  fun writeVariables(writer: JsonWriter, value: AllDealsQuery, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
    writer.name("context")
    // obj() wraps the input adapter so each of context and origin is written as its own nested
    // JSON object.
    AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)
    writer.name("origin")
    InputOrigin_InputAdapter.obj().toJson(writer, customScalarAdapters, value.origin)
    writer.name("commercialCabin")
    StringAdapter.toJson(writer, customScalarAdapters, value.commercialCabin)
    // zoneCode is only written when a value was supplied
    if (value.zoneCode is Optional.Present) {
      writer.name("zoneCode")
      // A Present that holds null still writes the key with an explicit JSON null, which is not
      // the same as leaving the key out.
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.zoneCode as Optional.Present<String?>)
    }
  }
}
