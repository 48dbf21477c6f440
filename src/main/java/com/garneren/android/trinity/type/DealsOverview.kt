/*
 * Holds a single Apollo ObjectType descriptor named "DealsOverview", built once and returned by
 * getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class DealsOverview {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("DealsOverview").build()

    fun getType(): ObjectType = type
  }
}
