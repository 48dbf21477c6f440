/*
 * Defines every action type as one closed hierarchy nested in LLAction. Each action is either a
 * singleton object that carries no data or a data class whose fields are its payload, so
 * data-class actions compare by value and objects compare by identity. Most operations come as a
 * Start action that holds the inputs and a Finish action that is usually a bare object. Path
 * calculation is the exception: payload-free Start objects are matched by Finish data classes that
 * share the result maps through the abstract CalculateNavPathFinish, so a consumer can read the
 * results without knowing which route flow asked for them.
 */
package com.dorvomex.sdk.llprivate

import android.graphics.Bitmap
import com.dorvomex.sdk.llpublic.LLVenueFiles
import org.maplibre.android.geometry.LatLng

/**
 * Because LLAction is sealed, subclasses can only be declared in this package and module. Nesting
 * them here means callers refer to them as LLAction.X.
 */
sealed class LLAction {

    /**
     * The theme pairs below extend LLAction directly, not LLActionStart or LLActionFinish, so code
     * that matches only on those two supertypes will not see them. They carry no LLUITheme either;
     * the only theme payload in this class is in SetLLUITheme.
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
     * Gives the route-calculation Finish variants a common read interface for their results. Map
     * is covariant in its value type, so a subclass that declares Map<NavAccessibilityType,
     * NavPath> still satisfies the NavPath? declaration here.
     */
    abstract class CalculateNavPathFinish : LLActionFinish() {
        /**
         * A null value is allowed by this declaration. Code that reads through the abstract type
         * has to handle a missing path for any accessibility type, even when the concrete variant
         * uses non-null values.
         */
        abstract val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath?>
        abstract val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>?>
    }

    /**
     * This is the only path Finish whose path map keeps nullable values. It also carries
     * originAndDestinationOnSameNode, which lets a consumer tell a same-node request apart from an
     * ordinary result.
     */
    data class CalculateNavPathForDirectionsSummaryFinish(
        override val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath?>,
        override val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>?>,
        val originAndDestinationOnSameNode: Boolean
    ) : CalculateNavPathFinish()

    /**
     * A plain action with no Start/Finish pair. Its list of SearchResult has the same element type
     * as RecentSearchesLoaded.
     */
    data class AddSearchSuggestionsToRecentSearches(
        val searchSuggestions: List<SearchResult>
    ) : LLAction()

    /**
     * This variant and the next two narrow the path map to non-null NavPath values but keep
     * nullable segment lists and the same-node flag. They differ only by type, so the result is
     * routed to a flow by the class that is matched.
     */
    data class CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIFinish(override val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath>, override val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>?>, val originAndDestinationOnSameNode: Boolean) : CalculateNavPathFinish()
    data class CalculateNavPathForNavigationSecurityLaneSelectionFinish(override val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath>, override val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>?>, val originAndDestinationOnSameNode: Boolean) : CalculateNavPathFinish()
    data class CalculateNavPathForRouteGuidanceForShowDirectionsAPIFinish(override val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath>, override val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>?>, val originAndDestinationOnSameNode: Boolean) : CalculateNavPathFinish()

    /**
     * Sealed, so a when over CalculateNavPathStart can be checked for exhaustiveness. Six objects
     * extend it in this class: four Calculate starts and the two Recalculate starts for the
     * directions summary and route guidance. None of them carries origin or destination data.
     */
    sealed class CalculateNavPathStart : LLActionStart()
    object CalculateNavPathForDirectionsSummaryStart : CalculateNavPathStart()
    object CalculateNavPathForNavigationSecurityLaneSelectionStart : CalculateNavPathStart()
    object CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIStart : CalculateNavPathStart()
    object CalculateNavPathForRouteGuidanceForShowDirectionsAPIStart : CalculateNavPathStart()

