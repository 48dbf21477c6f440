package com.tornetec.android.totoro.allrecommendeddestination.component

import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Theme

/**
 * Maps an item index to the content type of the theme at that index.
 */
internal class ThemeItemContentType(
    private val contentType: (Theme) -> Any?,
    private val items: List<Theme>
) : (Int) -> Any? {
    /**
     * The index must be within items. An index outside the list throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
