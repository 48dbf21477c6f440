/*
 * Most fields are public and mutable with no checks. Null marks data not yet loaded, while several
 * collections start empty so readers need no null check. The LiveData flags are final and created
 * with false, so observers attach to one object for the state's lifetime and get false when they
 * first become active, which is why observers such as AboutDialogFragment's act only on true. The
 * route getters at the end read the per-accessibility-type maps through navAccessibilityType and
 * substitute empty values when nothing is calculated. The boolean accessor pairs let Kotlin code
 * use those fields as properties.
 */
package com.dorvomex.sdk.llprivate;

import android.graphics.Bitmap;
import android.view.View;
import androidx.lifecycle.MutableLiveData;
import com.dorvomex.sdk.llpublic.LLVenueFiles;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;
import org.maplibre.android.geometry.LatLng;

/**
 * The map screen's whole state, held by LLViewModel and changed only by its dispatchAction
 * reducer. Plain fields keep what the reducer stores; the *InProgress flags and the few other
 * LiveData fields are what the fragments observe.
 */
public class LLState {

    /**
     * Null until a theme is set; CustomActionsAdapter leaves row text unstyled while it is null.
     */
    public LLUITheme llUITheme = null;
    public String venueIDToLoad = null;
    public String assetVersionToDownload = null;
    public LLVenueFiles venueFilesToDownload = null;
    /**
     * venueFiles and venueFilesToDownload both hold LLVenueFiles and start null; nothing in this
     * class copies one into the other.
     */
    public LLVenueFiles venueFiles = null;
    /**
     * Null before a venue is set; the about panel then shows an empty venue name and version.
     */
    public Venue venue = null;
    /**
     * These two are boxed Booleans, so null is a third value apart from false; unboxing a null one
     * in Java, as in an if, throws NullPointerException.
     */
    public Boolean venueAvailableOnDevice = null;
    public Boolean versionOfVenueAvailableOnDevice = null;
    /**
     * pois and poisByID are separate fields; nothing in this class keeps them in step, so they
     * match only if whoever sets one also sets the other.
     */
    public List<POI> pois = null;
    public Map<String, POI> poisByID = null;
    /**
     * Starts empty rather than null, like the other collections given initial values here.
     */
    public List<POI> poisHiddenFromNavGraph = new ArrayList<>();
    public List<NavNode> navNodes = null;
    public List<NavEdge> navEdges = null;
    /**
     * Keyed by string and starts empty; a lookup for a missing key gives null, not an empty list.
     */
    public Map<String, List<NavEdge>> navEdgesFiltered = new HashMap<>();
    /**
     * Keyed by queue type and starts empty, so no subtype is selected until one is stored.
     */
    public Map<QueueType, List<QueueSubtype>> selectedQueueSubtypes = new HashMap<>();
    /**
     * Picks the entry that getCurrentNavPath and getCurrentNavSegments read, starting as Direct.
     * Switching it changes the current route without recalculation when both entries are already
     * stored.
     */
    public NavAccessibilityType navAccessibilityType = NavAccessibilityType.Direct;
    /**
     * One route per accessibility type. For example, with only Direct stored, switching
     * navAccessibilityType to Accessible makes getCurrentNavPath return an empty path.
     */
    public Map<NavAccessibilityType, NavPath> navPathsByNavAccessibilityType = new HashMap<>();
    /**
     * Read through the same key as the paths; nothing here ties a segment list to its path, so the
     * two maps match only if both are written together.
     */
    public Map<NavAccessibilityType, List<NavSegment>> navSegmentsByNavAccessibilityType = new HashMap<>();
    /**
     * Starts at 0; nothing in this class bounds it against the current segment list.
     */
    public int navSegmentIndex = 0;
    /**
     * Both start null; getCurrentNavPath does not look at them, only at the stored paths.
     */
    public LLLocation origin = null;
    public LLLocation destination = null;
    public List<LLLocation> interMediateLocationTemp = new ArrayList<>();
    /**
     * Declared as ArrayList rather than List, so callers get ArrayList's own methods; starts
     * empty.
     */
    public ArrayList<LLLocation> multipointLocations = new ArrayList<>();
    /**
     * Null until a position is set; typed as CurrentLocation, so only that subclass of LLLocation
     * fits here.
     */
    public CurrentLocation currentLocation = null;
    public LLLocation previousLocation = null;
    /**
     * A HashMap keyed by LLLocation, so lookups depend on LLLocation's equals and hashCode; an
     * equal location object finds the same walk time.
     */
    public Map<LLLocation, Double> currentWalkTimes = new HashMap<>();
    public Level selectedLevel = null;
    public Building selectedBuilding = null;
    public POI selectedPOI = null;
    public POI poiToShowUponReturnToPOIView = null;
    /**
     * Boxed, so null means no ordinal recorded as rendered, distinct from ordinal 0.
     */
    public Integer renderedOrdinal = null;
    public String mapboxStyleJSON = null;
    public Map<String, Set<MapboxLayerPropertySelectionRule>> mapBoxLayerPropertySelectionRules = null;
    /**
     * The top key is a Boolean, so at most two rule sets, for true and for false, are held; each
     * maps a string key to a map of property values.
     */
    public Map<Boolean, Map<String, Map<String, Object>>> mapBoxThemeRules = null;
    public String mapboxFeatureCollectionForBackground = null;
    /**
     * Keyed by Level objects, so an entry is found only through Level's equals and hashCode;
     * starts empty and holds one feature collection string per stored level.
     */
    public Map<Level, String> mapboxFeatureCollectionForLevel = new HashMap<>();
    /**
     * Primitive and false until set, unlike the boxed availability flags above.
     */
    public boolean mapboxSpriteSheetIsAvailableOnDisk = false;
    public Map<String, Bitmap> categoryToBitmap = null;
    public List<Marker> markers = new ArrayList<>();
    public List<CustomAction> customActions = null;
    /**
     * Starts empty; areCustomBadgesShown below is a separate flag, so badges can be stored while
     * not shown.
     */
    public List<CustomBadge> customBadges = new ArrayList<>();
    public boolean areCustomBadgesShown = false;
    /**
     * highlightedPOIs and highlightedPOIPolygons start null rather than empty, unlike markers and
     * customBadges above.
     */
    public List<POI> highlightedPOIs = null;
    public List<POI> highlightedPOIPolygons = null;
    public List<SearchResult> recentSearches = new ArrayList<>();
    public String query = null;
    public boolean preventSearchSideEffect = false;
    public ProximitySearchQuery proximitySearchQuery = null;
    public List<SearchSuggestion> searchSuggestions = null;
    public List<SearchResultPOI> suggestedLocations = null;
    public List<POI> searchResultPOIs = null;
    /**
     * Pairs of suggestions and POI results by string key; starts empty and nothing in this class
     * removes entries.
     */
    public Map<String, Pair<List<SearchSuggestion>, List<SearchResultPOI>>> resultCache = new HashMap<>();
    /**
     * The three indexes start null, so they must be built before a search reads them.
     */
    public Map<String, List<POI>> keywordIndex = null;
    public Map<String, List<POI>> programmaticSearchKeywordIndex = null;
    public Map<String, POI> poiIDIndex = null;
    public List<String> visibleEntityIDs = new ArrayList<>();
    public String referrerDirections = null;
    public String externalActionMenuURL = null;
    public String externalActionPhoneNumber = null;
    public String externalActionShopURL = null;
    public String externalActionWebSiteURL = null;
    /**
     * Boxed, so null means no heading set, distinct from 0.0.
     */
    public Double heading = null;
    /**
     * panLatLng, zoomRadius and zoomBoundsLatLngs start null; the boxed zoomRadius lets null mean
     * no radius set.
     */
    public LatLng panLatLng = null;
    public Integer zoomRadius = null;
    public List<LatLng> zoomBoundsLatLngs = null;
    /**
     * Starts true, so camera moves animate unless a caller clears it.
     */
    public boolean doAnimateCamera = true;
    public boolean followMeMode = false;
    /**
     * Ints rather than flags, so more than one of each camera operation can be counted at once;
     * all start at 0.
     */
    public int pansInProgress = 0;
    public int panAndZoomsInProgress = 0;
    public int panAndZoomsAndSetHeadingsInProgress = 0;
    public int setHeadingsInProgress = 0;
    public int zoomsInProgress = 0;
    public int fitPOIBoundsInProgress = 0;
    public boolean automaticallyGetDirections = false;
    public boolean showDirectionsAPICall = false;
    public View lastMapFragmentViewForAccessibility = null;
    /**
     * These booleans also have the accessor pairs below, so they can be read either as fields or
     * through the is and set methods.
     */
    public boolean initialized = false;
    public boolean positioningEnabled = false;
    public boolean navigationInputDisplayed = false;
    public boolean directionsSummaryDisplayed = false;
    public boolean routeGuidanceDisplayed = false;
    public boolean securityLaneSelectionDisplayed = false;
    public boolean levelsSelectorDisplayed = false;
    public boolean maximizedSearchScreenDisplayed = false;
    public boolean poiViewDisplayed = false;
    public boolean searchInputFocused = false;

