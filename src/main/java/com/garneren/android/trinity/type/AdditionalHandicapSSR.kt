/*
 * Holds a single Apollo ObjectType descriptor named "AdditionalHandicapSSR", built once and
 * returned by getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class AdditionalHandicapSSR {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("AdditionalHandicapSSR").build()

    fun getType(): ObjectType = type
  }
}
