/*
 * Holds the Apollo object type descriptor for the GraphQL HandicapCategory type.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class HandicapCategory {
  companion object {
    val type: ObjectType = ObjectType.Builder("HandicapCategory").build()
  }
}
