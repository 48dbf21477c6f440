/*
 * Describes the GraphQL Int scalar to Apollo, mapping it to kotlin.Int.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.CustomScalarType

class GraphQLInt {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      name = "Int",
      className = "kotlin.Int"
    )
  }
}
