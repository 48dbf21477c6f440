package com.garneren.mobile.android.ui.base.compose.components.selectors.extension

import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem

/**
 * Extension function to check if an instance of AppLocationSearchItem contains a specific keyword.
 *
 * @param searchText the keyword to search for in the AppLocationSearchItem properties
 * @return true if the keyword is found in any property of the AppLocationSearchItem, false otherwise
 */
fun AppLocationSearchItem.matchesSearch(searchText: String): Boolean {
    val pattern = searchText
    val criteria = listOf(
        this.title,
        this.subTitle,
        this.endTitle,
    )
    // Empty fields default to "", so an empty searchText matches every item; endTitle is searched
    // too, e.g. "par" matches a title of "Paris".
    return criteria.any { criteria ->
        criteria.contains(pattern, ignoreCase = true)
    }
}

/**
 * Verify if search item match the current substring via title matching
 *
 * @param searchText Substring to check if it fits with the AppLocationSearchItem title field
 * @return Is matching substring
 */
fun AppLocationSearchItem.matchesTitle(searchText: String): Boolean {
    val pattern = searchText
    val criteria = listOf(
        this.title,
    )
    // Like matchesSearch but ignores subTitle and endTitle; an empty searchText still matches.
    return criteria.any { criteria ->
        criteria.contains(pattern, ignoreCase = true)
    }
}
