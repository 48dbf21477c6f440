/*
 * Builds analytics payloads for the UMNR check-in screens and passes them to the injected
 * IFirebaseRepository, which is the only state the class holds. Form and overview screens go
 * through sendPageViewEvent with a PageViewProductParams. The overlay view and overlay selection
 * instead call sendEvent with the overlay page params merged with the overlay descriptor from
 * getOverlayParams. A CTA selection also sends a second click_interaction event describing the
 * download of the handling advice form. Each public method stands alone, so callers may invoke
 * them in any order.
 */
package com.garneren.mobile.android.checkin_ui.analytics.umnr

import com.garneren.mobile.android.checkin_ui.analytics.umnr.constant.UmnrGTMAnalyticsConstants
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class UmnrGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {
    /**
     * Default overlay descriptor listing both the close and the CTA option. trackOverlayView sends
     * it unchanged, and trackOverlaySelect uses it as a template whose options it narrows.
     */
    private fun getOverlayParams() = OverlayParams(
        responseRequired = false,
        componentSelectorName = UmnrGTMAnalyticsConstants.Common.OVERLAY_NAME,
        componentType = UmnrGTMAnalyticsConstants.Common.OVERLAY_FORMAT,
        options = listOf(
            UmnrGTMAnalyticsConstants.Common.OVERLAY_OPTION_CLOSE,
            UmnrGTMAnalyticsConstants.Common.OVERLAY_OPTION_CTA
        )
    )

    /**
     * Sends select_overlay with only the chosen option, so isCta = true gives options
     * [OVERLAY_OPTION_CTA] and false gives [OVERLAY_OPTION_CLOSE]. A CTA choice then sends a
     * second event.
     */
    fun trackOverlaySelect(
        isCta: Boolean
    ) {
        val pageViewParams = PageViewProductParams(
            pageTitleCustom = UmnrGTMAnalyticsConstants.OverlayContext.PAGE_NAME,
            pageContext = UmnrGTMAnalyticsConstants.OverlayContext.PAGE_SUB_SECTION,
            pageNameOld = UmnrGTMAnalyticsConstants.OverlayContext.PAGE_COUNTRY,
            siteSection = UmnrGTMAnalyticsConstants.OverlayContext.PAGE_SECTION
        )

        // copy keeps every other overlay field and replaces only options. With Kotlin's Map plus,
        // any key present in both maps takes the overlay map's value.
        firebaseRepository.sendEvent(
            UmnrGTMAnalyticsConstants.OverlaySelector.eventAndValue,
            pageViewParams.toMap() + getOverlayParams().copy(
                options = listOf(
                    if (isCta) {
                        UmnrGTMAnalyticsConstants.Common.OVERLAY_OPTION_CTA
                    } else {
                        UmnrGTMAnalyticsConstants.Common.OVERLAY_OPTION_CLOSE
                    }
                )
            ).toMap()
        )

        // Only the CTA path reports the PDF download interaction; choosing close sends just the
        // select event.
        if (isCta) {
            // Reuses the overlay page params and adds the interaction fields. The component
            // selector name is put into the map explicitly as null rather than left out.
            firebaseRepository.sendEvent(
                UmnrGTMAnalyticsConstants.Interaction.eventAndValue,
                pageViewParams.toMap() + mapOf(
                    UmnrGTMAnalyticsConstants.Interaction.ACTION to UmnrGTMAnalyticsConstants.Interaction.ACTION_DOWNLOAD,
                    UmnrGTMAnalyticsConstants.Interaction.LABEL_KEY to UmnrGTMAnalyticsConstants.Interaction.LABEL_KEY_UMNR_ADVICE_FORM,
                    UmnrGTMAnalyticsConstants.Interaction.COMPONENT_TYPE to UmnrGTMAnalyticsConstants.Interaction.COMPONENT_TYPE_PDF_FILE,
                    UmnrGTMAnalyticsConstants.Interaction.COMPONENT_NAME to UmnrGTMAnalyticsConstants.Interaction.COMPONENT_NAME_UMNR_ADVICE_FORM,
                    UmnrGTMAnalyticsConstants.Interaction.COMPONENT_SELECTOR_NAME to null
                )
            )
        }
    }

    /**
     * Sends the initiate event with only the objective entry and no page params.
     */
    fun trackInitiate() {
        firebaseRepository.sendEvent(
            UmnrGTMAnalyticsConstants.EventsValueValues.INITIATE,
            mapOf(
                UmnrGTMAnalyticsConstants.EventsValueValues.OBJECTIVE to UmnrGTMAnalyticsConstants.EventsValueValues.OBJECTIVE_CHECK_IN_UMNR
            )
        )
    }

    /**
     * isDropOff picks the page sub-section: true gives pageSubSectionDropOff and false gives
     * pageSubSectionPickUp. pageNameOld is always null here.
     */
    fun trackFormView(isDropOff: Boolean) {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = UmnrGTMAnalyticsConstants.Common.pageName,
                pageContext = if (isDropOff) {
                    UmnrGTMAnalyticsConstants.Common.pageSubSectionDropOff
                } else {
                    UmnrGTMAnalyticsConstants.Common.pageSubSectionPickUp
                },
                pageNameOld = null,
                siteSection = UmnrGTMAnalyticsConstants.Common.pageSection
            )
        )
    }

    /**
     * The overview page sends only a title and a section, with null context and pageNameOld.
     */
    fun trackOverviewView() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = UmnrGTMAnalyticsConstants.Common.pageNameOverview,
                pageContext = null,
                pageNameOld = null,
                siteSection = UmnrGTMAnalyticsConstants.Common.pageSection
            )
        )
    }

    /**
     * Uses the same page params as trackOverlaySelect but keeps both options, because no choice
     * has been made when the overlay is shown.
     */
    fun trackOverlayView() {
        val pageViewParams = PageViewProductParams(
            pageTitleCustom = UmnrGTMAnalyticsConstants.OverlayContext.PAGE_NAME,
            pageContext = UmnrGTMAnalyticsConstants.OverlayContext.PAGE_SUB_SECTION,
            pageNameOld = UmnrGTMAnalyticsConstants.OverlayContext.PAGE_COUNTRY,
            siteSection = UmnrGTMAnalyticsConstants.OverlayContext.PAGE_SECTION
        )

        firebaseRepository.sendEvent(
            UmnrGTMAnalyticsConstants.Common.overlayEventAndValue,
            pageViewParams.toMap() + getOverlayParams().toMap()
        )
    }
}
