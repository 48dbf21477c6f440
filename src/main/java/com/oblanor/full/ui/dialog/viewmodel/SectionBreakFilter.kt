/*
 * A stateless predicate that is true only for components whose type is exactly "section_break".
 * The companion holds one shared instance.
 */
package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent

internal class SectionBreakFilter : (LayoutIDAndViewComponent) -> Boolean {
    override fun invoke(it: LayoutIDAndViewComponent): Boolean =
        it.component.type == "section_break"

    companion object {
        val instance = SectionBreakFilter()
    }
}
