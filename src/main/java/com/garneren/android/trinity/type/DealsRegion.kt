/*
 * Holds a single Apollo ObjectType descriptor named "DealsRegion", built once and returned by
 * getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class DealsRegion {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("DealsRegion").build()

    fun getType(): ObjectType = type
  }
}
