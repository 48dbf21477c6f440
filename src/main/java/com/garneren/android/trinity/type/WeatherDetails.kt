/*
 * Apollo object type named "WeatherDetails", built from its name alone.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class WeatherDetails {
  companion object {
    val type: ObjectType = ObjectType.Builder("WeatherDetails").build()
  }
}
