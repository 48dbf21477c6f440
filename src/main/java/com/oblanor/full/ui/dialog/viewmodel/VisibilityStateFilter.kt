/*
 * A predicate that matches a visibility state whose kind() equals the kind() of the stored state.
 */
package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.presentation.utils.states.VisibilityState

internal class VisibilityStateFilter(private val visibilityState: VisibilityState)
    : (VisibilityState) -> Boolean {
    override fun invoke(it: VisibilityState): Boolean =
        it.kind() == visibilityState.kind()
}
