package com.dorvomex.sdk.llprivate

sealed class LLAction {
    /**
     * Sealed, so a `when` over these finish actions must be exhaustive, and adding a subclass
     * forces each one to handle it.
     */
    sealed class CalculateNavPathFinish : LLActionFinish() {
        abstract val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath>
        /**
         * A key can map to null, so handle a null list apart from a missing key.
         */
        abstract val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>?>
    }
    data class CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIFinish(override val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath>, override val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>?>, val originAndDestinationOnSameNode: Boolean) : CalculateNavPathFinish()
    data class CalculateNavPathForNavigationSecurityLaneSelectionFinish(override val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath>, override val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>?>, val originAndDestinationOnSameNode: Boolean) : CalculateNavPathFinish()
    data class CalculateNavPathForRouteGuidanceForShowDirectionsAPIFinish(override val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath>, override val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>?>, val originAndDestinationOnSameNode: Boolean) : CalculateNavPathFinish()

    /**
     * Start actions carry no data; each is a singleton.
     */
    sealed class CalculateNavPathStart : LLActionStart()
    object CalculateNavPathForDirectionsSummaryStart : CalculateNavPathStart()
    object CalculateNavPathForNavigationSecurityLaneSelectionStart : CalculateNavPathStart()
    object CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIStart : CalculateNavPathStart()
    object CalculateNavPathForRouteGuidanceForShowDirectionsAPIStart : CalculateNavPathStart()

    /**
     * A present location may still map to null.
     */
    data class CalculateWalkTimesFinish(val currentWalkTimes: Map<LLLocation, Double?>) : LLActionFinish()
}
