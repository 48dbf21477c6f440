package com.dorvomex.sdk.llprivate

/**
 * Because the class is sealed, a `when` used as an expression over LLAction must cover every
 * subclass, so adding an action needs a matching branch wherever one is used.
 */
sealed class LLAction {
    // ------------------------------
    // Main view
    // ------------------------------

    object ShowSearchViewStart: LLActionStart()
    object ShowSearchViewFinish : LLActionFinish()
    object ShowSearchResultsStart: LLActionStart()
    object ShowSearchResultsFinish : LLActionFinish()
    object ShowSearchResultsForNavigationInputStart: LLActionStart()
    object ShowSearchResultsForNavigationInputFinish : LLActionFinish()
    object ToggleNavAccessibilityStart: LLActionStart()
    object ToggleNavAccessibilityFinish : LLActionFinish()
    object SwapOriginAndDestinationStart: LLActionStart()
    object SwapOriginAndDestinationFinish : LLActionFinish()
    object UpdateMainLevelStatusStart : LLActionStart()
    object UpdateMainLevelStatusFinish : LLActionFinish()
    object UpdateNavigationLevelStatusStart : LLActionStart()
    object UpdateNavigationLevelStatusFinish : LLActionFinish()

    // ------------------------------
    // external search action - tapped buttons
    // ------------------------------
    data class TapExternalActionPhoneStart(val phoneNumber: String): LLActionStart()
    object TapExternalActionPhoneFinish : LLActionFinish()
    data class TapExternalActionShopStart(val url: String): LLActionStart()
    object TapExternalActionShopFinish : LLActionFinish()
    data class TapExternalActionMenuStart(val url: String): LLActionStart()
    object TapExternalActionMenuFinish : LLActionFinish()
    data class TapExternalActionExtraButtonStart(val label: String): LLActionStart()
    object TapExternalActionExtraButtonFinish : LLActionFinish()
    data class TapExternalActionWebSiteStart(val url: String) : LLActionStart()
    object TapExternalActionWebSiteFinish : LLActionFinish()

    // ------------------------------
    // map
    // ------------------------------
    data class ZoomStart(val zoomRadius: Int, val doAnimate: Boolean): LLActionStart()
    object ZoomFinish : LLActionFinish()

    // ------------------------------
    // load
    // ------------------------------
    data class UpdateInitializationProgress(val fractionComplete: Double, val progressDescription: String): LLAction()
    data class UpdateLevelLoadingProgressListener(val fractionComplete: Double, val progressDescription: String): LLAction()

}
