package com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination

/**
 * Represents a theme information
 * @param code the unique code of the theme
 * @param isSelected Boolean specified if the theme is currently selected
 * @param label the human readable theme label
 */
data class Theme (
    val code: String? = null,
    val label: String? = null,
    val isSelected: Boolean =  false
)
