/*
 * Holds a single Apollo ObjectType descriptor named "DealsOfferConditions", built once and
 * returned by getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class DealsOfferConditions {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("DealsOfferConditions").build()

    fun getType(): ObjectType = type
  }
}
