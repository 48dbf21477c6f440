/*
 * Immutable pair of name and id strings; equality compares both fields.
 */
package com.garneren.mobile.android.ui.base.compose.components.selectors

data class AppListSelectorData(
    val name: String,
    val id: String
)
