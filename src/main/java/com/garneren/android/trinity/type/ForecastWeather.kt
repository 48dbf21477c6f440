/*
 * Holds a single Apollo ObjectType descriptor named "ForecastWeather", built once and returned by
 * getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class ForecastWeather {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("ForecastWeather").build()

    fun getType(): ObjectType = type
  }
}
