/*
 * Writes the variables of AccessibilityHandicapValuesQuery to the JSON writer: context is written
 * as a nested object through AppContext_InputAdapter wrapped by obj(), and customerId is written
 * as a string. Each writer.name call labels the value written right after it, so each name must
 * come before its value.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.AccessibilityHandicapValuesQuery
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

@Suppress("DEPRECATION")
object AccessibilityHandicapValuesQuery_VariablesAdapter {
    fun writeVariables(
        writer: JsonWriter,
        value: AccessibilityHandicapValuesQuery,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean) {
        writer.name("context")
        AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)
        writer.name("customerId")
        StringAdapter.toJson(writer, customScalarAdapters, value.customerId)
    }
}
