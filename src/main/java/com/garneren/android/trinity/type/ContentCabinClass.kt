/*
 * Holds a single Apollo ObjectType descriptor named "ContentCabinClass", built once and returned
 * by getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class ContentCabinClass {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("ContentCabinClass").build()

    fun getType(): ObjectType = type
  }
}
