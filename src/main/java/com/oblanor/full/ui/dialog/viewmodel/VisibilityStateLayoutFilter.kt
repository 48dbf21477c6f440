/*
 * Predicate that matches visibility states belonging to one given layout id.
 */
package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.presentation.utils.states.VisibilityState

internal class VisibilityStateLayoutFilter(private val layoutId: String) : (VisibilityState) -> Boolean {
    override fun invoke(state: VisibilityState): Boolean {
        return state.layoutId == layoutId
    }
}
