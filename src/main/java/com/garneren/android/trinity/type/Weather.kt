/*
 * Apollo object type named "Weather", built from its name alone.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class Weather {
  companion object {
    val type: ObjectType = ObjectType.Builder("Weather").build()
  }
}
