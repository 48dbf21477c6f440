/*
 * Apollo object type named "WeatherValue", built from its name alone.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class WeatherValue {
  companion object {
    val type: ObjectType = ObjectType.Builder("WeatherValue").build()
  }
}