    /**
     * Each value is a nullable Double keyed by LLLocation, so a location can be present with no
     * time. Its Start, CalculateWalkTimesStart, is declared further down and carries the list of
     * locations to compute.
     */
    data class CalculateWalkTimesFinish(val currentWalkTimes: Map<LLLocation, Double?>) : LLActionFinish()

    // Actions dispatched through the SDK; most come in Start/Finish pairs.

    data class FitBoundsStart(val latLngs: List<LatLng>, val doAnimate: Boolean = true) : LLActionStart()
    /**
     * Completes FitBoundsStart. That action's doAnimate defaults to true, so callers that pass
     * only the LatLng list get an animated move.
     */
    object FitBoundsFinish : LLActionFinish()

    /**
     * The order of declarations has no effect on behavior. This Finish is paired with
     * HighlightPOIPolygonsStart, which is declared later and carries the POI list.
     */
    object HighlightPOIPolygonsFinish : LLActionFinish()

    data class CalculateWalkTimesStart(val llLocations: List<LLLocation>) : LLActionStart()

    /**
     * The dehighlight starts carry no POI list, unlike the highlight starts. They act on whatever
     * is highlighted at the time and do not target a subset.
     */
    object DehighlightPOIPolygonsStart : LLActionStart()
    object DehighlightPOIPolygonsFinish : LLActionFinish()


    object DehighlightPOIsStart : LLActionStart()
    object DehighlightPOIsFinish : LLActionFinish()

    /**
     * Hiding and showing badges are separate from SetCustomBadges. That action replaces the badge
     * list as a plain action with no Finish.
     */
    object HideCustomBadgesStart : LLActionStart()
    object HideCustomBadgesFinish : LLActionFinish()

    object ClearSearchInputFieldStart : LLActionStart()
    object ClearSearchInputFieldFinish : LLActionFinish()

    object HidePOIViewStart : LLActionStart()
    object HidePOIViewFinish : LLActionFinish()

    object HideNavigationDirectionsSummaryStart : LLActionStart()
    object HideNavigationDirectionsSummaryFinish : LLActionFinish()

    object HideNavigationNoRouteFoundDialogStart : LLActionStart()
    object HideNavigationNoRouteFoundDialogFinish : LLActionFinish()

    object HideMoreResultsTooltipStart : LLActionStart()
    object HideMoreResultsTooltipFinish : LLActionFinish()

    object HideMoreResultsIndicatorStart : LLActionStart()
    object HideMoreResultsIndicatorFinish : LLActionFinish()

    object HideNavigationSecurityLaneSelectionStart : LLActionStart()
    object HideNavigationSecurityLaneSelectionFinish : LLActionFinish()

    object HideSearchViewStart : LLActionStart()
    object HideSearchViewFinish : LLActionFinish()

    object HalfExpandSearchViewStart : LLActionStart()
    object HalfExpandSearchViewFinish : LLActionFinish()

    object HideFollowMeModeButtonStart : LLActionStart()
    object HideFollowMeModeButtonFinish : LLActionFinish()

    object HalfExpandPOIViewStart : LLActionStart()
    object HalfExpandPOIViewFinish : LLActionFinish()

    object HideLevelsSelectorStart : LLActionStart()
    object HideLevelsSelectorFinish : LLActionFinish()

    object HideMarkersStart : LLActionStart()
    object HideMarkersFinish : LLActionFinish()

    object HideNavigationRouteGuidanceStart : LLActionStart()
    object HideNavigationRouteGuidanceFinish : LLActionFinish()

    object HideNewVenueVersionAvailableStart : LLActionStart()
    object HideNewVenueVersionAvailableFinish : LLActionFinish()

    object HideAboutDialogStart : LLActionStart()
    object HideAboutDialogFinish : LLActionFinish()

    object HideRelevantToMeStart : LLActionStart()
    object HideRelevantToMeFinish : LLActionFinish()

