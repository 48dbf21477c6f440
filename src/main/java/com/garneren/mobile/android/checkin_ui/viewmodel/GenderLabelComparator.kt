/*
 * Compares choice items by label using natural ordering.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem

/*
Orders AppChoiceItem entries by their label
 */
class GenderLabelComparator<T> : Comparator<T> {
    /**
     * Each argument must be an AppChoiceItem, or the cast throws.
     */
    override fun compare(a: T, b: T): Int = compareValues((a as AppChoiceItem).label, (b as AppChoiceItem).label)
}
