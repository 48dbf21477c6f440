/*
 * Holds the Apollo object type descriptor for the GraphQL HandicapQuestion type.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class HandicapQuestion {
  companion object {
    val type: ObjectType = ObjectType.Builder("HandicapQuestion").build()
  }
}
