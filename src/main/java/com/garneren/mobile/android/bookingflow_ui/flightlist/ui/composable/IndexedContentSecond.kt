/*
 * Turns an index into a content call with that index and items[index]; out-of-range indexes throw.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

class IndexedContentSecond<T>(
    private val content: (Int, T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = content(index, items[index])
}
