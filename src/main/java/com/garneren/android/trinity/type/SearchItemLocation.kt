/*
 * Apollo object type named "SearchItemLocation", built from its name alone.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class SearchItemLocation {
  companion object {
    val type: ObjectType = ObjectType.Builder("SearchItemLocation").build()
  }
}
