/*
 * Writes the variables of AccessibilitySavedHandicapsQuery to the JSON writer: customerId as a
 * string first, then context as a nested object through AppContext_InputAdapter wrapped by obj().
 * Each writer.name call labels the value written directly after it.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.AccessibilitySavedHandicapsQuery
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

@Suppress("DEPRECATION")
object AccessibilitySavedHandicapsQuery_VariablesAdapter {
    fun writeVariables(
        writer: JsonWriter,
        value: AccessibilitySavedHandicapsQuery,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean) {
        writer.name("customerId")
        StringAdapter.toJson(writer, customScalarAdapters, value.customerId)
        writer.name("context")
        AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)
    }
}
