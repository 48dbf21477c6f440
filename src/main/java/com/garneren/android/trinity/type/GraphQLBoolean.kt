package com.garneren.android.trinity.type

import com.apollographql.apollo.api.CustomScalarType

class GraphQLBoolean {
  companion object {
    /**
     * Binds the schema scalar name "Boolean" to the Kotlin class kotlin.Boolean.
     */
    @JvmField val type: CustomScalarType = CustomScalarType("Boolean", "kotlin.Boolean")

    /**
     * The `Boolean` scalar type represents `true` or `false`.
     */
    fun getType(): CustomScalarType = type
  }
}
