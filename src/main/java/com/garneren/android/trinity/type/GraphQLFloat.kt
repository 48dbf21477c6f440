package com.garneren.android.trinity.type

import com.apollographql.apollo.api.CustomScalarType

class GraphQLFloat {
  companion object {
    /**
     * The schema "Float" maps to kotlin.Double, not kotlin.Float, which keeps double precision.
     */
    @JvmField val type: CustomScalarType = CustomScalarType("Float", "kotlin.Double")

    /**
     * The `Float` scalar type represents signed double-precision fractional
     * values.
     */
    fun getType(): CustomScalarType = type
  }
}
