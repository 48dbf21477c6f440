/*
 * Holds the Apollo object type descriptor for the GraphQL Location type.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class Location {
  companion object {
    val type: ObjectType = ObjectType.Builder("Location").build()
  }
}
