/*
 * Writes the variables of DestinationDetailsQuery into an object that the caller has already
 * opened. context comes first, as a nested object built by AppContext_InputAdapter through obj(),
 * and cityCode follows as a string. Nothing here opens or closes the surrounding object.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.DestinationDetailsQuery
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

object DestinationDetailsQuery_VariablesAdapter {
    fun writeVariables(
        writer: JsonWriter,
        value: DestinationDetailsQuery,
        customScalarAdapters: CustomScalarAdapters,
        withDefaults: Boolean,
    ) {
        writer.name("context")
        AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters,
            value.context)
        writer.name("cityCode")
        StringAdapter.toJson(writer, customScalarAdapters, value.cityCode)
    }
}