    /**
     * Each flag is created with false, and LiveData hands that value to an observer once it is
     * active, so observers must ignore false. Being final, a flag object is never replaced, so
     * observers attached once keep working. AboutDialogFragment answers this one with only its
     * Finish action.
     */
    public final MutableLiveData<Boolean> isApplyLLUIThemeToAboutDialogFragmentInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isApplyLLUIThemeToLLLocusMapsFragmentInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isApplyLLUIThemeToLevelsSelectorFragmentInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isApplyLLUIThemeToNavigationDirectionsSummaryFragmentInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isApplyLLUIThemeToNavigationInputFragmentInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isApplyLLUIThemeToNavigationNoRouteFoundDialogFragmentInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isApplyLLUIThemeToNavigationRouteGuidanceFragmentInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isApplyLLUIThemeToNavigationSecurityLaneSelectionFragmentInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isApplyLLUIThemeToPOIViewFragmentInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isApplyLLUIThemeToSearchFragmentInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isCalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isCalculateNavPathForNavigationSecurityLaneSelectionInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isCalculateNavPathForRouteGuidanceForShowDirectionsAPIInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isCalculateNavPathInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isCalculateWalkTimesInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isChangePositioningEnabledInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isClearSearchInputFieldInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isDehighlightPOIPolygonsInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isDehighlightPOIsInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isDisableLevelsSelectorButtonInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isEnableLevelsSelectorButtonInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isFitPOIBoundsInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHalfExpandPOIViewInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHalfExpandSearchViewInProgress = new MutableLiveData<>(false);
    /**
     * AboutDialogFragment hides its panel on true, then dispatches HideAboutDialogFinish.
     */
    public final MutableLiveData<Boolean> isHideAboutDialogInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHideFollowMeModeButtonInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHideLevelsSelectorInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHideMarkerInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHideMoreResultsIndicatorInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHideMoreResultsTooltipInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHideNavigationDirectionsSummaryInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHideNavigationInputInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHideNavigationNoRouteFoundDialogInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHideNavigationRouteGuidanceInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHideNavigationSecurityLaneSelectionInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHideNewVenueVersionAvailableInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHidePOIViewInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHideRelevantToMeInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHideSearchViewInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHighlightPOIPolygonsInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHighlightPOIsInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isHighlightSelectedLevelInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isInitGrabFoodOrderingInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isInitSearchViewInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isLevelsSelectorInitializeInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isMaximizeSearchViewInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isMaybeLogMapImpressionAnalyticsEventInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isMinimizeSearchViewInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isPanAndZoomAndSetHeadingInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isPanAndZoomInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isPanInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isPopulateNavigationDirectionsSummaryInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isPopulateNavigationRouteGuidanceInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isPopulatePOIViewInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isRecalculateNavPathForDirectionsSummaryInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isRecalculateNavPathForRouteGuidanceInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isRemoveNavigationLinesInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isRenderBaseMapInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isRenderCurrentOrdinalInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isRenderNavigationDirectionsSummaryMapInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isRenderNavigationRouteGuidanceMapInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isSetCurrentLocationInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isSetCustomActionsInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isSetDestinationInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isSetFollowMeModeInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isSetHeadingInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isSetOriginInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isSetQueryInProgress = new MutableLiveData<>(false);
    /**
     * AboutDialogFragment fills and shows its panel on true, then dispatches
     * ShowAboutDialogFinish.
     */
    public final MutableLiveData<Boolean> isShowAboutDialogInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowFollowMeModeButtonInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowGrabForSelectedPOIInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowGrabForVenueInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowLevelsSelectorInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowMarkersInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowMoreResultsIndicatorInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowMoreResultsTooltipInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowNavigationDirectionsSummaryInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowNavigationInputFromBackTapInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowNavigationInputFromPOIViewInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowNavigationInputInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowNavigationNoRouteFoundDialogInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowNavigationNoRouteSameOriginAndDestinationInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowNavigationRouteGuidanceInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowNavigationSecurityLaneSelectionInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowNavigationStepXInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowNewVenueVersionAvailableInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowPOIViewInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowRelevantToMeInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowSearchResultsForNavigationInputInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowSearchResultsInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isShowSearchViewInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isSwapOriginAndDestinationInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isTapExternalActionExtraButtonInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isTapExternalActionMenuInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isTapExternalActionPhoneInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isTapExternalActionShopInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isTapExternalActionWebSiteInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isToggleNavAccessibilityInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isUpdateMainLevelStatusInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isUpdateNavigationLevelStatusInProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isZoomInProgress = new MutableLiveData<>(false);
    /**
     * These three lack the InProgress suffix; nothing in this class treats them differently from
     * the flags above.
     */
    public final MutableLiveData<Boolean> isBlueDotVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isEndingNavigation = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> navigationInputUINeedsUpdate = new MutableLiveData<>(false);

