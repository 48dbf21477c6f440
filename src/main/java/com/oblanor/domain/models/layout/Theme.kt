/*
 * Holds a form's colors as strings, plus read-only aliases that the form components use. Each
 * alias is a getter that returns one stored color, except actionButtonTextColor, which is fixed.
 * Because the aliases are body properties, copy, equals and hashCode of the data class consider
 * only the fourteen constructor colors.
 */
package com.oblanor.domain.models.layout

/**
 * The colors a form is drawn with, each a "#RRGGBB" string.
 */
data class Theme(
    val headerBgColor: String,
    val headerTextColor: String,
    val selectedControlColor: String,
    val actionButtonBgColor: String,
    val inputBgColor: String,
    val bodyTextColor: String,
    val secondaryTextColor: String,
    val placeholderColor: String,
    val errorColor: String,
    val inactiveControlColor: String,
    val successColor: String,
    val disabledColor: String,
    val hoverColor: String,
    val pageBgColor: String,
) {
    // The names the form components read these colors under.
    val activeColor: String get() = selectedControlColor
    val textColor: String get() = bodyTextColor
    /**
     * The label color reads the error color, so labels change whenever errorColor does.
     */
    val labelColor: String get() = errorColor
    val accentColor: String get() = selectedControlColor
    val primaryColor: String get() = selectedControlColor
    val titleColor: String get() = bodyTextColor
    val backgroundColor: String get() = pageBgColor
    val formBgColor: String get() = pageBgColor
    /**
     * The back button takes the page background, so it has no fill distinct from the page.
     */
    val previousButtonBgColor: String get() = pageBgColor
    val previousButtonTextColor: String get() = selectedControlColor
    /**
     * A constant white, not read from the stored colors, so every Theme instance, light or dark,
     * returns "#FFFFFF".
     */
    val actionButtonTextColor: String get() = "#FFFFFF"
}
