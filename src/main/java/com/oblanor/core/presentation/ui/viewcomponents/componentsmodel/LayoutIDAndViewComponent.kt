package com.oblanor.core.presentation.ui.viewcomponents.componentsmodel

import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent

/**
 * A component built for a page, under its block id, with the language it was last shown in.
 */
class LayoutIDAndViewComponent(
    val layoutKey: String,
    val viewComponent: ViewComponent,
    lastValue: String = "",
) {
    private var shownLanguage = lastValue
    val lastValue: String get() = shownLanguage

    fun setLastValue(value: String) {
        shownLanguage = value
    }
}
