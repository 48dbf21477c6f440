package com.dorvomex.sdk.llprivate

import android.graphics.Bitmap

/**
 * The class is sealed, so a `when` expression over LLAction can be exhaustive without an else
 * branch. Adding a subclass makes such expressions fail to compile until they handle it.
 */
sealed class LLAction {

    /**
     * Data classes compare by field values, so two actions carrying equal values are equal.
     */
    data class SetLLUITheme(val llUITheme: LLUITheme) : LLAction()

    data class SetBlueDotVisibility(val showBlueDot: Boolean) : LLAction()

    // set category to bitmap
    data class SetCategoryToBitmap(val categoryToBitmap: Map<String, Bitmap>) : LLAction()

    //
    // Route guidance
    //

    abstract class CalculateNavPathStart : LLActionStart()

    /**
     * Subtype of the abstract CalculateNavPathStart, so a branch matching that type also receives
     * this recalculation.
     */
    object RecalculateNavPathForRouteGuidanceStart : CalculateNavPathStart()

    //
    // Recent searches
    //

    data class RecentSearchesLoaded(
        val recentSearches: List<SearchResult>
    ) : LLAction()

    //
    // Navigation lines
    //

    object RemoveNavigationLinesFinish : LLActionFinish()

    object RemoveNavigationLinesStart : LLActionStart()

    //
    // Rendering
    //

    object RenderBaseMapFinish : LLActionFinish()

    /**
     * Parameterless steps are objects, so every dispatch shares one instance.
     */
    object RenderBaseMapStart : LLActionStart()

    object RenderCurrentOrdinalFinish : LLActionFinish()

    object RenderCurrentOrdinalStart : LLActionStart()

    object RenderNavigationDirectionsSummaryMapFinish : LLActionFinish()

    object RenderNavigationDirectionsSummaryMapStart : LLActionStart()

    object RenderNavigationRouteGuidanceMapFinish : LLActionFinish()

    object RenderNavigationRouteGuidanceMapStart : LLActionStart()

    //
    // Current location
    //

    object SetCurrentLocationFinish : LLActionFinish()

    data class SetCurrentLocationStart(
        val location: CurrentLocation?,
        val userPositionSource: String
    ) : LLActionStart()

    //
    // Custom actions and badges
    //

    object SetCustomActionsFinish : LLActionFinish()

    data class SetCustomActionsStart(val customActions: List<CustomAction>) : LLActionStart()

    data class SetCustomBadges(val customBadges: List<CustomBadge>) : LLAction()

    //
    // Destination
    //

    object SetDestinationFinish : LLActionFinish()

    data class SetDestinationStart(val destination: LLLocation?) : LLActionStart()

    //
    // Follow me mode
    //

    object SetFollowMeModeFinish : LLActionFinish()

    data class SetFollowMeModeStart(val active: Boolean) : LLActionStart()

    //
    // Heading
    //

    object SetHeadingFinish : LLActionFinish()

    data class SetHeadingStart(val heading: Double, val doAnimate: Boolean) : LLActionStart()

}
