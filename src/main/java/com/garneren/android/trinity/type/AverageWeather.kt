/*
 * Holds a single Apollo ObjectType descriptor named "AverageWeather", built once and returned by
 * getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class AverageWeather {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("AverageWeather").build()

    fun getType(): ObjectType = type
  }
}
