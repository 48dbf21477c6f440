/*
 * Holds the Apollo object type descriptor for the GraphQL HandicapSSR type.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class HandicapSSR {
  companion object {
    val type: ObjectType = ObjectType.Builder("HandicapSSR").build()
  }
}
