/*
 * Writes the three variables of DeleteHandicapCategoryMutation as name/value pairs into a JSON
 * object that the caller has already opened. customerId and categoryCode go through StringAdapter.
 * context goes through AppContext_InputAdapter wrapped by obj(), which emits it as a nested
 * object.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.DeleteHandicapCategoryMutation
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

object DeleteHandicapCategoryMutation_VariablesAdapter {
    fun writeVariables(
        writer: JsonWriter,
        value: DeleteHandicapCategoryMutation,
        customScalarAdapters: CustomScalarAdapters,
        withDefaults: Boolean,
    ) {
        writer.name("customerId")
        StringAdapter.toJson(writer, customScalarAdapters, value.customerId)
        writer.name("categoryCode")
        StringAdapter.toJson(writer, customScalarAdapters, value.categoryCode)
        writer.name("context")
        AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters,
            value.context)
    }
}
