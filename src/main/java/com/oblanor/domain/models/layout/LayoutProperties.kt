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
    /** The fields of a contact question; read from the block's "fields" by ComponentBuilder. */
    @Transient val contactElements: List<FormNomenclatureStandardization.ContactElements>? = null,
    /**
     * A link question's text (its link part marked with slash-star and star-slash), shown as a button or a link,
     * its label, and what a tap does: open linkUrl, or the form function linkFunction
     * ("prev_page", "next_page", "close_modal").
     */
    val linkText: String? = null,
    val linkAsButton: Boolean? = null,
    val label: String? = null,
    val linkUrl: String? = null,
    val linkFunction: String? = null,
    /**
     * A multimedia question's media: "image", "youtube" or "vimeo", its link, its size as a
     * percentage ("50%") and its alignment ("left", "center", "right").
     */
    val mediaType: String? = null,
    val mediaLink: String? = null,
    val mediaSize: String? = null,
    val mediaAlignment: String? = null,
    /** A scale shown from its highest value down. */
    val reverseScale: Boolean? = null,
)