    /**
     * Kotlin sees this pair as one property named isInitialized, the same value as the public
     * initialized field.
     */
    public boolean isInitialized() { return initialized; }
    public void setInitialized(boolean value) { initialized = value; }
    public boolean isPositioningEnabled() { return positioningEnabled; }
    public void setPositioningEnabled(boolean value) { positioningEnabled = value; }
    public boolean isNavigationInputDisplayed() { return navigationInputDisplayed; }
    public void setNavigationInputDisplayed(boolean value) { navigationInputDisplayed = value; }
    public boolean isDirectionsSummaryDisplayed() { return directionsSummaryDisplayed; }
    public void setDirectionsSummaryDisplayed(boolean value) { directionsSummaryDisplayed = value; }
    public boolean isRouteGuidanceDisplayed() { return routeGuidanceDisplayed; }
    public void setRouteGuidanceDisplayed(boolean value) { routeGuidanceDisplayed = value; }
    public boolean isSecurityLaneSelectionDisplayed() { return securityLaneSelectionDisplayed; }
    public void setSecurityLaneSelectionDisplayed(boolean value) { securityLaneSelectionDisplayed = value; }
    public boolean isLevelsSelectorDisplayed() { return levelsSelectorDisplayed; }
    public void setLevelsSelectorDisplayed(boolean value) { levelsSelectorDisplayed = value; }
    public boolean isMaximizedSearchScreenDisplayed() { return maximizedSearchScreenDisplayed; }
    public void setMaximizedSearchScreenDisplayed(boolean value) { maximizedSearchScreenDisplayed = value; }
    /**
     * The getter is named isPOIViewDisplayed, so that is the property name Kotlin uses, not one
     * built from the poiViewDisplayed field.
     */
    public boolean isPOIViewDisplayed() { return poiViewDisplayed; }
    public void setPOIViewDisplayed(boolean value) { poiViewDisplayed = value; }
    public boolean isShowDirectionsAPICall() { return showDirectionsAPICall; }
    public void setShowDirectionsAPICall(boolean value) { showDirectionsAPICall = value; }
    public boolean isSearchInputFocused() { return searchInputFocused; }
    public void setSearchInputFocused(boolean value) { searchInputFocused = value; }
    /**
     * Returns the boxed field and has no setter partner. It may be null, and Kotlin gets a
     * platform type, so treating the result as non-null throws on null.
     */
    public Boolean isVenueAvailableOnDevice() { return venueAvailableOnDevice; }