    /**
     * The only payload is the desired state. Passing false and then true gives two separate
     * Start/Finish cycles.
     */
    data class ChangePositioningEnabledStart(val isEnabled: Boolean) : LLActionStart()
    object ChangePositioningEnabledFinish : LLActionFinish()

    object EnableLevelsSelectorButtonStart : LLActionStart()
    object EnableLevelsSelectorButtonFinish : LLActionFinish()

    object DisableLevelsSelectorButtonStart : LLActionStart()
    object DisableLevelsSelectorButtonFinish : LLActionFinish()

    /**
     * The level is nullable, so a Start can be dispatched with no level at all. Handlers have to
     * decide what null means.
     */
    data class ChangeLevelStart(val level: Level?) : LLActionStart()
    object ChangeLevelFinish : LLActionFinish()

    /**
     * Ending navigation is a single action with no Start/Finish pair. Nothing in this class
     * reports its completion.
     */
    object EndNavigation : LLAction()


    /**
     * Carries the POIs whose polygons are highlighted. An empty list is a valid value as far as
     * this type is concerned.
     */
    data class HighlightPOIPolygonsStart(
        val pois:List<POI>,
    ) : LLActionStart()
    object HighlightPOIsFinish : LLActionFinish()
    data class HighlightPOIsStart(
        val pois:List<POI>,
    ) : LLActionStart()
    object HighlightSelectedLevelFinish : LLActionFinish()
    object HighlightSelectedLevelStart : LLActionStart()
    object InitGrabFoodOrderingFinish : LLActionFinish()
    object InitGrabFoodOrderingStart : LLActionStart()
    object InitSearchViewFinish : LLActionFinish()
    object InitSearchViewStart : LLActionStart()
    object InitializeFinish : LLActionFinish()
    /**
     * All three fields are required and non-null. A venue ID and an asset version string always
     * travel together with the set of venue files.
     */
    data class InitializeStart(
        val venueIDToLoad:String,
        val assetVersionToDownload:String,
        val venueFilesToDownload:LLVenueFiles
    ) : LLActionStart()
    object LevelsSelectorInitializeFinish : LLActionFinish()
    object LevelsSelectorInitializeStart : LLActionStart()
    /**
     * Carries only entity ID strings. Duplicates or an empty list are not filtered by this type.
     */
    data class LogMapImpressionAnalyticsEvent(
        val visibleEntityIDs: List<String>
    ): LLAction()
    /**
     * The timestamp defaults to null and searchMethod is nullable, so a caller can log with just
     * the query, the result POIs and the isUserInitiated flag.
     */
    data class LogSearchAnalyticsEvent(
        val searchQuery:String,
        val searchResultPOIs:List<SearchResultPOI>,
        val searchMethod:String?,
        val isUserInitiated:Boolean,
        val timestamp:String? = null
    ): LLAction()
    object MaximizeSearchViewFinish : LLActionFinish()
    object MaximizeSearchViewStart : LLActionStart()
    /**
     * A pair separate from LogMapImpressionAnalyticsEvent. The Start has no payload, so the IDs to
     * log are not supplied by it.
     */
    object MaybeLogMapImpressionAnalyticsEventFinish : LLActionFinish()
    object MaybeLogMapImpressionAnalyticsEventStart : LLActionStart()
    object MinimizeSearchViewFinish : LLActionFinish()
    object MinimizeSearchViewStart : LLActionStart()
    object PanAndZoomAndSetHeadingFinish : LLActionFinish()
    /**
     * This is the widest of the camera starts: it combines the PanStart, ZoomStart and
     * SetHeadingStart payloads. doAnimate has no default here, unlike FitBoundsStart, so every
     * caller must choose.
     */
    data class PanAndZoomAndSetHeadingStart(
        val panLatLng: LatLng,
        val zoomRadius: Int,
        val heading: Double,
        val doAnimate: Boolean
    ) : LLActionStart()

