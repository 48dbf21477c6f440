package com.oblanor.domain.models.layout

import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization

/**
 * Settings of one question: whether it must be answered, whether it starts hidden, and its
 * prefilled text and hint.
 */
data class LayoutProperties(
    val required: Boolean? = null,
    val hideOnInit: Boolean? = null,
    val text: String? = null,
    val hint: String? = null,
    val placeholder: String? = null,
    val inputFormat: FormNomenclatureStandardization.InputFormats? = null,
    /** An email input that accepts business addresses only, checked by the server. */
    val businessOnly: Boolean? = null,
    /** The number of choices of a rating scale, and whether it counts from 0. */
    val scale: Int? = null,
    val startsAtZero: Boolean? = null,
    val legend: com.oblanor.domain.models.form.submodels.Legend? = null,
    /** The text under a section's title. */
    val description: String? = null,
    /** The choices of a choice question, and the value sent for each label. */
    val elements: List<com.oblanor.domain.models.submodels.Element>? = null,
    val values: List<com.oblanor.domain.models.form.submodels.Values> = emptyList(),
    /** A single-choice question shown as chips instead of radio buttons, and its free-text "other" choice. */
    val showAsChips: Boolean? = null,
    val showOtherOption: Boolean? = null,
    val otherOptions: List<com.oblanor.domain.models.submodels.Element>? = null,
    /** A thumbs question that shows its choices' labels under the thumbs. */
    val showLabels: Boolean? = null,
)
