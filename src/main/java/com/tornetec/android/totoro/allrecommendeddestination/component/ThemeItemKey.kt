package com.tornetec.android.totoro.allrecommendeddestination.component

import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Theme

/**
 * Maps an item index to the key of the theme at that index.
 */
internal class ThemeItemKey(
    private val key: (Theme) -> Any,
    private val items: List<Theme>
) : (Int) -> Any {
    /**
     * The index must be within items, or the lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