    /**
     * The internal members from here on are visible only inside this module. They can still appear
     * in a when over LLAction written inside the module.
     */
    internal object PrepareInBackground: LLAction()
    internal object PopulateNavigationInputUI: LLAction()
    /**
     * The referrer is nullable and isUserInitiated is explicit. The same POI can therefore be
     * populated by code and by a user tap, with the two told apart.
     */
    internal data class PopulatePOIViewStart(val poi: POI, val referrer: String?, val isUserInitiated: Boolean): LLActionStart()
    internal object PopulatePOIViewFinish: LLActionFinish()
    internal object PopulateNavigationDirectionsSummaryStart: LLActionStart()
    internal object PopulateNavigationDirectionsSummaryFinish: LLActionFinish()
    /**
     * This variant and RecalculateNavPathForRouteGuidanceFinish narrow both maps to non-null
     * values and carry no same-node flag, unlike the four Calculate Finish variants.
     */
    internal data class RecalculateNavPathForDirectionsSummaryFinish(override val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath>,
                                                                     override val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>>): CalculateNavPathFinish()
    internal object RecalculateNavPathForDirectionsSummaryStart: CalculateNavPathStart()
    internal data class RecalculateNavPathForRouteGuidanceFinish(override val navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath>,
                                                                 override val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>>
    ): CalculateNavPathFinish()
    internal object PopulateNavigationRouteGuidanceStart: LLActionStart()
    internal object PopulateNavigationRouteGuidanceFinish: LLActionFinish()
    internal object PanFinish: LLActionFinish()
    /**
     * A pan with no zoom radius. The zoom level is left to whatever handles it.
     */
    internal data class PanStart(val panLatLng: LatLng, val doAnimate : Boolean): LLActionStart()

    internal object PanAndZoomFinish: LLActionFinish()
    /**
     * The zoom is an Int radius, the same unit as ZoomStart and PanAndZoomAndSetHeadingStart, so
     * these three camera starts can share it.
     */
    internal data class PanAndZoomStart(val panLatLng: LatLng, val zoomRadius: Int, val doAnimate : Boolean): LLActionStart()

    /**
     * The whole query travels as one ProximitySearchQuery object.
     */
    internal data class ProximitySearchStart(val proximitySearchQuery: ProximitySearchQuery): LLActionStart()
    internal object ProximitySearchFinish: LLActionFinish()


    /**
     * Replaces the theme as a plain action. The per-fragment ApplyLLUITheme pairs carry no theme
     * of their own.
     */
    data class SetLLUITheme(val llUITheme: LLUITheme) : LLAction()

    /**
     * A single Boolean field. Setting the same value twice still dispatches two equal actions,
     * because data classes compare by value.
     */
    data class SetBlueDotVisibility(val showBlueDot: Boolean) : LLAction()

    // set category to bitmap
    data class SetCategoryToBitmap(val categoryToBitmap: Map<String, Bitmap>) : LLAction()

    //
    // Route guidance
    //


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

    /**
     * Clears navigation lines. It has no payload, so it removes all of them and cannot target one.
     */
    object RemoveNavigationLinesStart : LLActionStart()

    //
    // Rendering
    //

    object RenderBaseMapFinish : LLActionFinish()

    /**
     * Like the other Render starts, it carries no payload. Whatever is rendered has to come from
     * data set by earlier actions.
     */
    object RenderBaseMapStart : LLActionStart()

    object RenderCurrentOrdinalFinish : LLActionFinish()

    /**
     * Rendering the current ordinal is separate from ChangeLevelStart, which carries the level.
     */
    object RenderCurrentOrdinalStart : LLActionStart()

    object RenderNavigationDirectionsSummaryMapFinish : LLActionFinish()

    /**
     * Directions-summary and route-guidance maps each have their own render pair.
     */
    object RenderNavigationDirectionsSummaryMapStart : LLActionStart()

    object RenderNavigationRouteGuidanceMapFinish : LLActionFinish()

    object RenderNavigationRouteGuidanceMapStart : LLActionStart()

