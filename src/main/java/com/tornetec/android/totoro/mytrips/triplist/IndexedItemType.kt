package com.tornetec.android.totoro.mytrips.triplist

// Content type of every item is null; the item is still looked up.
internal class IndexedItemType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index out of range still throws here, even though the looked-up item is thrown away.
        items[index]
        return null
    }
}
