/*
 * Holds one Apollo ObjectType descriptor named "DealsOffer", built once and returned by getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class DealsOffer {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("DealsOffer").build()

    fun getType(): ObjectType = type
  }
}
