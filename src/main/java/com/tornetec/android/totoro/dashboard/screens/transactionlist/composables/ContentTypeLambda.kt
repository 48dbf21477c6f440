package com.tornetec.android.totoro.dashboard.screens.transactionlist.composables

/**
 * ContentTypeLambda is an implementation of the [androidx.compose.foundation.lazy.itemsIndexed] contentType parameter:
 * it reads the item at the index and reports no content type.
 */
class ContentTypeLambda(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        // Null puts all rows under one shared content type, so any row's composition can be
        // reused.
        return null
    }
}