    /** The route for the chosen accessibility type, or an empty one before a route is calculated. */
    public NavPath getCurrentNavPath() {
        // When no route for the current type is stored, a new empty NavPath is built on every
        // call, so changes to it do not reach this state and two calls never return the same
        // object.
        NavPath navPath = navPathsByNavAccessibilityType.get(navAccessibilityType);
        return navPath != null ? navPath : new NavPath(new ArrayList<>());
    }

    /** The steps of the route for the chosen accessibility type. */
    public List<NavSegment> getCurrentNavSegments() {
        List<NavSegment> navSegments = navSegmentsByNavAccessibilityType.get(navAccessibilityType);
        // Collections.emptyList is immutable, so adding to the fallback throws
        // UnsupportedOperationException; a stored list is returned as is.
        return navSegments != null ? navSegments : Collections.emptyList();
    }

    /**
     * Unlike getCurrentNavPath, this and the next getter return null when their type has no route.
     */
    public NavPath getDirectNavPath() { return navPathsByNavAccessibilityType.get(NavAccessibilityType.Direct); }

    public NavPath getAccessibleNavPath() { return navPathsByNavAccessibilityType.get(NavAccessibilityType.Accessible); }

    /** Where the given step of the current route starts. */
    public NavNode getWayPointForNavSegmentAtIndex(int navSegmentIndex) {
        // Reads through getCurrentNavPath, so before any route is stored it indexes the empty
        // fallback path; the index must lie within the current route's waypoints.
        return getCurrentNavPath().getWayPoints().get(navSegmentIndex);
    }
}
