package com.oblanor.domain.models.submodels

/**
 * One choice of a rating scale: the value it stands for and the label it shows.
 */
data class Element(
    val id: String? = null,
    val value: String? = null,
    val text: String? = null,
    val label: String? = null,
    val icon: String? = null,
    /** The hint of the free-text field an "other" choice opens. */
    val placeholder: String? = null,
)
