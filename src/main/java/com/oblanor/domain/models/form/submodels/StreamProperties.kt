package com.oblanor.domain.models.form.submodels

/**
 * Presentation and sending settings of a form.
 */
data class StreamProperties(
    val surveyName: String? = null,
    val pageCount: Int? = null,
    /** After sending: 0 or absent shows the thank-you message, -1 closes at once, n > 0 closes after n ms. */
    val sendState: Int? = null,
    val advanced: Advanced? = null,
    val notifyObject: NotifyObject? = null,
    val sliderProps: SliderProps? = null,
    val sliderStart: Int? = null,
    val sliderEnd: Int? = null,
    val disableBranding: Boolean? = null,
    /** The thank-you text shown after the last page. */
    val exitContent: String? = null,
    val texts: Texts? = null,
) {
    data class Advanced(
        val showHeader: Boolean = false,
        val allowsManualPost: Boolean = false,
        val metricsEnabled: Boolean = false,
        val allowScreenshot: Boolean = false,
        val toggleDotView: Boolean = false,
        val showProgressbar: Boolean = false,
        val hideSubNavigation: Boolean = false,
        val hideSubmitButton: Boolean = false,
    )

    data class NotifyObject(
        val sendEmailNotification: Boolean = false,
        val includeFeedback: Boolean = false,
    )

    data class SliderProps(
        val sliderName: String? = null,
        val progressValue: Int? = null,
        val label: String? = null,
        val maxValue: Int? = null,
    )

    /** Button and page texts of the form, and the error texts shown under questions. */
    data class Texts(
        val errors: com.oblanor.domain.models.submodels.Errors? = null,
        val btnSubmitText: String? = null,
        val btnLastBackText: String? = null,
        val lastPageTitle: String? = null,
    )
}
