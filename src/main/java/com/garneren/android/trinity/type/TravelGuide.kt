/*
 * Apollo object type named "TravelGuide", built from its name alone.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class TravelGuide {
  companion object {
    val type: ObjectType = ObjectType.Builder("TravelGuide").build()
  }
}
