package com.oblanor.core.presentation.ui.viewcomponents.componentsmodel

/**
 * The answer a component holds: one value, or the selections of a multi-select question.
 */
data class ViewComponentModel(
    val layoutID: String,
    val selectedValue: String? = null,
    val defaultValue: String? = null,
    val selectedValues: List<String>? = null,
    val hasError: Boolean = false,
    /** The one-based position of a single choice, and the text typed for its "other" choice. */
    val selectedId: String? = null,
    val otherText: String? = null,
    /** The fields of a contact question. */
    val contactData: ContactData? = null,
) {
    fun getComponentName(): String = layoutID

    fun hasErrors(): Boolean = hasError

    /** Single-value answers are matched against block rules by value, multi-select ones by selection. */
    fun hasRules(): Boolean = selectedValues == null
}