    //
    // Current location
    //

    object SetCurrentLocationFinish : LLActionFinish()

    /**
     * The location can be null while userPositionSource is always a non-null String. A cleared
     * position still names its source.
     */
    data class SetCurrentLocationStart(
        val location: CurrentLocation?,
        val userPositionSource: String
    ) : LLActionStart()

    //
    // Custom actions and badges
    //

    object SetCustomActionsFinish : LLActionFinish()

    /**
     * Custom actions travel through a Start/Finish pair, while custom badges at the next
     * declaration are set by a plain action.
     */
    data class SetCustomActionsStart(val customActions: List<CustomAction>) : LLActionStart()

    /**
     * Replaces the whole badge list; there is no add or remove action.
     */
    data class SetCustomBadges(val customBadges: List<CustomBadge>) : LLAction()

    //
    // Destination
    //

    object SetDestinationFinish : LLActionFinish()

    /**
     * A null destination is allowed, so the same Start can clear the destination as well as set
     * it.
     */
    data class SetDestinationStart(val destination: LLLocation?) : LLActionStart()

    //
    // Follow me mode
    //

    object SetFollowMeModeFinish : LLActionFinish()

    /**
     * The active flag selects both entering and leaving the mode through one Start.
     */
    data class SetFollowMeModeStart(val active: Boolean) : LLActionStart()

    //
    // Heading
    //

    object SetHeadingFinish : LLActionFinish()

    /**
     * The heading is a Double with no range stated in this type. doAnimate is required.
     */
    data class SetHeadingStart(val heading: Double, val doAnimate: Boolean) : LLActionStart()

    /**
     * Actions that can be dispatched to change state. Each nested class carries the data for one kind of change.
     */

    data class SetMapboxSpriteSheetIsAvailableOnDisk(val mapboxSpriteSheetIsAvailableOnDisk : Boolean) :       LLAction()
    /**
     * The background feature collection is passed as a String, not as a parsed object.
     */
    data class SetMapboxFeatureCollectionForBackground(val mapboxFeatureCollectionForBackground : String) :   LLAction()
    /**
     * Each action sets one level's collection. Loading several levels takes one action per level.
     */
    data class SetMapboxFeatureCollectionForLevel(val         level : Level,
                                                  val mapboxFeatureCollectionForLevel : String) : LLAction()
    /**
     * The style arrives as JSON text. The theme rules are keyed first by a Boolean, so that outer
     * map holds at most two entries, and then by two String levels down to Any values.
     */
    data class SetMapboxStylingAndThemeRules(val  mapboxStyleJSON : String,
                                             val  mapBoxLayerPropertySelectionRules : Map<String, Set<MapboxLayerPropertySelectionRule>>,
                                             val  mapBoxThemeRules : Map<Boolean, Map<String, Map<String, Any>>>) :
        LLAction()
    /**
     * Replaces the marker list. ShowMarkers and HideMarkers only toggle visibility.
     */
    data class SetMarkers( val markers : List<Marker> ) : LLAction()

    /**
     * Typed as ArrayList, not List, so a caller holding a read-only List has to copy it, for
     * example with ArrayList(list).
     */
    data class SetMultipointLocationList( val locations: ArrayList<LLLocation> ) : LLAction()
    data class SetMapBoundsStart( val latLngs: List<LatLng> ) : LLActionStart()

    /**
     * Sets the accessibility type directly. ToggleNavAccessibilityStart flips it without a value.
     */
    data class SetNavAccessibilityType(val navAccessibilityType: NavAccessibilityType) : LLAction()
    /**
     * The filtered edges are grouped under String keys, each key holding its own NavEdge list.
     */
    data class SetNavEdgesFiltered(val navEdgesFiltered: Map<String, List<NavEdge>>) : LLAction()

    /**
     * Nodes and edges arrive together, so the graph is replaced as one unit.
     */
    data class SetNavGraph(val navNodes: List<NavNode>, val navEdges: List<NavEdge>) : LLAction()

