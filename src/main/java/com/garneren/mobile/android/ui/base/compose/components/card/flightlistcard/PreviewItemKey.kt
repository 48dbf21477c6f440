/*
 * Key function for previews that returns null for every item.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard

internal object PreviewItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
