/*
 * Holds a single Apollo ObjectType descriptor named "CommercialBanner", built once and returned by
 * getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class CommercialBanner {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("CommercialBanner").build()

    fun getType(): ObjectType = type
  }
}
