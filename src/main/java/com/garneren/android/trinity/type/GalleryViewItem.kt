/*
 * Holds a single Apollo ObjectType descriptor named "GalleryViewItem", built once and returned by
 * getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class GalleryViewItem {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("GalleryViewItem").build()

    fun getType(): ObjectType = type
  }
}
