package com.oblanor.data.localdb.model

import com.google.gson.JsonObject
import com.oblanor.data.models.form.submodels.ThemeModel
import com.oblanor.data.models.form.submodels.ThemeVariantModel
import com.oblanor.domain.models.form.submodels.StreamProperties
import com.oblanor.domain.models.submodels.SendOptions

/**
 * Row of form_entity, a cached form; dateTimeFormAdded is when it was stored (epoch ms).
 */
data class FormEntity(
    val localID: String,
    val blockRules: JsonObject?,
    val blocks: JsonObject?,
    val cip: String?,
    val errors: List<Any>?,
    val host: String?,
    val layout: List<Int>?,
    val pageMap: JsonObject?,
    val streamProperties: StreamProperties?,
    val requiredMap: JsonObject?,
    val sendOptions: SendOptions?,
    val surveyKey: String?,
    val text: String?,
    val theme: String?,
    val themeCustomLight: ThemeModel?,
    val themeCustomDark: ThemeModel?,
    val themeVariants: List<ThemeVariantModel>,
    val dateTimeFormAdded: String = System.currentTimeMillis().toString(),
)
