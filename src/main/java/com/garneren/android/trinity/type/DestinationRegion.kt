/*
 * Holds a single Apollo ObjectType descriptor named "DestinationRegion", built once and returned
 * by getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class DestinationRegion {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("DestinationRegion").build()

    fun getType(): ObjectType = type
  }
}
