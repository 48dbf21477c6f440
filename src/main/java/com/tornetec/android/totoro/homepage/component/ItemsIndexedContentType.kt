package com.tornetec.android.totoro.homepage.component

/**
 * Any index outside items throws IndexOutOfBoundsException before null is returned.
 */
class ItemsIndexedContentType(private val items: List<Any?>) : (Int) -> Any? {
    // Reads the item at the index but never provides a content type.
    override fun invoke(index: Int): Any? = items[index]?.let {
        null
    }
}
