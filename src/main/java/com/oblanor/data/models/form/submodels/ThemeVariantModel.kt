/*
 * A named theme variant with optional custom colors, as served.
 */
package com.oblanor.data.models.form.submodels

data class ThemeVariantModel(
    val name: String?,
    val themeCustom: ThemeModel?,
)
