/*
 * Writes the query's variables as JSON: context and origin always, each as a nested object, and
 * gin only when it was supplied.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.HomepageDestinationsQuery
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.garneren.android.trinity.type.adapter.InputOrigin_InputAdapter
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present

public object HomepageDestinationsQuery_VariablesAdapter {
    public fun writeVariables(writer: com.apollographql.apollo.api.json.JsonWriter,
        value: HomepageDestinationsQuery, customScalarAdapters: com.apollographql.apollo.api.CustomScalarAdapters, withDefaultValues: kotlin.Boolean) {
        writer.name("context")
        AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)
        writer.name("origin")
        InputOrigin_InputAdapter.obj().toJson(writer, customScalarAdapters, value.origin)
        // With Optional.Absent both the name and the value are skipped, so the key is omitted.
        // Present(null) still writes "gin": null through present() and NullableStringAdapter.
        if (value.gin is com.apollographql.apollo.api.Optional.Present) {
            writer.name("gin")
            com.apollographql.apollo.api.NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.gin)
        }

    }
}
