/*
 * Serializes the variables of HomepageTopDealsQuery as name/value pairs into a JSON object that
 * the caller has already opened. context and origin go through their input-object adapters, and
 * the obj() wrapper adds the braces around each. commercialCabin is written as a required string,
 * and zoneCode is written only when it is present.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.HomepageTopDealsQuery
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.garneren.android.trinity.type.adapter.InputOrigin_InputAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object HomepageTopDealsQuery_VariablesAdapter {
  fun writeVariables(
    writer: JsonWriter,
    value: HomepageTopDealsQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaults: Boolean,
  ) {
    writer.name("context")
    AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)

    writer.name("origin")
    InputOrigin_InputAdapter.obj().toJson(writer, customScalarAdapters, value.origin)

    writer.name("commercialCabin")
    StringAdapter.toJson(writer, customScalarAdapters, value.commercialCabin)
    // The optional zone code is only written when it was explicitly set
    if (value.zoneCode is Optional.Present) {
      // Optional.Absent leaves the key out entirely, while Optional.Present(null) writes zoneCode
      // as JSON null, so the server sees two distinct cases.
      writer.name("zoneCode")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.zoneCode as Optional.Present<String?>)
    }
  }
}
