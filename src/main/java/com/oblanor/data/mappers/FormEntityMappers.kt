/*
 * Converts forms between the stored FormEntity and the domain Form. toForm replaces nullable text
 * and list columns with empty values, so domain code sees no nulls there. The theme variants and
 * the light and dark custom themes are converted by separate helpers in both directions.
 * toFormEntity keys the stored row by the survey key.
 */
package com.oblanor.data.mappers

import com.oblanor.data.localdb.model.FormEntity
import com.oblanor.domain.models.form.Form

/**
 * cip, host, surveyKey, text and theme fall back to an empty string, and errors and layout fall
 * back to an empty list; the remaining fields pass through unchanged.
 */
fun FormEntity.toForm(): Form {
    val themeVariants = themeVariants.map {
        it.entityToThemeVariant()
    }
    // The light and dark themes both receive the form's theme string; the dark call adds a
    // trailing true argument.
    val themeCustomLight = themeCustomLight.toTheme(theme)
    val themeCustomDark = themeCustomDark.toTheme(theme, true)
    return Form(
        blockRules = this.blockRules,
        blocks = this.blocks,
        cip = this.cip ?: "",
        errors = this.errors ?: emptyList(),
        host = this.host ?: "",
        layout = this.layout ?: emptyList(),
        pageMap = this.pageMap,
        streamProperties = this.streamProperties,
        requiredMap = this.requiredMap,
        sendOptions = this.sendOptions,
        surveyKey = this.surveyKey ?: "",
        text = this.text ?: "",
        theme = this.theme ?: "",
        themeCustomLight = themeCustomLight,
        themeCustomDark = themeCustomDark,
        themeVariants = themeVariants,
        dateTimeFormAdded = dateTimeFormAdded
    )
}

/**
 * The domain values are written as they stand, and the three theme fields go through their model
 * converters.
 */
fun Form.toFormEntity(): FormEntity {
    val themeVariants = themeVariants.map {
        it.toThemeVariantModel()
    }
    val themeCustomLight = themeCustomLight.toThemeModel()
    val themeCustomDark = themeCustomDark.toThemeModel()
    // localID takes surveyKey, so two forms with the same survey key share one local identifier.
    return FormEntity(
        localID = this.surveyKey,
        blockRules = this.blockRules,
        blocks = this.blocks,
        cip = this.cip,
        errors = this.errors,
        host = this.host,
        layout = this.layout,
        pageMap = this.pageMap,
        streamProperties = this.streamProperties,
        requiredMap = this.requiredMap,
        sendOptions = this.sendOptions,
        surveyKey = this.surveyKey,
        text = this.text,
        theme = this.theme,
        themeCustomLight = themeCustomLight,
        themeCustomDark = themeCustomDark,
        themeVariants = themeVariants
    )
}
