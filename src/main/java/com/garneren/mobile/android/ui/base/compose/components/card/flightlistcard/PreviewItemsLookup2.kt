/*
 * Turns a per-item transform into an index lookup; an out-of-range index throws.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard

internal class PreviewItemsLookup2<T>(
    private val transform: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(p1: Int) = transform(items[p1])
}
