/*
 * Holds the Apollo object type descriptor for the GraphQL OperationalFlight type.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class OperationalFlight {
  companion object {
    val type: ObjectType = ObjectType.Builder("OperationalFlight").build()
  }
}
