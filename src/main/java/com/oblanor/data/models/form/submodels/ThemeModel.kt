package com.oblanor.data.models.form.submodels

/**
 * Custom colors of a form; a missing color comes from the form's named base theme.
 */
data class ThemeModel(
    val headerBgColor: String? = null,
    val headerTextColor: String? = null,
    val selectedControlColor: String? = null,
    val actionButtonBgColor: String? = null,
    val inputBgColor: String? = null,
    val bodyTextColor: String? = null,
    val secondaryTextColor: String? = null,
    val placeholderColor: String? = null,
    val errorColor: String? = null,
    val inactiveControlColor: String? = null,
    val successColor: String? = null,
    val disabledColor: String? = null,
    val hoverColor: String? = null,
    val pageBgColor: String? = null,
)
