package com.garneren.mobile.android.ui.base.compose.components.selectors.model

/**
 * <p>
 * Class to manage the instance of each element of a choice list
 *
 * @property code           each code that is linked to each choice
 * @property label          each label that describe each choice
 * @property imageResource  optional the resource id of the icon that describe the component
 * @property isSelected     indicates if this item is currently selected or not
 * <p>
 */
data class AppChoiceItem(
    val code: String,
    val label: String,
    val imageResource: Int? = null,
    val isSelected: Boolean = false,
)
