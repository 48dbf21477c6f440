package com.oblanor.data.models.form

import com.google.gson.JsonObject
import com.oblanor.data.models.form.submodels.SendOptionsModel
import com.oblanor.data.models.form.submodels.ThemeModel
import com.oblanor.data.models.form.submodels.ThemeVariantModel
import com.oblanor.domain.models.form.submodels.StreamProperties

/**
 * Form definition as served by the form endpoint.
 */
data class FormModel(
    val blockRules: JsonObject?,
    val blocks: JsonObject?,
    val cip: String?,
    val errors: List<Any>?,
    val host: String?,
    val layout: List<Int>?,
    val pageMap: JsonObject?,
    val streamProperties: StreamProperties?,
    val requiredMap: JsonObject?,
    val sendOptions: SendOptionsModel?,
    val surveyKey: String?,
    val text: String?,
    val theme: String?,
    val themeCustom: ThemeModel?,
    val themeVariants: List<ThemeVariantModel>,
    val dateTimeFormAdded: String?,
)
