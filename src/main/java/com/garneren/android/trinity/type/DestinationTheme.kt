/*
 * Holds a single Apollo ObjectType descriptor named "DestinationTheme", built once and returned by
 * getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class DestinationTheme {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("DestinationTheme").build()

    fun getType(): ObjectType = type
  }
}
