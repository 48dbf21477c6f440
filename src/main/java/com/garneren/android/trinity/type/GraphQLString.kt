/*
 * Describes the GraphQL String scalar to Apollo, mapping it onto Kotlin's String class.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.CustomScalarType

class GraphQLString {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      name = "String",
      className = "kotlin.String"
    )
  }
}
