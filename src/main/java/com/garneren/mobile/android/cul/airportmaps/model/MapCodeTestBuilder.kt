/*
 * Builds a MapCode whose code and language default to "ams" and "en", each overridable.
 */
package com.garneren.mobile.android.cul.airportmaps.model

class MapCodeTestBuilder(
    val code: String = "ams",
    val language: String = "en"
) {
    fun build() = MapCode(
        code,
        language
    )
}
