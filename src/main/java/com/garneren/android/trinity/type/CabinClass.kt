/*
 * Holds one Apollo ObjectType descriptor named "CabinClass", built once and returned by getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class CabinClass {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("CabinClass").build()

    fun getType(): ObjectType = type
  }
}
