package com.tornetec.android.totoro.mytrips.triplist

// Computes the key of the item at an index from the index and the item itself.
internal class IndexedItemContent(
    private val content: (index: Int, item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException before content runs.
        return content(index, items[index])
    }
}
