package com.garneren.android.trinity.type

import com.apollographql.apollo.api.CustomScalarType

class GraphQLID {
  companion object {
    /**
     * IDs map to kotlin.String, so even numeric IDs are handled as text.
     */
    @JvmField val type: CustomScalarType = CustomScalarType("ID", "kotlin.String")

    /**
     * The `ID` scalar type represents a unique identifier, mapped to a String.
     */
    fun getType(): CustomScalarType = type
  }
}
