/*
 * Holds a single Apollo ObjectType descriptor named "DateInterval", built once and returned by
 * getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class DateInterval {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("DateInterval").build()

    fun getType(): ObjectType = type
  }
}
