/*
 * Converts a network FormModel into the domain Form. It uses the same empty-value defaults as the
 * stored-entity path.
 */
package com.oblanor.data.mappers

import com.oblanor.data.models.form.FormModel
import com.oblanor.domain.models.form.Form

fun FormModel.toForm(): Form {
    val themeVariants = themeVariants.map {
        it.toThemeVariant()
    }
    val streamProperties = streamProperties
    // A missing sendOptions stays null; otherwise toSendOptions fills its absent fields with
    // defaults.
    val sendOptions = sendOptions?.toSendOptions()
    // Both the light and the dark theme are derived from the single themeCustom block; the dark
    // call adds a trailing true argument.
    val themeCustomLight = themeCustom.toTheme(theme)
    val themeCustomDark = themeCustom.toTheme(theme, true)
    // Unlike the other fields here, dateTimeFormAdded also falls back to an empty string when it
    // is absent.
    return Form(
        blockRules = this.blockRules,
        blocks = this.blocks,
        cip = this.cip ?: "",
        errors = this.errors ?: emptyList(),
        host = this.host ?: "",
        layout = this.layout ?: emptyList(),
        pageMap = this.pageMap,
        streamProperties = streamProperties,
        requiredMap = this.requiredMap,
        sendOptions = sendOptions,
        surveyKey = this.surveyKey ?: "",
        text = this.text ?: "",
        theme = this.theme ?: "",
        themeCustomLight = themeCustomLight,
        themeCustomDark = themeCustomDark,
        themeVariants = themeVariants,
        dateTimeFormAdded = this.dateTimeFormAdded ?: ""
    )
}
