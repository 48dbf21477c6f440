/*
 * Converts theme colors between the data-layer ThemeModel and the domain Theme and ThemeVariant.
 * Reading fills every color the model lacks from an OblanorThemes base looked up by name. Writing
 * back copies the fourteen colors by position, and variants carry their name across unchanged.
 */
package com.oblanor.data.mappers

import com.oblanor.data.models.form.submodels.ThemeModel
import com.oblanor.data.models.form.submodels.ThemeVariantModel
import com.oblanor.domain.models.layout.OblanorThemes
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.layout.ThemeVariant

/**
 * Custom colors over the named base theme (light, or dark when [dark] is set).
 */
fun ThemeModel?.toTheme(baseTheme: String?, dark: Boolean = false): Theme {
    // A null base name becomes the empty string before the lookup; a null receiver yields the base
    // theme's colors unchanged.
    val base: OblanorThemes =
        if (dark) OblanorThemes.darkThemeFor(baseTheme ?: "") else OblanorThemes.lightThemeFor(baseTheme ?: "")
    return Theme(
        headerBgColor = this?.headerBgColor ?: base.headerBgColor,
        headerTextColor = this?.headerTextColor ?: base.headerTextColor,
        selectedControlColor = this?.selectedControlColor ?: base.selectedControlColor,
        actionButtonBgColor = this?.actionButtonBgColor ?: base.actionButtonBgColor,
        inputBgColor = this?.inputBgColor ?: base.inputBgColor,
        bodyTextColor = this?.bodyTextColor ?: base.bodyTextColor,
        secondaryTextColor = this?.secondaryTextColor ?: base.secondaryTextColor,
        placeholderColor = this?.placeholderColor ?: base.placeholderColor,
        errorColor = this?.errorColor ?: base.errorColor,
        inactiveControlColor = this?.inactiveControlColor ?: base.inactiveControlColor,
        successColor = this?.successColor ?: base.successColor,
        disabledColor = this?.disabledColor ?: base.disabledColor,
        hoverColor = this?.hoverColor ?: base.hoverColor,
        pageBgColor = this?.pageBgColor ?: base.pageBgColor,
    )
}

/**
 * The arguments are positional, so their order must follow ThemeModel's constructor, or colors
 * land in the wrong fields.
 */
fun Theme.toThemeModel() = ThemeModel(
    headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor, inputBgColor,
    bodyTextColor, secondaryTextColor, placeholderColor, errorColor, inactiveControlColor,
    successColor, disabledColor, hoverColor, pageBgColor
)

/**
 * The variant's own name also serves as the name of its light base theme. A missing name becomes
 * empty, and a missing themeCustom leaves the theme null rather than falling back to a base.
 */
fun ThemeVariantModel.toThemeVariant() = ThemeVariant(name ?: "", themeCustom?.toTheme(name))

fun ThemeVariantModel.entityToThemeVariant() = toThemeVariant()

fun ThemeVariant.toThemeVariantModel() = ThemeVariantModel(name, theme?.toThemeModel())
