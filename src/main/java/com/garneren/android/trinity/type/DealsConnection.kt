/*
 * Holds a single Apollo ObjectType descriptor named "DealsConnection", built once and returned by
 * getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class DealsConnection {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("DealsConnection").build()

    fun getType(): ObjectType = type
  }
}
