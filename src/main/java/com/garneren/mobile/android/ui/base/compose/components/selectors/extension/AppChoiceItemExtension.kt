package com.garneren.mobile.android.ui.base.compose.components.selectors.extension

import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem

/**
 * Extension function to check if an instance of AppChoiceItem contains a specific keyword.
 *
 * @param searchText the keyword to search for in the AppChoiceItem properties
 * @return true if the keyword is found in any property of the AppChoiceItem, false otherwise
 */
fun AppChoiceItem.matchesSearch(searchText: String): Boolean {
    val pattern = searchText
    val criteria = listOf(
        this.code,
        this.label,
    )
    // Case-insensitive substring match on code or label; an empty searchText matches every item,
    // since every string contains "".
    return criteria.any { criteria ->
        criteria.contains(pattern, ignoreCase = true)
    }
}
