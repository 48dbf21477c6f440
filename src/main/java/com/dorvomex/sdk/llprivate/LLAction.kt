package com.dorvomex.sdk.llprivate

sealed class LLAction {

    /**
     * Theme actions come in Start/Finish pairs, one pair per fragment. Each is an object with no
     * payload, so every use is the same single instance.
     */
    object ApplyLLUIThemeToLevelsSelectorFragmentStart : LLAction()
    object ApplyLLUIThemeToLevelsSelectorFragmentFinish : LLAction()

    object ApplyLLUIThemeToLLLocusMapsFragmentStart : LLAction()
    object ApplyLLUIThemeToLLLocusMapsFragmentFinish : LLAction()

    object ApplyLLUIThemeToNavigationRouteGuidanceFragmentStart : LLAction()
    object ApplyLLUIThemeToNavigationRouteGuidanceFragmentFinish : LLAction()

    object ApplyLLUIThemeToNavigationSecurityLaneSelectionFragmentStart : LLAction()
    object ApplyLLUIThemeToNavigationSecurityLaneSelectionFragmentFinish : LLAction()

    object ApplyLLUIThemeToAboutDialogFragmentStart : LLAction()
    object ApplyLLUIThemeToAboutDialogFragmentFinish : LLAction()

    object ApplyLLUIThemeToNavigationNoRouteFoundDialogFragmentStart : LLAction()
    object ApplyLLUIThemeToNavigationNoRouteFoundDialogFragmentFinish : LLAction()

    object ApplyLLUIThemeToNavigationDirectionsSummaryFragmentStart : LLAction()
    object ApplyLLUIThemeToNavigationDirectionsSummaryFragmentFinish : LLAction()

    object ApplyLLUIThemeToSearchFragmentStart : LLAction()
    object ApplyLLUIThemeToSearchFragmentFinish : LLAction()

    object ApplyLLUIThemeToPOIViewFragmentStart : LLAction()
    object ApplyLLUIThemeToPOIViewFragmentFinish : LLAction()

    object ApplyLLUIThemeToNavigationInputFragmentStart : LLAction()
    object ApplyLLUIThemeToNavigationInputFragmentFinish : LLAction()

    /**
     * Each screen's finish action can add its own fields while sharing these two maps keyed by
     * accessibility type. Map values are nullable, so a type can be present with no path or no
     * segments.
     */
    abstract class CalculateNavPathFinish : LLActionFinish() {
        abstract val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath?>
        abstract val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>?>
    }

    /**
     * Adds originAndDestinationOnSameNode next to the shared path and segment maps.
     */
    data class CalculateNavPathForDirectionsSummaryFinish(
        override val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath?>,
        override val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>?>,
        val originAndDestinationOnSameNode: Boolean
    ) : CalculateNavPathFinish()

    data class AddSearchSuggestionsToRecentSearches(
        val searchSuggestions: List<SearchResult>
    ) : LLAction()

}
