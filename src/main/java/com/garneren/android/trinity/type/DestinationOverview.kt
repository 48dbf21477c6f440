/*
 * Holds a single Apollo ObjectType descriptor named "DestinationOverview", built once and returned
 * by getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class DestinationOverview {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("DestinationOverview").build()

    fun getType(): ObjectType = type
  }
}
