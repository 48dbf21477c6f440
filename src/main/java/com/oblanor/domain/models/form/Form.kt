package com.oblanor.domain.models.form

import com.google.gson.JsonObject
import com.oblanor.domain.models.form.submodels.StreamProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.layout.ThemeVariant
import com.oblanor.domain.models.submodels.SendOptions

/**
 * A form definition: its blocks (the fields), their page layout and rules, texts, theme and where
 * the answers are sent.
 */
data class Form(
    val blockRules: JsonObject?,
    val blocks: JsonObject?,
    val cip: String,
    val errors: List<Any>,
    val host: String,
    val layout: List<Int>,
    val pageMap: JsonObject?,
    val streamProperties: StreamProperties?,
    val requiredMap: JsonObject?,
    val sendOptions: SendOptions?,
    val surveyKey: String,
    val text: String,
    val theme: String,
    val themeCustomLight: Theme,
    val themeCustomDark: Theme,
    val themeVariants: List<ThemeVariant>,
    val dateTimeFormAdded: String,
)
