/*
 * Sends page-view and overlay events for the scan screens through the firebase repository.
 * ScanGTMEventUseCase turns a screen name into a site section and, for edit pages, a page title.
 * Page views go through sendPageViewEvent as PageViewProductParams. Overlays merge those page
 * parameters with OverlayParams into one map, sent as a "view_overlay" GTM event. No state is kept
 * between calls.
 */
package com.garneren.mobile.android.scanui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class ScanGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val scanGTMEventUseCase: ScanGTMEventUseCase
) {

    /**
     * A null documentType becomes an empty string, and the title then gets two underscores in a
     * row, such as "profile__view".
     */
    fun trackView(screenName: String, documentType: String?) {
        val docTypeLowerCase = documentType?.lowercase() ?: ""
        val siteSection = scanGTMEventUseCase.resolveSiteSection(screenName)
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "${siteSection}_${docTypeLowerCase}_view",
                pageContext = docTypeLowerCase,
                pageNameOld = null,
                siteSection = siteSection
            )
        )
    }

    /**
     * documentType is passed unchanged, not lowercased as in trackView and trackEditPageView, into
     * both pageContext and the old page name.
     */
    fun trackScanPageView(screenName: String, documentType: String) {
        val siteSection = scanGTMEventUseCase.resolveSiteSection(screenName)
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "scan_document",
                pageContext = documentType,
                pageNameOld = "${screenName}_scan_$documentType",
                siteSection = siteSection
            )
        )
    }

    /**
     * The old page name uses only the screen name, "scan_<screenName>_ready"; the document type
     * appears only in pageContext.
     */
    fun trackReadyPageView(screenName: String, documentType: String) {
        val siteSection = scanGTMEventUseCase.resolveSiteSection(screenName)
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "scan_document_ready",
                pageContext = documentType,
                pageNameOld = "scan_${screenName}_ready",
                siteSection = siteSection
            )
        )
    }

    /**
     * Takes two document values: documentTypeName, lowercased or empty when null, feeds the title
     * and context, and documentType, lowercased, feeds the old page name. For a screen name "home"
     * that is neither the check-in nor the checklist name, "Passport" and "PASSPORT" give title
     * "profile_passport_edit" and old name "home_passport_edit".
     */
    fun trackEditPageView(screenName: String, documentType: String, documentTypeName: String?) {
        val docTypeName = documentTypeName?.lowercase() ?: ""
        val siteSection = scanGTMEventUseCase.resolveSiteSection(screenName)
        val pageTitleCustom = scanGTMEventUseCase.buildEditPageName(screenName, siteSection, docTypeName)
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = pageTitleCustom,
                pageContext = docTypeName,
                pageNameOld = "${screenName}_${documentType.lowercase()}_edit",
                siteSection = siteSection
            )
        )
    }

    /**
     * documentType goes through as given, null included, since pageContext accepts null here.
     */
    fun trackAccessRequired(screenName: String, documentType: String?) {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "scan_access_required",
                pageContext = documentType,
                pageNameOld = null,
                siteSection = scanGTMEventUseCase.resolveSiteSection(screenName)
            )
        )
    }

    fun trackIdExpired(screenName: String, documentType: String?) {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "scan_id_expired",
                pageContext = documentType,
                pageNameOld = null,
                siteSection = scanGTMEventUseCase.resolveSiteSection(screenName)
            )
        )
    }

    /**
     * Reuses the edit page parameters from buildPageViewParams, so the error overlay is reported
     * against the edit page; responseRequired is false, with close and accept options.
     */
    fun trackOverlayError(screenName: String, documentType: String, documentTypeName: String?) {
        val params = buildPageViewParams(screenName, documentType, documentTypeName)
        val overlay = OverlayParams(
            responseRequired = false,
            componentSelectorName = "scan_document_error",
            componentType = "pop-up",
            options = listOf("close", "accept")
        )
        // With Map plus, an overlay key that also exists in the page map wins; null values are
        // dropped first, so the !! only narrows the value type.
        firebaseRepository.sendGTMEvent("view_overlay", (params.toMap() + overlay.toMap()).filterValues { it != null }.mapValues { it.value!! })
    }

    /**
     * Uses a fixed "scan_document" title and a null old page name instead of the edit page
     * parameters, and marks the bottom sheet as requiring a response.
     */
    fun trackHelpOverlay(screenName: String, docTypeName: String) {
        val siteSection = scanGTMEventUseCase.resolveSiteSection(screenName)
        val params = PageViewProductParams(
            pageTitleCustom = "scan_document",
            pageContext = docTypeName,
            pageNameOld = null,
            siteSection = siteSection
        )
        val overlay = OverlayParams(
            responseRequired = true,
            componentSelectorName = "need_help",
            componentType = "bottom-sheet",
            options = listOf("close", "cta")
        )
        firebaseRepository.sendGTMEvent("view_overlay", (params.toMap() + overlay.toMap()).filterValues { it != null }.mapValues { it.value!! })
    }

    /**
     * Produces the same PageViewProductParams that trackEditPageView builds inline, so both report
     * identical page fields for the same inputs.
     */
    private fun buildPageViewParams(
        screenName: String,
        documentType: String,
        documentTypeName: String?
    ): PageViewProductParams {
        val docTypeName = documentTypeName?.lowercase() ?: ""
        val siteSection = scanGTMEventUseCase.resolveSiteSection(screenName)
        val pageTitleCustom = scanGTMEventUseCase.buildEditPageName(screenName, siteSection, docTypeName)
        return PageViewProductParams(
            pageTitleCustom = pageTitleCustom,
            pageContext = docTypeName,
            pageNameOld = "${screenName}_${documentType.lowercase()}_edit",
            siteSection = siteSection
        )
    }
}
