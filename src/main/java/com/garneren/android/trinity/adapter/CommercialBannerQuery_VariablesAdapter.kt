/*
 * Serializes the query's single variable by writing the key "context" and then the query's context
 * value as a JSON object, using the AppContext input adapter wrapped by obj().
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.CommercialBannerQuery
import com.garneren.android.trinity.type.adapter.AppContext_InputAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

object CommercialBannerQuery_VariablesAdapter {
    fun writeVariables(writer: JsonWriter, value: CommercialBannerQuery, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
        writer.name("context")
        AppContext_InputAdapter.obj().toJson(writer, customScalarAdapters, value.context)
    }
}
