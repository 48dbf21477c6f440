/*
 * Holds a single Apollo ObjectType descriptor named "ContentCategory", built once and returned by
 * getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class ContentCategory {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("ContentCategory").build()

    fun getType(): ObjectType = type
  }
}