    /**
     * As with SetDestinationStart, a null origin is allowed.
     */
    data class SetOriginStart(val origin: LLLocation?) : LLActionStart()
    object SetOriginFinish : LLActionFinish()

    /**
     * Replaces the whole POI list.
     */
    data class SetPOIs(val pois: List<POI>) : LLAction()
    data class SetPOIViewDisplayed(val isDisplayed: Boolean) : LLAction()

    /**
     * The three size states are payload-free objects. They sit apart from the Maximize, HalfExpand
     * and Minimize Start/Finish pairs declared elsewhere.
     */
    object SetSearchViewMaximized : LLAction()
    object SetSearchViewHalfExpanded : LLAction()
    object SetSearchViewMinimized : LLAction()
    data class SetSearchInputFocused(val isFocused: Boolean) : LLAction()
    /**
     * preventSearchSideEffect travels with the query, so setting the text and running a search can
     * be split. For example, passing true lets a caller fill the field without starting a search.
     */
    data class SetQueryStart(val query: String, val preventSearchSideEffect: Boolean) :
        LLActionStart()

    object SetQueryFinish : LLActionFinish()
    data class SetSearchIndices(val searchIndices: SearchIndices) : LLAction()
    /**
     * Each cached String key maps to the same pair of lists that SetSearchResults carries:
     * suggestions first, then result POIs.
     */
    data class SetSearchResultCache(
        val resultCache: Map<String, Pair<List<SearchSuggestion>, List<SearchResultPOI>>>
    ) : LLAction()

    /**
     * Both lists are nullable on their own. Null and empty are distinct values of this type.
     */
    data class SetSearchResults(
        val searchSuggestions: List<SearchSuggestion>?,
        val suggestedLocations: List<SearchResultPOI>?
    ) : LLAction()

    /**
     * Holds POI, not the SearchResultPOI used by SetSearchResults.
     */
    data class SetSearchResultPOIs(
        val searchResultPOIs: List<POI>?
    ) : LLAction()

    /**
     * Subtype selections are kept per QueueType as lists.
     */
    data class SetSelectedQueueSubtypes(val selectedQueueSubtypes: Map<QueueType, List<QueueSubtype>>) :
        LLAction()

    /**
     * Two flags: one for the venue being on the device, and one for a version of it being on the
     * device.
     */
    data class SetVenueAvailabilityOnDevice(val isVenueAvailableOnDevice: Boolean, val isVersionOfVenueAvailableOnDevice: Boolean) : LLAction()

    /**
     * A plain action with no pair, separate from ShowNavigationInputStart.
     */
    object ShowNavigationInputForShowDirectionsAPI : LLAction()

    object ShowAboutDialogStart : LLActionStart()
    object ShowAboutDialogFinish : LLActionFinish()

    object ShowCustomBadgesStart : LLActionStart()
    object ShowCustomBadgesFinish : LLActionFinish()

    object ShowNewVenueVersionAvailableStart : LLActionStart()
    object ShowNewVenueVersionAvailableFinish : LLActionFinish()

    object ShowFollowMeModeButtonStart : LLActionStart()
    object ShowFollowMeModeButtonFinish : LLActionFinish()

    object ShowGrabForVenueStart : LLActionStart()
    object ShowGrabForVenueFinish : LLActionFinish()

    object ShowGrabForSelectedPOIStart : LLActionStart()
    object ShowGrabForSelectedPOIFinish : LLActionFinish()

    object ShowLevelsSelectorStart : LLActionStart()
    object ShowLevelsSelectorFinish : LLActionFinish()

    object ShowNavigationInputStart : LLActionStart()
    object ShowNavigationInputFinish : LLActionFinish()
    object HideNavigationInputStart : LLActionStart()
    object HideNavigationInputFinish : LLActionFinish()

