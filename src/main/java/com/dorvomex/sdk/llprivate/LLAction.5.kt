package com.dorvomex.sdk.llprivate

import org.maplibre.android.geometry.LatLng

/**
 * Sealed, so a `when` over LLAction must cover every subtype listed here, and adding one breaks
 * exhaustive matches until they handle it.
 */
internal sealed class LLAction {
    internal object PrepareInBackground: LLAction()
    internal object PopulateNavigationInputUI: LLAction()
    internal data class PopulatePOIViewStart(val poi: POI, val referrer: String?, val isUserInitiated: Boolean): LLActionStart()
    internal object PopulatePOIViewFinish: LLActionFinish()
    internal object PopulateNavigationDirectionsSummaryStart: LLActionStart()
    internal object PopulateNavigationDirectionsSummaryFinish: LLActionFinish()
    /**
     * Sealed with no members; any subtype must be declared in this package and module.
     */
    internal sealed class CalculateNavPathStart: LLActionStart()
    /**
     * Both recalculation finishes expose paths and segments keyed by accessibility type, so a
     * handler can read results through this base type without knowing which recalculation produced
     * them.
     */
    internal sealed class CalculateNavPathFinish: LLActionFinish() {
        abstract val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath>
        abstract val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>>
    }
    internal data class RecalculateNavPathForDirectionsSummaryFinish(override val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath>,
                                                                     override val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>>): CalculateNavPathFinish()
    internal object RecalculateNavPathForDirectionsSummaryStart: CalculateNavPathStart()
    internal data class RecalculateNavPathForRouteGuidanceFinish(override val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath>,
                                                                 override val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>>
    ): CalculateNavPathFinish()
    internal object PopulateNavigationRouteGuidanceStart: LLActionStart()
    internal object PopulateNavigationRouteGuidanceFinish: LLActionFinish()
    internal object PanFinish: LLActionFinish()
    internal data class PanStart(val panLatLng: LatLng, val doAnimate : Boolean): LLActionStart()

    internal object PanAndZoomFinish: LLActionFinish()
    internal data class PanAndZoomStart(val panLatLng: LatLng, val zoomRadius: Int, val doAnimate : Boolean): LLActionStart()


    internal data class ProximitySearchStart(val proximitySearchQuery: ProximitySearchQuery): LLActionStart()
    internal object ProximitySearchFinish: LLActionFinish()
}