    object ShowNavigationInputFromPOIViewFinish : LLActionFinish()
    /**
     * The nullable POI lets a caller name a POI for when the view is returned to, or pass none.
     */
    data class ShowNavigationInputFromPOIViewStart(val poiToShowUponReturnToPOIView: POI?) : LLActionStart()
    object ShowNavigationInputFromBackTapStart : LLActionStart()
    object ShowNavigationInputFromBackTapFinish : LLActionFinish()

    object ShowNavigationNoRouteFoundDialogStart : LLActionStart()
    object ShowNavigationNoRouteFoundDialogFinish : LLActionFinish()

    object ShowNavigationNoRouteSameOriginAndDestinationDialogStart : LLActionStart()
    object ShowNavigationNoRouteSameOriginAndDestinationDialogFinish : LLActionFinish()

    object ShowNavigationDirectionsSummaryStart : LLActionStart()
    object ShowNavigationDirectionsSummaryFinish : LLActionFinish()

    object ShowNavigationRouteGuidanceStart : LLActionStart()
    object ShowNavigationRouteGuidanceFinish : LLActionFinish()

    object ShowNavigationSecurityLaneSelectionStart : LLActionStart()
    object ShowNavigationSecurityLaneSelectionFinish : LLActionFinish()

    /**
     * The index selects a navigation segment. Nothing in this type bounds it.
     */
    data class ShowNavigationStepXStart(val navSegmentIndex: Int) : LLActionStart()
    object ShowNavigationStepXFinish : LLActionFinish()

    /**
     * Venue ID, files and the Venue object are set together in one action.
     */
    data class SetVenueData(val venueIDToLoad: String, val venueFiles: LLVenueFiles, val venue: Venue) : LLAction()

    object ShowMarkersStart : LLActionStart()
    object ShowMarkersFinish : LLActionFinish()

    object ShowMoreResultsTooltipStart : LLActionStart()
    object ShowMoreResultsTooltipFinish : LLActionFinish()

    object ShowMoreResultsIndicatorStart : LLActionStart()
    object ShowMoreResultsIndicatorFinish : LLActionFinish()

    object ShowPOIViewStart : LLActionStart()
    object ShowPOIViewFinish : LLActionFinish()

    object ShowRelevantToMeStart : LLActionStart()
    object ShowRelevantToMeFinish : LLActionFinish()

    /**
     * Because the class is sealed, a `when` used as an expression over LLAction must cover every
     * subclass, so adding an action needs a matching branch wherever one is used.
     */
    // ------------------------------
    // Main view
    // ------------------------------

    object ShowSearchViewStart: LLActionStart()
    /**
     * Search view, results and results-for-navigation-input each have their own pair.
     */
    object ShowSearchViewFinish : LLActionFinish()
    object ShowSearchResultsStart: LLActionStart()
    object ShowSearchResultsFinish : LLActionFinish()
    object ShowSearchResultsForNavigationInputStart: LLActionStart()
    object ShowSearchResultsForNavigationInputFinish : LLActionFinish()
    /**
     * Flips the accessibility setting with no payload.
     */
    object ToggleNavAccessibilityStart: LLActionStart()
    object ToggleNavAccessibilityFinish : LLActionFinish()
    /**
     * Swapping carries no locations; it works on the origin and destination already set.
     */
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
    /**
     * Each external tap Start carries its target as a String, and each Finish is a bare object.
     */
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
    /**
     * Completes ZoomStart, whose zoomRadius uses the same Int unit as the pan-and-zoom starts.
     */
    object ZoomFinish : LLActionFinish()

    // ------------------------------
    // load
    // ------------------------------
    data class UpdateInitializationProgress(val fractionComplete: Double, val progressDescription: String): LLAction()
    /**
     * Same shape as UpdateInitializationProgress: a fraction as a Double and a description.
     * Neither is range-checked here.
     */
    data class UpdateLevelLoadingProgressListener(val fractionComplete: Double, val progressDescription: String): LLAction()

}
