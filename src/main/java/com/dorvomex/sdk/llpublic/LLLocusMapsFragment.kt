/*
 * Shows a venue map in a MapLibre MapView and connects it to an LLViewModel whose LLState drives
 * the screen through paired Start and Finish actions. Public calls such as showVenue, showMarker,
 * showPOI and showDirections build lists of LLAction and dispatch them. The observers registered
 * in initUIObservers react to the resulting in-progress flags by changing the map (style, GeoJSON
 * sources, layer properties, location component), and most of them then dispatch the matching
 * Finish. Camera requests are not applied directly: they are queued in cameraChangesBuffer, a
 * Timer task applies one per animation period on the UI thread, and camera-idle handling finishes
 * the pan, zoom, heading and bounds actions still counted as in progress. The required order is
 * onViewCreated, then showVenue, and the APIs that go through publicAPIWrapper throw until
 * llState().isInitialized is true.
 */
package com.dorvomex.sdk.llpublic

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.dorvomex.sdk.R
import com.dorvomex.sdk.llprivate.Building
import com.dorvomex.sdk.llprivate.LLAction
import com.dorvomex.sdk.llprivate.LLFaultTolerantClickListener
import com.dorvomex.sdk.llprivate.LLFaultTolerantLambda
import com.dorvomex.sdk.llprivate.LLFaultTolerantObserver
import com.dorvomex.sdk.llprivate.LLFaultTolerantOnCameraIdleListener
import com.dorvomex.sdk.llprivate.LLFaultTolerantOnDidFinishRenderingMapListener
import com.dorvomex.sdk.llprivate.LLFaultTolerantOnMapClickListener
import com.dorvomex.sdk.llprivate.LLFaultTolerantOnMapReadyCallback
import com.dorvomex.sdk.llprivate.LLFaultTolerantOnStyleLoaded
import com.dorvomex.sdk.llprivate.LLFaultTolerantSensorEventListener
import com.dorvomex.sdk.llprivate.LLFaultTolerantTimerTask
import com.dorvomex.sdk.llprivate.LLLocation
import com.dorvomex.sdk.llprivate.LLState
import com.dorvomex.sdk.llprivate.LLUIObserver
import com.dorvomex.sdk.llprivate.LLViewModel
import com.dorvomex.sdk.llprivate.MapboxLayerPropertySelectionRule
import com.dorvomex.sdk.llprivate.Marker
import com.dorvomex.sdk.llprivate.MyLocationButtonViewController
import com.dorvomex.sdk.llprivate.NavAccessibilityType
import com.dorvomex.sdk.llprivate.NewMapAvailablePopUpViewController
import com.dorvomex.sdk.llprivate.NewMapLoadedPopUpViewController
import com.dorvomex.sdk.llprivate.POI
import com.dorvomex.sdk.llprivate.POLYGON_LAYER_IDS
import com.dorvomex.sdk.llprivate.actionForSettingMapBounds
import com.dorvomex.sdk.llprivate.actionsForChangingLevelAndZoomingToSearchResultsOrBuildingCenter
import com.dorvomex.sdk.llprivate.actionsForClearingSearchInputField
import com.dorvomex.sdk.llprivate.actionsForHideLevelSelector
import com.dorvomex.sdk.llprivate.actionsForHidingNavigationInputToReturnToMainScreen
import com.dorvomex.sdk.llprivate.actionsForMaybeFollowMeMode
import com.dorvomex.sdk.llprivate.actionsForMaybeShowFollowMeModeButton
import com.dorvomex.sdk.llprivate.actionsForMaybeTurningOffFollowMeMode
import com.dorvomex.sdk.llprivate.actionsForPOISelected
import com.dorvomex.sdk.llprivate.actionsForPOITapped
import com.dorvomex.sdk.llprivate.actionsForPOIViewFragmentClose
import com.dorvomex.sdk.llprivate.actionsForPanAndZoomToDefault
import com.dorvomex.sdk.llprivate.actionsForProximitySearchForSuggestedLocationsThatWillBeHighlightedOnMap
import com.dorvomex.sdk.llprivate.actionsForSettingCurrentLocation
import com.dorvomex.sdk.llprivate.actionsForShowOrHideMarkers
import com.dorvomex.sdk.llprivate.actionsForTappingBuildingLabel
import com.dorvomex.sdk.llprivate.actionsPoppingNavigationBackstackToReturnToNavigationInput
import com.dorvomex.sdk.llprivate.applyLLUIThemeToLevelStatus
import com.dorvomex.sdk.llprivate.applyMapTheme
import com.dorvomex.sdk.llprivate.convertEdgesToFeatureCollection
import com.dorvomex.sdk.llprivate.convertExternalSelectedQueueSubtypesToInternal
import com.dorvomex.sdk.llprivate.convertRadiusToZoom
import com.dorvomex.sdk.llprivate.convertZoomToRadius
import com.dorvomex.sdk.llprivate.createCameraUpdateFromLatLngs
import com.dorvomex.sdk.llprivate.createFeatureCollectionForBackground
import com.dorvomex.sdk.llprivate.createFeatureCollectionForStructureLabels
import com.dorvomex.sdk.llprivate.createFeatureForCustomMarker
import com.dorvomex.sdk.llprivate.createPlaceholderLocation
import com.dorvomex.sdk.llprivate.debounceFunctionFactory
import com.dorvomex.sdk.llprivate.filterOutSectionFeatures
import com.dorvomex.sdk.llprivate.findClosestBuilding
import com.dorvomex.sdk.llprivate.findLevelById
import com.dorvomex.sdk.llprivate.findPOIByPOIID
import com.dorvomex.sdk.llprivate.getDefaultLatLng
import com.dorvomex.sdk.llprivate.getDefaultZoomRadius
import com.dorvomex.sdk.llprivate.getOriginNavNodeForNavPathOrIfNoneDefaultToOrigin
import com.dorvomex.sdk.llprivate.getVisibleEntityIDs
import com.dorvomex.sdk.llprivate.hideKeyboard
import com.dorvomex.sdk.llprivate.isSearchFieldPopulated
import com.dorvomex.sdk.llprivate.levelToLLLevel
import com.dorvomex.sdk.llprivate.llConfig
import com.dorvomex.sdk.llprivate.Level
import com.dorvomex.sdk.llprivate.createCurrentLocation
import com.dorvomex.sdk.llprivate.locale
import com.dorvomex.sdk.llprivate.llFaultTolerantCoroutineExceptionHandler
import com.dorvomex.sdk.llprivate.llLogFailure
import com.dorvomex.sdk.llprivate.llPrivateDI
import com.dorvomex.sdk.llprivate.llPublicDI
import com.dorvomex.sdk.llprivate.loadNewestAssetVersionOnDisk
import com.dorvomex.sdk.llprivate.locale
import com.dorvomex.sdk.llprivate.lookupBuildingById
import com.dorvomex.sdk.llprivate.lookupLevelInBuildingForOrdinalOrBuildingDefault
import com.dorvomex.sdk.llprivate.lookupPOIById
import com.dorvomex.sdk.llprivate.makeLLLocationForLLNavigationPoint
import com.dorvomex.sdk.llprivate.makeLocationFromLatLng
import com.dorvomex.sdk.llprivate.mapboxImageID
import com.dorvomex.sdk.llprivate.mergeFeatureCollectionsForOrdinal
import com.dorvomex.sdk.llprivate.navigationFeaturesForOrdinal
import com.dorvomex.sdk.llprivate.overrideMapBadgeInternal
import com.dorvomex.sdk.llprivate.propertyNamesToPropertyValues
import com.dorvomex.sdk.llprivate.transformStyleJSON
import com.dorvomex.sdk.llprivate.updateLevelStatusMaybe
import com.dorvomex.sdk.llprivate.venueIDToLowerCase
import com.dorvomex.sdk.llprivate.workAroundMapboxErrorForBlankLiteralExpressions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.maplibre.android.MapLibre
import org.maplibre.android.MapStrictMode
import org.maplibre.android.WellKnownTileServer
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdate
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.gestures.MoveGestureDetector
import org.maplibre.android.location.LocationComponentActivationOptions
import org.maplibre.android.location.LocationComponentOptions
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.module.http.HttpRequestUtil
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.Layer
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.sqrt

/**
 * Is itself one of the LLUIObservers it calls initUIObservers on; the map-side effects live here,
 * while the child fragments collected in initViewIDs handle their own panels.
 */
class LLLocusMapsFragment : Fragment(), LLUIObserver {

    /**
     * Methods for showing a MapView
     */

    private lateinit var llMapViewContainer: ViewGroup

    /**
     * Null until initMapView creates it from showVenue, so each lifecycle forward below does
     * nothing until then through the safe call.
     */
    private var mapView: MapView? = null
    /**
     * Returns whatever view is held now; each showVenue call replaces it with a new MapView, so a
     * reference kept from an earlier call points at a destroyed view.
     */
    fun getMapView(): MapView? {
        return mapView
    }

    /**
     * Replaces the held reference without adding the view to llMapViewContainer or starting its
     * lifecycle; the next initMapView stops and destroys whatever is held here before building its
     * own.
     */
    fun setMapView(mapView: MapView?) {
        this.mapView = mapView
    }

    /**
     * Builds a fresh MapView for each venue load, so that only one map sits in the container and
     * receives lifecycle calls.
     */
    private fun initMapView() {

        // The previous view is stopped before it is destroyed, following the normal lifecycle
        // order; on the first call mapView is null and both calls are skipped.
        mapView?.onStop()
        mapView?.onDestroy()
        llMapViewContainer.removeAllViews()

        // Uses requireContext, so the fragment must be attached when showVenue runs.
        mapView = MapView(requireContext())

        // Rotation and tilt gestures are switched off once the map is ready; the bearing can still
        // change through setMapboxHeading and the camera buffer.
        mapView!!.getMapAsync { mapLibreMap: MapLibreMap ->
            mapLibreMap.uiSettings.setRotateGesturesEnabled(false)
            mapLibreMap.uiSettings.setTiltGesturesEnabled(false)
        }

        // The view is in the hierarchy before onCreate and onStart are called on it.
        llMapViewContainer.addView(mapView)

        // Null means no saved map state is restored. onStart is forwarded by hand because the
        // fragment's own onStart, which also forwards it, may already have run before showVenue.
        mapView!!.onCreate(null)
        mapView!!.onStart()

        // Generic description until initMapboxMapStyle replaces it with one that names the venue.
        mapView!!.contentDescription = resources.getString(R.string.ll_a11y_mapview_description_default)
        // The listeners are attached last; the rendering listener leads to finishInitialization.
        initMapViewListeners()
    }

    /**
     * Lifecycle methods for mapView
     */

    override fun onStart() {
        super.onStart()

        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()

        // Tells the view model the screen is in the foreground; onPause sets it back to false.
        llViewModel.activityIsVisible = true
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()

        llViewModel.activityIsVisible = false
        mapView?.onPause()
    }

    override fun onStop() {
        super.onStop()

        mapView?.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        mapView?.onLowMemory()
    }

    /**
     * The shake listener is registered with the SensorManager of the application context, which
     * outlives this view, so it is unregistered here.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // The guard on the listener also protects sensorManager, which is only assigned when
        // doShowAboutOnShake is set.
        shakeSensorEventListener?.let { sensorManager.unregisterListener(it) }
        shakeSensorEventListener = null
        // Ends the Timer thread that drains cameraChangesBuffer; a cancelled Timer cannot be
        // scheduled again, so the next onViewCreated creates a new one in
        // initCameraPositionBuffer.
        cameraPositionBufferTimer?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The task is cancelled on top of the Timer, which onDestroyView already stopped.
        cameraPositionBufferTimerTask?.cancel()
        // The MapView is destroyed together with the fragment; an earlier view was already
        // destroyed by initMapView when it was replaced.
        mapView?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Forwards the save to the MapView, as its lifecycle contract asks.
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * MapView listeners
     */

    private fun initMapViewListeners() {
        // Called for each new MapView from initMapView, so every view gets both listeners once.
        initMapViewOnDidFailLoadingMapListener()
        initMapViewOnDidFinishLoadingMapListener()
    }

    private fun initMapViewOnDidFailLoadingMapListener() {
        // The error message is wrapped in an IllegalStateException and logged; nothing else
        // happens on this path, and finishInitialization is reached only from the rendering
        // listener.
        mapView!!.addOnDidFailLoadingMapListener { errorMessage: String ->
            llLogFailure(IllegalStateException(errorMessage))
        }
    }

    private fun initMapViewOnDidFinishLoadingMapListener() {
        // Despite the method name, this listens for the map having finished rendering and then
        // runs finishInitialization.
        mapView!!.addOnDidFinishRenderingMapListener(LLFaultTolerantOnDidFinishRenderingMapListener {
            finishInitialization()
        })
    }

    /**
     * Completes initialization after the map has rendered, dispatching in order: default camera,
     * map bounds, base-map finish, current location, ordinal render, then InitializeFinish and
     * background preparation.
     */
    private fun finishInitialization() {
        // Unless the config turns it off, queues the default pan and zoom for the venue.
        if (!llConfig().preventInitialPanAndZoom) {
            llViewModel.dispatchMultipleActions(actionsForPanAndZoomToDefault(llState(), false))
        }

        // A null result means there are no bounds to set, and nothing is dispatched.
        val mapBoundsAction = actionForSettingMapBounds(llState())
        if (mapBoundsAction != null) {
            llViewModel.dispatchAction(mapBoundsAction)
        }

        // This is the Finish for the base-map render that the isRenderBaseMapInProgress observer
        // started.
        llViewModel.dispatchAction(LLAction.RenderBaseMapFinish)

        // Dispatches the current-location actions with a null location and the present camera,
        // before any caller has supplied a position.
        llViewModel.dispatchMultipleActions(
                actionsForSettingCurrentLocation(null, llState(), llViewModel.mapboxMap.cameraPosition, "Unknown")
        )

        // The isRenderCurrentOrdinalInProgress observer answers this with
        // changeMapboxSourceForOrdinal and RenderCurrentOrdinalFinish.
        llViewModel.dispatchAction(LLAction.RenderCurrentOrdinalStart)

        // Runs in the view lifecycle scope, so the wait below ends if the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(llFaultTolerantCoroutineExceptionHandler) {
            llViewModel.dispatchAction(LLAction.InitializeFinish)

            // Wait until the initialization has been reduced into the state
            while (!llState().isInitialized) {
                // Checks every 50 ms with no upper bound; the loop ends only when isInitialized
                // becomes true or the scope is cancelled.
                delay(50)
            }

            // Full progress (1.0) is reported only once isInitialized is true, so a listener that
            // waits for completion can call the public APIs without publicAPIWrapper throwing.
            llViewModel.dispatchAction(LLAction.UpdateInitializationProgress(1.0, "Map rendered"))
        }

        // Dispatched right away, without waiting for the coroutine above, so background
        // preparation can start before the progress report.
        llViewModel.dispatchAction(LLAction.PrepareInBackground)
    }

    /**
     * Assigned in addMapboxSourceForNavigation once a style has loaded;
     * renderNavigationLinesForFeatures writes into it, and any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navigationSource: GeoJsonSource
    private lateinit var llLevelStatus: View
    private lateinit var llLevelStatusTextView: TextView

    @VisibleForTesting
    val llViewModel: LLViewModel by viewModels()
    /**
     * Set at the end of initMapboxMap; the blue-dot observer checks it because
     * llViewModel.mapboxMap is not usable before then.
     */
    private var mapboxMapIsInitialized: Boolean = false

    /**
     * Assigned only when doShowAboutOnShake is true.
     */
    private lateinit var sensorManager: SensorManager
    private var shakeSensorEventListener: SensorEventListener? = null
    /**
     * Shake detector state: a decaying sum of changes in acceleration magnitude, plus the current
     * and previous magnitudes it is computed from.
     */
    private var sensorAcceleration = 0f
    private var sensorAccelerationCurrent = 0f
    private var sensorAccelerationLast = 0f

    /**
     * Kept in step with llViewModel by setShowQueueSelectionUI; showDirectionsSummaryOrDirections
     * reads it to decide whether the user picks security lanes.
     */
    private var allowSecurityLaneSelection = true

    /**
     * The controllers get this fragment and find their own views in initViewIDs, so they can be
     * used only after onViewCreated.
     */
    private var myLocationButtonViewController = MyLocationButtonViewController(this)
    private var newMapAvailablePopUpViewController = NewMapAvailablePopUpViewController(this)
    private var newMapLoadedPopUpViewController = NewMapLoadedPopUpViewController(this)

    /**
     * Built in onViewCreated by debounceFunctionFactory with a 2000 ms window;
     * maybeLogAnalyticsMapImpressionEvent calls it unless debouncing is turned off.
     */
    private lateinit var debounceReportMapImpressionAnalyticsEventFunction: (LLAction.LogMapImpressionAnalyticsEvent, CoroutineScope) -> Unit

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        LLFaultTolerantLambda {
            // MapLibre is set up with the context and the Mapbox tile server before any MapView is
            // created in showVenue.
            MapLibre.getInstance(requireContext(), null, WellKnownTileServer.Mapbox)
            // One config value turns all map logging on or off.
            mapboxLogging(llConfig().doLogMapbox)
        }

        // Sets mapBasedConfig in the private DI container before the layout is inflated.
        llPrivateDI().mapBasedConfig = true

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(
                R.layout.ll_main_fragment,
                container,
                false /* attachToRoot */
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LLFaultTolerantLambda {
            // The steps depend on each other's order: initViewIDs finds the views and child
            // fragments that the later steps and showVenue use.
            super.onViewCreated(view, savedInstanceState)
            initViewIDs()
            // The Timer starts at once, before any map exists; while the buffer is empty each tick
            // does nothing.
            initCameraPositionBuffer()
            initVisibleForTestingWidgets()
            initSensorManager()
            initMyLocationButton()
            initReportMapImpressionDebounceFunction()
            initNewMapAvailablePopUp()
            initNewMapLoadedPopUp()
        }
    }

    private fun mapboxLogging(enable: Boolean) {
        // One switch covers MapLibre strict mode, HTTP logging and printing the URL of a failed
        // request.
        MapStrictMode.setStrictModeEnabled(enable)
        HttpRequestUtil.setLogEnabled(enable)
        HttpRequestUtil.setPrintRequestUrlOnFailure(enable)
    }

    @Suppress("DEPRECATION")
    @Deprecated("")
    fun loadVenue(venueIDToLoad: String, assetVersionToDownload: String, venueFilesToDownload: LLVenueFiles) {
        // Forwards unchanged to showVenue.
        showVenue(venueIDToLoad, assetVersionToDownload, venueFilesToDownload)
    }

    /**
     * Loads or reloads a venue: the state is reset, polling for dynamic POIs may start, a new
     * MapView replaces the old one and the observers are registered before InitializeStart, so
     * they see the flags that action raises.
     */
    fun showVenue(venueID: String, assetVersionToDownload: String, venueFilesToDownload: LLVenueFiles) {
        // The ID goes through venueIDToLowerCase before entering the state, and later lookups see
        // that form.
        val lowerCaseVenueID = venueIDToLowerCase(venueID)

        // Runs before initAllUIObservers, which reads the LiveData fields out of llState().value
        // at that moment, so the observers attach to the state set up here.
        llViewModel.initLLViewModelState()
        llViewModel.maybeBeginPollingForDynamicPOIs()

        // Needs llMapViewContainer, which initViewIDs assigns in onViewCreated.
        initMapView()
        initAllUIObservers()

        // Clears the level label left from an earlier venue.
        llLevelStatusTextView.text = ""

        // Starts initialization; the chain ends in finishInitialization once the new map has
        // rendered.
        llViewModel.dispatchAction(LLAction.InitializeStart(lowerCaseVenueID, assetVersionToDownload, venueFilesToDownload))
    }

    private fun initViewIDs() {
        llMapViewContainer = requireView().findViewById(R.id.llMapViewContainer)
        llLevelStatus = requireView().findViewById(R.id.llLevelStatus)
        llLevelStatusTextView = requireView().findViewById(R.id.llLevelStatusTextView)
        myLocationButtonViewController.initViewIDs()
        // childFragmentManager, used next, requires the fragment to be attached, so the check
        // comes before the observer list is built.
        if (!isAdded) {
            throw IllegalStateException("LLLocusMapsFragment must be attached to a FragmentManager")
        }
        // This fragment plus nine child fragments, each cast to LLUIObserver; a container with no
        // fragment, or one that does not implement LLUIObserver, makes the cast throw here.
        llUIObservers = listOf(
                this@LLLocusMapsFragment,
                childFragmentManager.findFragmentById(R.id.llSearchFragmentContainer) as LLUIObserver,
                childFragmentManager.findFragmentById(R.id.llNavigationInputFragmentContainer) as LLUIObserver,
                childFragmentManager.findFragmentById(R.id.llNavigationSecurityLaneSelectionFragmentContainer) as LLUIObserver,
                childFragmentManager.findFragmentById(R.id.llNavigationNoRouteFoundDialogFragmentContainer) as LLUIObserver,
                childFragmentManager.findFragmentById(R.id.llNavigationDirectionsSummaryFragmentContainer) as LLUIObserver,
                childFragmentManager.findFragmentById(R.id.llNavigationRouteGuidanceFragmentContainer) as LLUIObserver,
                childFragmentManager.findFragmentById(R.id.llLevelsSelectorFragmentContainer) as LLUIObserver,
                childFragmentManager.findFragmentById(R.id.llPOIFragmentContainer) as LLUIObserver,
                childFragmentManager.findFragmentById(R.id.llAboutDialogFragmentContainer) as LLUIObserver
        )
        newMapAvailablePopUpViewController.initViewIDs()
        newMapLoadedPopUpViewController.initViewIDs()
    }

    @SuppressLint("VisibleForTests")
    private fun initVisibleForTestingWidgets() {
        val validateLLStateButton: Button? = requireView().findViewById(R.id.llVisibleForTestingValidateLLState)
        validateLLStateButton?.setOnClickListener(LLFaultTolerantClickListener {
            val hiddenSwitch: Switch? = requireView().findViewById(R.id.llVisibleForTestingLLStateValidated)
            // The result switch is hidden before validation and shown again afterwards, so a
            // visible switch means the latest run has finished.
            hiddenSwitch?.visibility = View.GONE

            // With no validator registered, the result is true.
            val isValid = llPrivateDI().llStateValidator?.validateLLState(llState()) ?: true

            val resultSwitch: Switch? = requireView().findViewById(R.id.llVisibleForTestingLLStateValidated)
            if (resultSwitch != null) {
                resultSwitch.visibility = View.VISIBLE
                resultSwitch.isChecked = isValid
            }
        })

        val validateMapboxStateButton: Button? = requireView().findViewById(R.id.llVisibleForTestingValidateMapboxState)
        validateMapboxStateButton?.setOnClickListener(LLFaultTolerantClickListener {
            val hiddenSwitch: Switch? = requireView().findViewById(R.id.llVisibleForTestingMapboxStateValidated)
            hiddenSwitch?.visibility = View.GONE

            // Checks the map, the MapView, the state and the view model together; with no
            // validator registered the result is true.
            val isValid = llPrivateDI().mapboxStateValidator?.validateMapboxState(
                    llViewModel.mapboxMap,
                    mapView,
                    llState(),
                    llViewModel
            ) ?: true

            val resultSwitch: Switch? = requireView().findViewById(R.id.llVisibleForTestingMapboxStateValidated)
            if (resultSwitch != null) {
                resultSwitch.visibility = View.VISIBLE
                resultSwitch.isChecked = isValid
            }
        })
    }

    @VisibleForTesting
    fun llState(): LLState {
        // The !! throws if the view model's state has not been set yet, which is why
        // hasBackStackItems checks llStateIsNotInitialized first.
        return llViewModel.llState.value!!
    }

    /**
     * Main UI handlers
     */

    private fun initSensorManager() {
        // Without doShowAboutOnShake no sensor work is done and sensorManager stays unassigned.
        if (llConfig().doShowAboutOnShake) {
            sensorManager = llConfig().requireApplicationContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // Shows the about dialog when the device is shaken
            val sensorEventListener = LLFaultTolerantSensorEventListener(
                    { sensor: Sensor?, accuracy: Int -> }) { sensorEvent: SensorEvent? ->
                val (x, y, z) = sensorEvent!!.values
                // Each event moves the current magnitude into the last one and computes the new
                // magnitude as sqrt(x² + y² + z²).
                sensorAccelerationLast = sensorAccelerationCurrent
                sensorAccelerationCurrent = sqrt((x * x + y * y + z * z).toDouble()).toFloat()
                val sensorAccelerationDelta = sensorAccelerationCurrent - sensorAccelerationLast
                // The old sum decays to 90% and the new change is added. Starting at 0, three
                // events each raising the magnitude by 5 give 5, 9.5 and 13.55; the third passes
                // the threshold of 12. With no further change the sum decays toward 0.
                sensorAcceleration = sensorAcceleration * 0.9f + sensorAccelerationDelta
                // Each event above the threshold dispatches ShowAboutDialogStart, so one shake can
                // dispatch it several times in a row.
                if (sensorAcceleration > 12) {
                    llViewModel.dispatchAction(LLAction.ShowAboutDialogStart)
                }
            }
            // SENSOR_DELAY_NORMAL sets the event rate; onDestroyView unregisters the listener.
            sensorManager.registerListener(
                    sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL
            )
            shakeSensorEventListener = sensorEventListener
        }
    }

    /**
     * Activates the location component for the loaded style with default options and without the
     * built-in location engine, so positions reach it only through forceLocationUpdate in the
     * current-location observer.
     */
    private fun enableLocationComponent(style: Style) {

        val locationComponentOptions = LocationComponentOptions
                .builder(llConfig().requireApplicationContext())
                .build()
        val locationComponentActivationOptions = LocationComponentActivationOptions
                .builder(llConfig().requireApplicationContext(), style)
                .useDefaultLocationEngine(false)
                .locationComponentOptions(locationComponentOptions)
                .build()
        val locationComponent = llViewModel.mapboxMap.locationComponent
        locationComponent.activateLocationComponent(locationComponentActivationOptions)

        // Turned on right after activation; the blue-dot, current-location and positioning
        // observers switch it later.
        setMapboxLocationComponentIsLocationComponentEnabled(true)

        locationComponent.setCameraMode(8)

        locationComponent.setRenderMode(4)
    }

    private fun initAllUIObservers() {
        // initViewIDs must already have filled llUIObservers.
        for (uiObserver in llUIObservers) {
            uiObserver.initUIObservers()
        }
    }

    /**
     * Each observer acts only when its flag is true. Most then dispatch the matching Finish; the
     * pan, zoom, heading and fit-bounds observers do not, as maybeDispatchActionsForCameraIdle
     * finishes those, and the base-map render is finished by finishInitialization.
     */
    override fun initUIObservers() {
        llViewModel.llState.value!!.isApplyLLUIThemeToLLLocusMapsFragmentInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                applyLLUITheme()

                llViewModel.dispatchAction(LLAction.ApplyLLUIThemeToLLLocusMapsFragmentFinish)
            }
        })
        // Ignored until initMapboxMap has run, because the location component belongs to
        // llViewModel.mapboxMap.
        llViewModel.llState.value!!.isBlueDotVisible.observe(viewLifecycleOwner, LLFaultTolerantObserver { isBlueDotVisible: Boolean ->
            if (mapboxMapIsInitialized) {
                setMapboxLocationComponentIsLocationComponentEnabled(isBlueDotVisible)
            }
        })
        // Starts the asynchronous map setup; RenderBaseMapFinish is dispatched later from
        // finishInitialization, not here.
        llViewModel.llState.value!!.isRenderBaseMapInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                renderBaseMap()
            }
        })
        llViewModel.llState.value!!.isMaybeLogMapImpressionAnalyticsEventInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                maybeLogAnalyticsMapImpressionEvent()

                llViewModel.dispatchAction(LLAction.MaybeLogMapImpressionAnalyticsEventFinish)
            }
        })
        llViewModel.llState.value!!.isRemoveNavigationLinesInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                removeNavLinesForMainScreen()

                llViewModel.dispatchAction(LLAction.RemoveNavigationLinesFinish)
            }
        })
        llViewModel.llState.value!!.isUpdateMainLevelStatusInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                // updateLevelStatusMaybe decides whether the level label changes, using the view
                // model and both views.
                updateLevelStatusMaybe(llViewModel, llLevelStatus, llLevelStatusTextView)

                llViewModel.dispatchAction(LLAction.UpdateMainLevelStatusFinish)
            }
        })
        llViewModel.llState.value!!.isRenderCurrentOrdinalInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                // Replaces the level source with the features of the ordinal the view model
                // reports as rendered.
                changeMapboxSourceForOrdinal(llViewModel.getRenderedOrdinal())

                llViewModel.dispatchAction(LLAction.RenderCurrentOrdinalFinish)
            }
        })
        llViewModel.llState.value!!.isHighlightPOIsInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                // highlightedPOIs must be set whenever this flag is true, or the !! throws.
                desaturateMapAndHighlightPOIs(llState().highlightedPOIs!!)

                llViewModel.dispatchAction(LLAction.HighlightPOIsFinish)
            }
        })
        llViewModel.llState.value!!.isDehighlightPOIsInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                // POI and polygon dehighlighting both reset every rule to its appearance outside
                // selection mode.
                dedesaturateMapAndDehighlightPOIs()

                llViewModel.dispatchAction(LLAction.DehighlightPOIsFinish)
            }
        })
        llViewModel.llState.value!!.isHighlightPOIPolygonsInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                highlightPOIPolygons(llViewModel.llState.value!!.highlightedPOIPolygons)

                llViewModel.dispatchAction(LLAction.HighlightPOIPolygonsFinish)
            }
        })
        llViewModel.llState.value!!.isDehighlightPOIPolygonsInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                dedesaturateMapAndDehighlightPOIs()

                llViewModel.dispatchAction(LLAction.DehighlightPOIPolygonsFinish)
            }
        })
        llViewModel.llState.value!!.isShowMarkersInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                // Markers are rebuilt from scratch: clearing first removes the fixed-ID marker
                // source and layer, which showMarkersOnMap adds again and which the style would
                // not accept a second time.
                clearMarkersFromMap()

                showMarkersOnMap()

                llViewModel.dispatchAction(LLAction.ShowMarkersFinish)
            }
        })
        llViewModel.llState.value!!.isHideMarkerInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                clearMarkersFromMap()

                llViewModel.dispatchAction(LLAction.HideMarkersFinish)
            }
        })
        llViewModel.llState.value!!.isRenderNavigationDirectionsSummaryMapInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                renderNavLinesForDirectionsSummary()

                llViewModel.dispatchAction(LLAction.RenderNavigationDirectionsSummaryMapFinish)
            }
        })
        llViewModel.llState.value!!.isRenderNavigationRouteGuidanceMapInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                renderNavLinesForRouteGuidance()

                llViewModel.dispatchAction(LLAction.RenderNavigationRouteGuidanceMapFinish)
            }
        })
        llViewModel.llState.value!!.isPanInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                // Pan, zoom and heading observers only queue a CameraChanges entry; the Timer task
                // applies it.
                setMapboxCenter(
                        llState().panLatLng!!,
                        llState().doAnimateCamera,
                )
            }
        })
        llViewModel.llState.value!!.isZoomInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                // The value passed is already a zoom level from convertRadiusToZoomBasedOnState,
                // and it becomes the CameraPosition zoom even though the parameter of
                // setMapboxZoom is named radius.
                setMapboxZoom(
                        convertRadiusToZoomBasedOnState(),
                        llState().doAnimateCamera,
                )
            }
        })
        llViewModel.llState.value!!.isPanAndZoomInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                setMapboxCenterAndZoom(
                        llState().panLatLng!!,
                        convertRadiusToZoomBasedOnState(),
                        llState().doAnimateCamera,
                )
            }
        })
        llViewModel.llState.value!!.isPanAndZoomAndSetHeadingInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                // heading must be set with this flag, or the !! throws.
                setMapboxCenterAndZoomAndHeading(
                        llState().panLatLng!!,
                        convertRadiusToZoomBasedOnState(),
                        llState().heading!!,
                        llState().doAnimateCamera,
                )
            }
        })
        llViewModel.llState.value!!.isSetHeadingInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                setMapboxHeading(
                        llState().heading!!,
                        llState().doAnimateCamera,
                )
            }
        })
        llViewModel.llState.value!!.isFitPOIBoundsInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                // zoomBoundsLatLngs must be set with this flag; the bounds become a camera update
                // only when the Timer task runs.
                setMapboxFitBounds(
                        llState().zoomBoundsLatLngs!!,
                        llState().doAnimateCamera,
                )
            }
        })
        llViewModel.llState.value!!.isSetCurrentLocationInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                // All follow-up actions are collected and dispatched in one batch, with
                // SetCurrentLocationFinish last.
                val actions: MutableList<LLAction> = mutableListOf()

                // The location component is touched only when it is already enabled; the position
                // listener is notified either way.
                if (llViewModel.mapboxMap.locationComponent.isLocationComponentEnabled) {
                    if (llState().currentLocation == null) {
                        // A cleared location disables the blue dot and hides the follow-me button.
                        setMapboxLocationComponentIsLocationComponentEnabled(false)
                        actions.add(LLAction.HideFollowMeModeButtonStart)
                    } else {
                        // The blue dot is shown only when the user's level equals the selected
                        // level; with the user on level A and level B on screen it is hidden, but
                        // its position is still updated below.
                        val shouldEnableLocationComponent = llState().currentLocation!!.level == llState().selectedLevel
                        setMapboxLocationComponentIsLocationComponentEnabled(shouldEnableLocationComponent)

                        llViewModel.mapboxMap.locationComponent.forceLocationUpdate(makeLocationFromLatLng(llState().currentLocation!!.latLng))

                        // The follow-me button is not offered while the directions summary is on
                        // screen.
                        if (!llState().isDirectionsSummaryDisplayed) {
                            actions.addAll(actionsForMaybeShowFollowMeModeButton(llState()))
                        }
                    }
                }

                notifyPositionChanged()

                actions.add(LLAction.SetCurrentLocationFinish)
                llViewModel.dispatchMultipleActions(actions)
            }
        })
        llViewModel.llState.value!!.isShowFollowMeModeButtonInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                myLocationButtonViewController.showMyLocationButton()
                myLocationButtonViewController.setMyLocationStateBasedOnFollowMeMode(llState().followMeMode)
                llViewModel.dispatchAction(LLAction.ShowFollowMeModeButtonFinish)
            }
        })
        llViewModel.llState.value!!.isHideFollowMeModeButtonInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                myLocationButtonViewController.hideMyLocationButton()

                llViewModel.dispatchAction(LLAction.HideFollowMeModeButtonFinish)
            }
        })
        llViewModel.llState.value!!.isSetFollowMeModeInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { state: Boolean ->
            if (state) {
                myLocationButtonViewController.setMyLocationStateBasedOnFollowMeMode(llState().followMeMode)

                llViewModel.dispatchAction(LLAction.SetFollowMeModeFinish)
            }
        })
        llViewModel.llState.value!!.isTapExternalActionWebSiteInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { isTapExternalActionWebSiteInProgress: Boolean ->
            if (isTapExternalActionWebSiteInProgress) {
                // The external-action observers pass a URL, a phone number or the selected POI to
                // host listeners from llPublicDI; with no listener registered, the tap is only
                // finished.
                val externalActionWebSiteURL = llViewModel.llState.value!!.externalActionWebSiteURL!!
                llPublicDI().onPOIURLClickedListener?.onPOIURLClicked(externalActionWebSiteURL)

                llViewModel.dispatchAction(LLAction.TapExternalActionWebSiteFinish)
            }
        })
        llViewModel.llState.value!!.isTapExternalActionPhoneInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { isTapExternalActionPhoneInProgress: Boolean ->
            if (isTapExternalActionPhoneInProgress) {
                val externalActionPhoneNumber = llViewModel.llState.value!!.externalActionPhoneNumber!!
                llPublicDI().onPOIPhoneClickedListener?.onPOIPhoneClicked(externalActionPhoneNumber)

                llViewModel.dispatchAction(LLAction.TapExternalActionPhoneFinish)
            }
        })
        llViewModel.llState.value!!.isTapExternalActionMenuInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { isTapExternalActionMenuInProgress: Boolean ->
            if (isTapExternalActionMenuInProgress) {
                val externalActionMenuURL = llViewModel.llState.value!!.externalActionMenuURL!!
                llPublicDI().onPOIURLClickedListener?.onPOIURLClicked(externalActionMenuURL)

                llViewModel.dispatchAction(LLAction.TapExternalActionMenuFinish)
            }
        })
        llViewModel.llState.value!!.isTapExternalActionShopInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { isTapExternalActionShopInProgress: Boolean ->
            if (isTapExternalActionShopInProgress) {
                val externalActionShopURL = llViewModel.llState.value!!.externalActionShopURL!!
                llPublicDI().onPOIURLClickedListener?.onPOIURLClicked(externalActionShopURL)

                llViewModel.dispatchAction(LLAction.TapExternalActionShopFinish)
            }
        })
        llViewModel.llState.value!!.isTapExternalActionExtraButtonInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { isTapExternalActionExtraButtonPhoneInProgress: Boolean ->
            if (isTapExternalActionExtraButtonPhoneInProgress) {
                // selectedPOI and venue must be set when the extra button is tapped.
                val llpoi = LLPOI(llViewModel.llState.value!!.selectedPOI!!)
                val llvenue = LLVenue(llViewModel.llState.value!!.venue!!)
                llPublicDI().poiExtraButtonHandler?.onExtraButtonClickedListener(llvenue, llpoi)

                llViewModel.dispatchAction(LLAction.TapExternalActionExtraButtonFinish)
            }
        })
        llViewModel.llState.value!!.isChangePositioningEnabledInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { isChangePositioningEnabledInProgress: Boolean ->
            if (isChangePositioningEnabledInProgress) {
                // Turning positioning off also hides the blue dot; turning it on leaves that to
                // the location observers.
                if (!llViewModel.llState.value!!.isPositioningEnabled) {
                    setMapboxLocationComponentIsLocationComponentEnabled(false)
                }

                llViewModel.dispatchAction(LLAction.ChangePositioningEnabledFinish)
            }
        })
        llViewModel.llState.value!!.isShowNewVenueVersionAvailableInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { isShowNewVenueVersionAvailableInProgress: Boolean ->
            if (isShowNewVenueVersionAvailableInProgress) {
                // The pop-up's own click listener, set in initNewMapAvailablePopUp, does the
                // reload.
                newMapAvailablePopUpViewController.showNewMapAvailablePopUp()

                llViewModel.dispatchAction(LLAction.ShowNewVenueVersionAvailableFinish)
            }
        })
        llViewModel.llState.value!!.isHideNewVenueVersionAvailableInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { isHideNewVenueVersionAvailableInProgress: Boolean ->
            if (isHideNewVenueVersionAvailableInProgress) {
                newMapAvailablePopUpViewController.hideNewMapAvailablePopUp()

                llViewModel.dispatchAction(LLAction.HideNewVenueVersionAvailableFinish)
            }
        })
    }

    private fun applyLLUITheme() {
        // The theme must be set in the state before the flag is raised, or the !! throws.
        val llUITheme = llViewModel.llState.value!!.llUITheme!!
        applyLLUIThemeToLevelStatus(llUITheme, llLevelStatus, llLevelStatusTextView)
        myLocationButtonViewController.applyLLUITheme(llUITheme)
        newMapAvailablePopUpViewController.applyLLUITheme(llUITheme)
        newMapLoadedPopUpViewController.applyLLUITheme(llUITheme)
    }

    @SuppressLint("MissingPermission")
    private fun setMapboxLocationComponentIsLocationComponentEnabled(enabled: Boolean) {
        // Only enables or disables drawing; the positions shown come from forceLocationUpdate.
        llViewModel.mapboxMap.locationComponent.setLocationComponentEnabled(enabled)
    }

    private fun renderBaseMap() {
        // Waits asynchronously for the map; showVenue must have created mapView first.
        mapView!!.getMapAsync(LLFaultTolerantOnMapReadyCallback { mapboxMap: MapLibreMap ->
            initMapboxMap(mapboxMap)
        })
    }

    private fun initMapboxMap(mapboxMap: MapLibreMap) {
        // The map is stored in the view model first, because style setup and the listeners read it
        // from there; the initialized flag is set last.
        llViewModel.mapboxMap = mapboxMap
        initMapboxMapStyle()
        // Listeners are added right after setStyle returns, while the style may still be loading.
        initMapboxMapListeners()
        mapboxMapIsInitialized = true
    }

    private fun initMapboxMapListeners() {
        initMapboxOnMapClickListener()
        initMapboxOnCameraIdleListener()
        initMapboxOnMoveListener()
    }

    private fun initMapboxMapStyle() {

        // The style JSON from the state is rewritten for the account, venue, asset version and
        // dark mode before it is loaded.
        val mapboxStyleJSON = transformMapboxStyle(llState().mapboxStyleJSON!!, llConfig().darkMode, llState().mapBoxThemeRules!!)

        // The location component and the sources need a loaded Style, so both are set up in the
        // style-loaded callback.
        llViewModel.mapboxMap.setStyle(
                Style.Builder().fromJson(mapboxStyleJSON),
                LLFaultTolerantOnStyleLoaded { style: Style ->
                    enableLocationComponent(style)

                    initMapboxMapSources()
                }
        )

        val venueName = llViewModel.llState.value?.venue?.name
        // An empty or missing venue name falls back to the default description.
        if (venueName != null && venueName != "") {
            mapView!!.contentDescription = resources.getString(R.string.ll_a11y_mapview_description, venueName)
        } else {
            mapView!!.contentDescription = resources.getString(R.string.ll_a11y_mapview_description_default)
        }
    }

    private fun transformMapboxStyle(
            mapboxStyleJSON: String,
            darkMode: Boolean,
            mapBoxThemeRules: Map<Boolean, Map<String, Map<String, Any>>>
    ): String {
        // Takes the account ID from config and the venue ID and asset version from the state, then
        // hands everything to transformStyleJSON.
        val accountID = llConfig().requireAccountID()
        val venueID = llState().venue!!.id
        return transformStyleJSON(accountID, venueID, llState().venue!!.assetVersion, mapboxStyleJSON, darkMode, mapBoxThemeRules)
    }

    private fun initMapboxMapSources() {
        // Adds the four GeoJSON sources the style layers read; the level and navigation sources
        // start empty and are filled by the ordinal and navigation observers.
        addMapboxSourceForBackground()
        addMapboxSourceForLevels()
        addMapboxSourceForStructureLabels()
        addMapboxSourceForNavigation()
    }

    /**
     * Holds the latest setCurrentLocation coroutine so that a newer call can cancel an earlier
     * one.
     */
    private var setCurrentLocationWhenIdle: Job? = null

    /**
     * Filled in initViewIDs; initAllUIObservers walks it.
     */
    private lateinit var llUIObservers: List<LLUIObserver>

    /**
     * Scheduled in initCameraPositionBuffer and cancelled in onDestroy; the Timer below is
     * cancelled in onDestroyView.
     */
    private var cameraPositionBufferTimerTask: TimerTask? = null

    private var cameraPositionBufferTimer: Timer? = null

    @Deprecated("")
    fun showMarker(markerID: String, levelID: String, topLeft: LLLatLng, topRight: LLLatLng, bottomRight: LLLatLng, bottomLeft: LLLatLng, bitmap: Bitmap) {
        // Uses a single point, the midpoint of topLeft and bottomRight; corners (10, 20) and (12,
        // 24) give (11, 22).
        publicAPIWrapper(false) {
            val position = LLLatLng(
                    (topLeft.latitude + bottomRight.latitude) / 2,
                    (topLeft.longitude + bottomRight.longitude) / 2
            )
            // Converts the level ID to its ordinal and calls the current showMarker; with
            // publicAPIWrapper(false), the inner call runs immediately.
            showMarker(markerID, findLevelById(llState().venue!!.buildings, levelID).ordinal, position, bitmap)
        }
    }

    @Deprecated("")
    fun showMarker(markerID: String, levelID: String, position: LLLatLng, bitmap: Bitmap) {
        publicAPIWrapper(false) {
            showMarker(markerID, findLevelById(llState().venue!!.buildings, levelID).ordinal, position, bitmap)
        }
    }

    fun showMarker(markerID: String, ordinal: Int, position: LLLatLng, bitmap: Bitmap, callback: LLOnMarkerClickListener? = null) {
        // Adds the marker to the state and, in one batch, dispatches SetMarkers and the show or
        // hide actions for the rendered ordinal.
        publicAPIWrapper(false) {
            val addition = Marker(
                markerID,
                LatLng(position.latitude, position.longitude),
                ordinal,
                bitmap,
                callback
            )

            // A new collection is built from the one in the state, which is left unchanged until
            // SetMarkers is reduced.
            val markers = llState().markers + addition

            llViewModel.dispatchMultipleActions(

                listOf(
                    LLAction.SetMarkers(markers)
                ) + actionsForShowOrHideMarkers(markers, llViewModel.getRenderedOrdinal())
            )
        }
    }

    private fun showMarkersOnMap() {
        // With no markers nothing is added, and the earlier clearMarkersFromMap leaves the map
        // with no marker layer.
        if (llState().markers.isNotEmpty()) {
            // Only markers on the rendered ordinal are drawn; markers on other levels stay in the
            // state.
            val markersOnRenderedOrdinal = llState().markers.filter { marker ->
                llState().renderedOrdinal == marker.ordinal
            }
            val markerFeatures = markersOnRenderedOrdinal.map { marker ->
                val imageID = "llMapboxCustomMarkersImageID-" + marker.id
                llViewModel.mapboxMap.style!!.addImage(imageID, marker.bitmap)
                createFeatureForCustomMarker(marker, imageID)
            }
            // Fixed IDs: clearMarkersFromMap removes them by prefix, and maybeGetTappedMarker
            // finds markers by the custom-marker-id property.
            llViewModel.mapboxMap.style!!.addSource(GeoJsonSource("llCustomMarkersSource", FeatureCollection.fromFeatures(markerFeatures)))
            // The layer draws each feature with the image named in its custom-marker-image
            // property; the overlap and placement settings keep markers visible where they collide
            // with other symbols.
            llViewModel.mapboxMap.style!!.addLayer(
                    SymbolLayer("llCustomMarkersLayer", "llCustomMarkersSource").withProperties(
                            PropertyFactory.iconImage(Expression.toString(Expression.get("custom-marker-image"))),
                            PropertyFactory.iconAllowOverlap(true),
                            PropertyFactory.iconIgnorePlacement(true)
                    )
            )
        }
    }

    private fun initReportMapImpressionDebounceFunction() {
        // Wraps dispatchAction so that calls within 2000 ms of each other are handled by the
        // debouncer.
        debounceReportMapImpressionAnalyticsEventFunction =
            debounceFunctionFactory(2000L, llViewModel::dispatchAction)
    }

    private fun initMyLocationButton() {
        // Turning follow-me on is dispatched together with the actions that may move the camera to
        // the current location.
        myLocationButtonViewController.setMyLocationClickListener(LLFaultTolerantClickListener {
            Log.d("mapsdk", "Will dispatch SetFollowMeModeStart(true) from setMyLocationClickListener")

            val actions = mutableListOf<LLAction>()
            actions.add(LLAction.SetFollowMeModeStart(true))
            actions.addAll(actionsForMaybeFollowMeMode(llState(), true, llState().currentLocation, llViewModel.mapboxMap.cameraPosition, true))
            llViewModel.dispatchMultipleActions(actions)
        })
    }

    private fun initNewMapAvailablePopUp() {
        newMapAvailablePopUpViewController.init()
        newMapAvailablePopUpViewController.setNewMapAvailablePopUpClickListener(LLFaultTolerantClickListener {
            val venue = llState().venue!!
            // loadNewestAssetVersionOnDisk must return a version or the !! throws; the venue is
            // then reloaded through showVenue and the loaded pop-up shown.
            val llAssetVersion = loadNewestAssetVersionOnDisk(llConfig().requireAccountID(), venue.id)!!
            showVenue(venue.id, llAssetVersion, venue.venueFiles)
            newMapLoadedPopUpViewController.showNewMapLoadedPopUp()
        })
    }

    private fun initNewMapLoadedPopUp() {
        newMapLoadedPopUpViewController.init()
        newMapLoadedPopUpViewController.setNewMapLoadedPopUpClickListener(LLFaultTolerantClickListener {
            newMapLoadedPopUpViewController.hideNewMapLoadedPopUp()
        })
    }

    private fun changeMapboxSourceForOrdinal(ordinal: Int) {

        // Features merged for the ordinal have section features filtered out before they replace
        // the level source contents.
        var newFeatureCollection = mergeFeatureCollectionsForOrdinal(llState(), ordinal)
        newFeatureCollection = filterOutSectionFeatures(newFeatureCollection)

        levelSource.setGeoJson(newFeatureCollection)
    }

    private fun dedesaturateMapAndDehighlightPOIs() {
        // Every rule goes back to its appearance outside selection mode.
        updateLayersSelectionFilter { _, rule ->
            rule.propertyAppearanceWhileNotInSelectionMode
        }
    }

    private fun desaturateMapAndHighlightPOIs(highlightedPOIs: List<POI>) {
        // For each rule builds a case expression: features whose id matches a highlighted POI get
        // the selected appearance, the rest get the deselected one. With POIs a and b it is
        // switchCase(any(id == a, id == b), selected, deselected).
        updateLayersSelectionFilter { _, rule ->
            val expressionForStyling = rule.propertyAppearanceWhileInSelectionModeAndThisThingIsSelected
            val expressionForDeselected = rule.propertyAppearanceWhileInSelectionModeButNotTheThingSelected

            Expression.switchCase(
                    Expression.any(*highlightedPOIs.map {
                        Expression.eq(Expression.get("id"), it.id)
                    }.toTypedArray()),
                    expressionForStyling,
                    expressionForDeselected
            )
        }
    }

    private fun highlightPOIPolygons(highlightedPOIPolygons: List<POI>?) {
        // Only polygon layers get the selected appearance; every other layer is shown as not selected
        updateLayersSelectionFilter { layer, rule ->
            if (layer.id in POLYGON_LAYER_IDS) {
                val expressionForStyling = rule.propertyAppearanceWhileInSelectionModeAndThisThingIsSelected
                val expressionForDeselected = rule.propertyAppearanceWhileInSelectionModeButNotTheThingSelected

                Expression.switchCase(
                        Expression.any(*highlightedPOIPolygons!!.map {
                            Expression.eq(Expression.get("id"), it.id)
                        }.toTypedArray()),
                        expressionForStyling,
                        expressionForDeselected
                )
            } else {
                rule.propertyAppearanceWhileInSelectionModeButNotTheThingSelected
            }
        }
    }

    private fun updateLayersSelectionFilter(function: (layer: Layer, rule: MapboxLayerPropertySelectionRule) -> Expression) {
        // Walks every style layer, takes its rules by layer ID, keeps those valid for true and
        // sets each rule's property from the returned expression; layers with no rules are left
        // unchanged.
        for (layer in llViewModel.mapboxMap.style!!.layers) {
            llState().mapBoxLayerPropertySelectionRules?.get(layer.id)?.filter {
                it.isValid(true)
            }?.forEach {
                // getValue throws if a rule names a property that propertyNamesToPropertyValues
                // does not contain.
                val propertyValueFactory = propertyNamesToPropertyValues.getValue(it.property)
                // The expression passes through workAroundMapboxErrorForBlankLiteralExpressions
                // before the property value is built from it.
                layer.setProperties(propertyValueFactory.invoke(workAroundMapboxErrorForBlankLiteralExpressions(function(layer, it))))
            }
        }
    }

    private fun clearMarkersFromMap() {
        // Layers are removed before sources because the style does not remove a source that a
        // layer still uses.
        val allLayers = llViewModel.mapboxMap.style!!.layers
        for (layer in allLayers) {
            if (layer.id.startsWith("llCustomMarkersLayer")) {
                llViewModel.mapboxMap.style!!.removeLayer(layer)
            }
        }
        val allSources = llViewModel.mapboxMap.style!!.sources
        for (source in allSources) {
            if (source.id.startsWith("llCustomMarkersSource")) {
                llViewModel.mapboxMap.style!!.removeSource(source)
            }
        }
    }

    private fun removeNavLinesForMainScreen() {
        // Removing the lines means writing an empty feature collection into the navigation source.
        renderNavigationLinesForFeatures(listOf())
    }

    private fun renderNavLinesForDirectionsSummary() {
        // Every path starts from the origin node found for the Direct path, and getValue throws if
        // no Direct path exists.
        val originNavNode = getOriginNavNodeForNavPathOrIfNoneDefaultToOrigin(
                llState(),
                llState().navPathsByNavAccessibilityType.getValue(NavAccessibilityType.Direct)
        )
        val features = mutableListOf<Feature>()
        // Draws the path of every accessibility type, so the alternatives stay visible next to the
        // chosen one.
        for ((navAccessibilityType, navPath) in llState().navPathsByNavAccessibilityType) {
            // Only the currently chosen accessibility type's path is drawn as selected
            if (llState().navAccessibilityType == navAccessibilityType) {
                features.addAll(convertEdgesToFeatureCollection(originNavNode, navPath, true, llState()))
            } else {
                features.addAll(convertEdgesToFeatureCollection(originNavNode, navPath, false, llState()))
            }
        }
        renderNavigationLinesForFeatures(features)
    }

    private fun renderNavLinesForRouteGuidance() {
        // Route guidance draws only the current path, marked as selected.
        val currentNavPath = llState().currentNavPath
        renderNavigationLinesForFeatures(
                convertEdgesToFeatureCollection(
                        getOriginNavNodeForNavPathOrIfNoneDefaultToOrigin(llState(), currentNavPath),
                        currentNavPath,
                        true,
                        llState()
                )
        )
    }

    private fun renderNavigationLinesForFeatures(features: List<Feature>) {
        // Keeps only the features on the rendered ordinal and applies the map theme before writing
        // to the navigation source.
        val featureCollection = FeatureCollection.fromFeatures(features)!!
        val featuresForOrdinal = navigationFeaturesForOrdinal(featureCollection, llViewModel.getRenderedOrdinal())
        val themedFeatures = applyMapTheme(llState(), featuresForOrdinal)
        navigationSource.setGeoJson(themedFeatures)
    }

    private fun convertRadiusToZoomBasedOnState(): Double {
        // Turns the state's zoomRadius into a zoom level for the map's current size at the default
        // latitude.
        return convertRadiusToZoom(
                requireContext(),
                llState().zoomRadius!!,
                llViewModel.mapboxMap.height.toDouble(),
                llViewModel.mapboxMap.width.toDouble(),
                getDefaultLatLng(llState()).latitude
        )
    }

    private val currentZoomRadius: Double
        get() {
            // The inverse conversion, from the camera's real zoom and target latitude;
            // getMapZoomRadius returns it.
            return convertZoomToRadius(
                    requireContext(),
                    llViewModel.mapboxMap.cameraPosition.zoom,
                    llViewModel.mapboxMap.height.toDouble(),
                    llViewModel.mapboxMap.width.toDouble(),
                    llViewModel.mapboxMap.cameraPosition.target!!.latitude
            )
        }

    private fun maybeZoomInToDefaultOrChangeLevel() {
        // Run on camera idle. With current zoom z and default zoom r: z < 0.95·r zooms back to the
        // default; 0.95·r ≤ z ≤ r clears a selected level; z > r looks for the nearest building.
        // For r = 18, z = 17 zooms in (17 < 17.1), z = 17.5 clears the level and z = 19 looks for
        // a building.
        val zoomRadius = getDefaultZoomRadius(llState())
        val requiredZoom = convertRadiusToZoom(
            requireContext(),
            zoomRadius,
            llViewModel.mapboxMap.height.toDouble(),
            llViewModel.mapboxMap.width.toDouble(),
            getDefaultLatLng(llState()).latitude
        )
        if (0.95 * requiredZoom > llViewModel.mapboxMap.cameraPosition.zoom) {
            // Currently zoomed out farther than the default zoom, zoom in
            llViewModel.dispatchAction(LLAction.ZoomStart(zoomRadius, true))
        } else if (requiredZoom >= llViewModel.mapboxMap.cameraPosition.zoom) {
            // Currently zoomed in within bounds of the venue

            if (llState().selectedLevel != null) {
                llViewModel.dispatchAction(LLAction.ChangeLevelStart(null))
            }
        } else {
            // Currently zoomed in past the venue, determine whether the selected level should change
            val selectedLevel = llState().selectedLevel
            val previouslySelectedBuildingOrNull = selectedLevel?.building
            val venue = llState().venue!!

            val center = llViewModel.mapboxMap.cameraPosition.target!!
            val newlySelectedBuildingOrNull = findClosestBuilding(venue.buildings, center)

            // No building near the camera center: the level is cleared.
            if (newlySelectedBuildingOrNull == null) {
                llViewModel.dispatchAction(LLAction.ChangeLevelStart(null))
            } else if (previouslySelectedBuildingOrNull != newlySelectedBuildingOrNull) {
                // We are very zoomed in and closest to a new building

                val newlySelectedLevel =
                    lookupLevelInBuildingForOrdinalOrBuildingDefault(newlySelectedBuildingOrNull, llState().renderedOrdinal)

                // Switches to the new building's level for the rendered ordinal, or its default
                // level; staying nearest the same building dispatches nothing.
                llViewModel.dispatchMultipleActions(
                    actionsForChangingLevelAndZoomingToSearchResultsOrBuildingCenter(
                        llState(),
                        newlySelectedLevel,
                        center,
                        llViewModel.mapboxMap.cameraPosition,
                        false,
                        true
                    )
                )
            }
        }
    }

    private fun maybeDispatchActionsForCameraIdle() {
        // Batches the impression-log Start with one Finish per camera request still counted;
        // pansInProgress = 2 and zoomsInProgress = 1 give the log action, two PanFinish and one
        // ZoomFinish in one dispatch.
        val actions = mutableListOf<LLAction>(LLAction.MaybeLogMapImpressionAnalyticsEventStart)
        // Finish every camera change that is still marked as in progress
        if (true == llState().isPanInProgress.value) {
            for (i in 0 until llState().pansInProgress) {
                actions.add(LLAction.PanFinish)
            }
        }
        if (true == llState().isZoomInProgress.value) {
            for (i in 0 until llState().zoomsInProgress) {
                actions.add(LLAction.ZoomFinish)
            }
        }
        if (true == llState().isPanAndZoomInProgress.value) {
            for (i in 0 until llState().panAndZoomsInProgress) {
                actions.add(LLAction.PanAndZoomFinish)
            }
        }
        if (true == llState().isPanAndZoomAndSetHeadingInProgress.value) {
            for (i in 0 until llState().panAndZoomsAndSetHeadingsInProgress) {
                actions.add(LLAction.PanAndZoomAndSetHeadingFinish)
            }
        }
        if (true == llState().isSetHeadingInProgress.value) {
            for (i in 0 until llState().setHeadingsInProgress) {
                actions.add(LLAction.SetHeadingFinish)
            }
        }
        if (true == llState().isFitPOIBoundsInProgress.value) {
            for (i in 0 until llState().fitPOIBoundsInProgress) {
                actions.add(LLAction.FitBoundsFinish)
            }
        }
        llViewModel.dispatchMultipleActions(actions)
    }

    /**
     * Finds the lowest y still showing map: the smallest top of any visible bottom sheet, capped
     * by the map's own bottom. Hidden sheets count as +∞; a search sheet at 900, a POI sheet at
     * 700 and a map bottom of 1200 give 700.
     */
    private fun computeEffectiveBottomOfMap(): Float {
        // All three child fragments and their views must exist, or the !! throws.
        val searchFragmentView = childFragmentManager.findFragmentById(R.id.llSearchFragmentContainer)!!.view as ViewGroup
        val levelsSelectorFragmentView = childFragmentManager.findFragmentById(R.id.llLevelsSelectorFragmentContainer)!!.view as ViewGroup
        val poiFragmentView = childFragmentManager.findFragmentById(R.id.llPOIFragmentContainer)!!.view as ViewGroup
        val searchBottomSheet = searchFragmentView.findViewById<View>(R.id.llSearchBottomSheetLayout)
        val levelSheet = levelsSelectorFragmentView.findViewById<View>(R.id.llLevelSheetLayout)
        val poiBottomSheet = poiFragmentView.findViewById<View>(R.id.llPOIViewBottomSheetLayout)
        // Visibility is read from the fragment's root view, while the top comes from the sheet
        // inside it.
        val searchTop = if (searchFragmentView.visibility == View.VISIBLE) searchBottomSheet.top.toFloat() else Float.POSITIVE_INFINITY
        val levelSheetTop = if (levelsSelectorFragmentView.visibility == View.VISIBLE) levelSheet.top.toFloat() else Float.POSITIVE_INFINITY
        val poiTop = if (poiFragmentView.visibility == View.VISIBLE) poiBottomSheet.top.toFloat() else Float.POSITIVE_INFINITY
        return minOf(searchTop, levelSheetTop, poiTop, mapView!!.bottom.toFloat())
    }

    private fun maybeLogAnalyticsMapImpressionEvent() {
        // A selected POI is logged alone; otherwise the entities visible in the map rectangle
        // above any bottom sheet are logged.
        val entityIDs = llState().selectedPOI?.let { listOf(it.id) }
                ?: getVisibleEntityIDs(
                        llViewModel.mapboxMap,
                        RectF(
                                mapView!!.left.toFloat(),
                                mapView!!.top.toFloat(),
                                mapView!!.right.toFloat(),
                                computeEffectiveBottomOfMap()
                        )
                )
        val action = LLAction.LogMapImpressionAnalyticsEvent(entityIDs)
        if (!llConfig().doPreventDebouncingAnalyticsEvents) {
            // The debounced call runs in a view-lifecycle coroutine, which it receives as its
            // scope.
            viewLifecycleOwner.lifecycleScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                debounceReportMapImpressionAnalyticsEventFunction(action, this)
            }
        } else {
            llViewModel.dispatchAction(action)
        }
    }

    private fun notifyPositionChanged() {
        // Sends the current position, or null when there is none, and the selected level to the
        // host listener.
        llPublicDI().onPositionChangedListener?.onPositionChanged(
                llState().currentLocation?.latLng?.let { LLLatLng(it) },
                levelToLLLevel(llState().selectedLevel)
        )
    }

    fun overrideMapBadge(poiID: String, bitmap: Bitmap) {
        publicAPIWrapper(false) {
            // The bitmap is added to the style under the POI's image ID, the override is recorded
            // and custom badges are shown; the style must be loaded.
            val imageID = mapboxImageID(poiID)

            llViewModel.mapboxMap.style!!.addImage(imageID, bitmap)

            overrideMapBadgeInternal(llViewModel, poiID, imageID)

            llViewModel.dispatchActionShowCustomBadgesStart()
        }
    }

    private fun initCameraPositionBuffer() {
        // Applies at most one buffered camera change per animation period
        cameraPositionBufferTimerTask = LLFaultTolerantTimerTask {
            // Runs on the Timer thread; polling from here works because the buffer is a
            // ConcurrentLinkedQueue.
            val nextCameraChange = cameraChangesBuffer.poll()
            if (nextCameraChange != null) {
                // activity is read once into a local, so the null check and the use see the same
                // value.
                val currentActivity = activity

                if (currentActivity != null) {
                    currentActivity.runOnUiThread { LLFaultTolerantLambda {
                            // The update is built on the UI thread just before it is applied, from
                            // the camera position at that moment, not from the position when the
                            // change was queued. A failure is logged, as it was on the Timer thread.
                            val nextCameraPosition = createCameraUpdate(nextCameraChange)
                            // A change that leaves the camera where it is skips setCameraPosition,
                            // and the in-progress camera actions are finished here instead of
                            // waiting for a camera idle.
                            if (llViewModel.mapboxMap.cameraPosition != nextCameraPosition.getCameraPosition(llViewModel.mapboxMap)) {
                                setCameraPosition(nextCameraPosition, nextCameraChange.doAnimate)
                            } else {
                                maybeDispatchActionsForCameraIdle()
                            }
                    } }
                } else {
                    // Without an activity the change is dropped, and the pending camera actions
                    // are still finished so their flags are cleared.
                    Log.d("mapsdk","Skipped setting map camera position because activity null")
                    maybeDispatchActionsForCameraIdle()
                }
            }
        }
        cameraPositionBufferTimer = Timer()
        // Fixed-delay schedule: first run at 0 ms, then every cameraAnimationDurationMilliseconds,
        // the same length setCameraPosition gives an animated change.
        cameraPositionBufferTimer!!.schedule(
                cameraPositionBufferTimerTask,
                0,
                llConfig().cameraAnimationDurationMilliseconds,
        )
    }

    private fun createCameraUpdate(cameraChanges: CameraChanges): CameraUpdate {
        // The when covers every subclass of the sealed class, so a new kind fails to compile here
        // until it is handled.
        return when (cameraChanges) {
            is CameraChanges.CameraPositionChanges -> createCameraPositionUpdate(cameraChanges)
            is CameraChanges.CameraHeadingChanges -> createCameraHeadingUpdate(cameraChanges)
            is CameraChanges.CameraBoundsChanges -> createCameraBoundsUpdate(cameraChanges)
        }
    }

    private fun createCameraPositionUpdate(cameraPositionChanges: CameraChanges.CameraPositionChanges): CameraUpdate {
        // Starts from the camera as it is now and overrides only the fields that are set, so a
        // zoom-only change keeps the current target and bearing; heading becomes the bearing.
        val r = CameraPosition.Builder(llViewModel.mapboxMap.cameraPosition)
        cameraPositionChanges.target?.let {
            r.target(it)
        }
        cameraPositionChanges.zoom?.let {
            r.zoom(it)
        }
        cameraPositionChanges.heading?.let {
            r.bearing(it)
        }
        return CameraUpdateFactory.newCameraPosition(r.build())
    }

    private fun createCameraHeadingUpdate(cameraHeadingChanges: CameraChanges.CameraHeadingChanges): CameraUpdate {
        val r = CameraPosition.Builder(llViewModel.mapboxMap.cameraPosition)
        r.bearing(cameraHeadingChanges.heading)
        return CameraUpdateFactory.newCameraPosition(r.build())
    }

    private fun createCameraBoundsUpdate(cameraBoundsChanges: CameraChanges.CameraBoundsChanges): CameraUpdate {
        // Bounds updates ignore the current camera and depend only on the given points.
        return createCameraUpdateFromLatLngs(cameraBoundsChanges.latLngs)
    }

    private fun addMapboxSourceForBackground() {
        val featureCollection = createFeatureCollectionForBackground(llState())
        // The background features are fixed when the style loads.
        val newBackgroundSource = GeoJsonSource("llBackgroundSource", featureCollection)
        llViewModel.mapboxMap.style!!.addSource(newBackgroundSource)
    }

    /**
     * Filled by changeMapboxSourceForOrdinal; reassigned each time a style loads.
     */
    private lateinit var levelSource: GeoJsonSource
    private fun addMapboxSourceForLevels() {
        levelSource = GeoJsonSource("llOrdinalSource")
        llViewModel.mapboxMap.style!!.addSource(levelSource)
    }

    private lateinit var structureLabelsSource: GeoJsonSource

    private fun addMapboxSourceForStructureLabels() {
        val featureCollection = createFeatureCollectionForStructureLabels(llState())
        // The source is added to the style before its GeoJSON is set.
        structureLabelsSource = GeoJsonSource("llBuildingLabelsSource")
        llViewModel.mapboxMap.style!!.addSource(structureLabelsSource)
        structureLabelsSource.setGeoJson(featureCollection)
    }

    private fun addMapboxSourceForNavigation() {
        // Starts empty; navigation lines are written into it by renderNavigationLinesForFeatures.
        navigationSource = GeoJsonSource("llNavSource")
        llViewModel.mapboxMap.style!!.addSource(navigationSource)
    }

    private fun initMapboxOnCameraIdleListener() {
        llViewModel.mapboxMap.addOnCameraIdleListener(
                LLFaultTolerantOnCameraIdleListener {
                    // The level and zoom check runs only when no buffered change is waiting, so
                    // the level is judged from the camera after queued moves; the pending actions
                    // are finished in both cases.
                    if (cameraChangesBuffer.isEmpty()) {
                        maybeZoomInToDefaultOrChangeLevel()
                    }
                    maybeDispatchActionsForCameraIdle()
                }
        )
    }

    /**
     * Written on the UI thread by the camera observers and read there by the idle listener, while
     * the Timer thread polls it.
     */
    private val cameraChangesBuffer: ConcurrentLinkedQueue<CameraChanges> = ConcurrentLinkedQueue()

    private fun initMapboxOnMapClickListener() {
        // Handles one tap in priority order: close the levels selector if open, else a marker,
        // else a POI, else close an open POI view, else a building label. The host listener gets
        // the tapped point in each case, and returning true consumes the click.
        llViewModel.mapboxMap.addOnMapClickListener(
                LLFaultTolerantOnMapClickListener { point: LatLng ->
                    val pointF = llViewModel.mapboxMap.projection.toScreenLocation(point)
                    // All rendered features under the tap, queried at the tap's screen position.
                    val allFeaturesAtTap = llViewModel.mapboxMap.queryRenderedFeatures(pointF)
                    val possibleMarker = maybeGetTappedMarker(allFeaturesAtTap)
                    val possiblePOI = maybeGetTappedPOI(allFeaturesAtTap)
                    val possibleBuilding = maybeGetTappedBuilding(allFeaturesAtTap)
                    if (llState().isLevelsSelectorDisplayed) {
                        closeLevelsSelector()
                    } else if (possibleMarker != null) {
                        // A marker tap closes an open POI view before calling the marker's
                        // callback.
                        if (llState().isPOIViewDisplayed) {
                            closePOIFragment()
                        }
                        handleMarkerTap(possibleMarker)
                    } else if (possiblePOI != null) {
                        handlePOITap(possiblePOI)
                    } else if (llState().isPOIViewDisplayed) {
                        closePOIFragment()
                    } else if (possibleBuilding != null) {
                        handleBuildingTap(possibleBuilding)
                    }
                    llPublicDI().onClickAtLatLngListener?.onClickAtLatLng(LLLatLng(point))

                    true
                }
        )
    }

    private fun initMapboxOnMoveListener() {
        llViewModel.mapboxMap.addOnMoveListener(object : MapLibreMap.OnMoveListener {
            override fun onMove(detector: MoveGestureDetector) {
            }

            override fun onMoveBegin(detector: MoveGestureDetector) {
            }

            // Only the end of a user drag is handled, and it may turn off follow-me mode.
            override fun onMoveEnd(detector: MoveGestureDetector) {
                Log.d("mapsdk", "MapboxOnMoveListener onMoveEnd detected, will call actionsForMaybeTurningOffFollowMeMode")
                llViewModel.dispatchMultipleActions(actionsForMaybeTurningOffFollowMeMode(llViewModel))
            }
        })
    }

    private fun maybeGetTappedMarker(allFeaturesAtTap: List<Feature>): Marker? {
        // The first feature with custom-marker-id picks the marker; an ID not found in the state
        // gives null.
        val firstFeatureAtTap = allFeaturesAtTap.firstOrNull {
            it.hasProperty("custom-marker-id")
        }
        return firstFeatureAtTap?.getProperty("custom-marker-id")?.asString?.let {
            val markerID = it
            llState().markers.firstOrNull {
                markerID == it.id
            }
        }
    }

    private fun maybeGetTappedPOI(allFeaturesAtTap: List<Feature>): POI? {
        // POI features are recognized by aiLayer equal to poi and resolved by their id property in
        // poisByID.
        val firstPOIFeatureAtTap = allFeaturesAtTap.firstOrNull {
            it.hasProperty("aiLayer") && "poi" == it.getStringProperty("aiLayer")
        }
        return firstPOIFeatureAtTap?.getProperty("id")?.asString?.let {
            val poiID = it
            lookupPOIById(llState().poisByID!!, poiID)
        }
    }

    private fun maybeGetTappedBuilding(allFeaturesAtTap: List<Feature>): Building? {
        // Building labels carry buildingIdToShow, which is looked up among the venue's buildings.
        val firstBuildingFeatureAtTap = allFeaturesAtTap.firstOrNull {
            it.hasProperty("buildingIdToShow")
        }
        return firstBuildingFeatureAtTap?.getProperty("buildingIdToShow")?.asString?.let {
            lookupBuildingById(llState().venue!!.buildings, it)
        }
    }

    private fun handlePOITap(poi: POI) {
        // POI taps are ignored while the directions summary is shown.
        if (!llViewModel.llState.value!!.isDirectionsSummaryDisplayed) {
            val actions = mutableListOf<LLAction>()
            actions.addAll(actionsForPOITapped(poi, llViewModel.mapboxMap.cameraPosition, llState().currentLocation))

            llViewModel.dispatchMultipleActions(actions)
        }
    }

    /**
     * Note on map click event for Markers:
     * The purpose for the callback field on the "showMarker" type api functions is
     * to tell the map-based SDK that "you should notify the callback following this convention
     * if the user clicks on the given marker."
     */

    private fun handleMarkerTap(marker: Marker) {
        LLFaultTolerantLambda {
            // Markers added without a callback do nothing when tapped.
            marker.onMarkerClickCallback?.onMarkerClick(marker.id)
        }
    }

    private fun handleBuildingTap(building: Building) {

        // Uses the building's level for the rendered ordinal, or its default level, with the
        // camera center as the focus.
        val level = lookupLevelInBuildingForOrdinalOrBuildingDefault(building, llViewModel.getRenderedOrdinal())

        llViewModel.dispatchMultipleActions(
            actionsForTappingBuildingLabel(llState(), level, llViewModel.mapboxMap.cameraPosition.target!!, llViewModel.mapboxMap.cameraPosition)
        )
    }

    private fun closeLevelsSelector() {
        llViewModel.dispatchMultipleActions(actionsForHideLevelSelector())
        if (llState().lastMapFragmentViewForAccessibility != null) {
            // Return accessibility focus to the view that had it before the selector opened
            llState().lastMapFragmentViewForAccessibility?.post {
                llState().lastMapFragmentViewForAccessibility?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                // The stored view is cleared inside the posted runnable, after its focus event has
                // been sent.
                llState().lastMapFragmentViewForAccessibility = null
            }
        }
    }

    private fun closePOIFragment() {
        // The close is dispatched first; focus goes back on a later message-loop turn through
        // post.
        llViewModel.dispatchMultipleActions(actionsForPOIViewFragmentClose(llState(), listOf(), true))
        if (llState().lastMapFragmentViewForAccessibility != null) {
            // Return accessibility focus to the view that had it before the POI view opened
            llState().lastMapFragmentViewForAccessibility?.post {
                llState().lastMapFragmentViewForAccessibility?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                llState().lastMapFragmentViewForAccessibility = null
            }
        }
    }

    private fun setCameraPositionWithBuffering(cameraChanges: CameraChanges) {
        // Only queues; the Timer task applies entries in the order added, one per period, so three
        // quick pan requests take three periods.
        cameraChangesBuffer.add(cameraChanges)
    }

    private fun setCameraPosition(cameraUpdate: CameraUpdate, doAnimate: Boolean) {
        // Animated changes last cameraAnimationDurationMilliseconds; otherwise the resolved
        // position is set directly, and a position that resolves to null is skipped.
        if (doAnimate) {
            llViewModel.mapboxMap.animateCamera(cameraUpdate, llConfig().cameraAnimationDurationMilliseconds.toInt())
        } else {
            val cameraPosition = cameraUpdate.getCameraPosition(llViewModel.mapboxMap)
            if (cameraPosition != null) {
                llViewModel.mapboxMap.cameraPosition = cameraPosition
            }
        }
    }

    private fun setMapboxZoom(radius: Double, doAnimate: Boolean) {
        // Null target and heading mean the camera keeps its current values for those fields.
        setCameraPositionWithBuffering(CameraChanges.CameraPositionChanges(null, radius, null, doAnimate))
    }

    private fun setMapboxCenter(latLng: LatLng, doAnimate: Boolean) {
        setCameraPositionWithBuffering(CameraChanges.CameraPositionChanges(latLng, null, null, doAnimate))
    }

    private fun setMapboxCenterAndZoom(latLng: LatLng, radius: Double, doAnimate: Boolean) {
        setCameraPositionWithBuffering(CameraChanges.CameraPositionChanges(latLng, radius, null, doAnimate))
    }

    private fun setMapboxCenterAndZoomAndHeading(latLng: LatLng, radius: Double, heading: Double, doAnimate: Boolean) {
        setCameraPositionWithBuffering(CameraChanges.CameraPositionChanges(latLng, radius, heading, doAnimate))
    }

    private fun setMapboxHeading(heading: Double, doAnimate: Boolean) {
        setCameraPositionWithBuffering(CameraChanges.CameraHeadingChanges(heading, doAnimate))
    }

    private fun setMapboxFitBounds(latLngBounds: List<LatLng>, doAnimate: Boolean) {
        setCameraPositionWithBuffering(CameraChanges.CameraBoundsChanges(latLngBounds, doAnimate))
    }

    /**
     * One camera request for the buffer; every kind carries doAnimate, and a null field in
     * CameraPositionChanges keeps the current value.
     */
    sealed class CameraChanges {
        abstract val doAnimate: Boolean

        data class CameraPositionChanges(val target: LatLng?, val zoom: Double?, val heading: Double?, override val doAnimate: Boolean) : CameraChanges()
        data class CameraHeadingChanges(val heading: Double, override val doAnimate: Boolean) : CameraChanges()
        data class CameraBoundsChanges(val latLngs: List<LatLng>, override val doAnimate: Boolean) : CameraChanges()
    }

    /**
     * Public APIs
     */

    fun getMapLatLng(): LLLatLng {
        // Reads the live camera target; llViewModel.mapboxMap must be initialized.
        return LLLatLng(
                llViewModel.mapboxMap.cameraPosition.target!!.latitude,
                llViewModel.mapboxMap.cameraPosition.target!!.longitude
        )
    }

    fun getMapLevelId(): String? {
        // Null when no level is selected.
        return llState().selectedLevel?.id
    }

    fun getMapZoomRadius(): Double {
        // A radius derived from the current zoom, not the one last requested.
        return currentZoomRadius
    }

    fun changeMapParams(latLng: LLLatLng?, levelID: String?, zoomRadius: Int?) {
        // Chooses one camera action: with both a position and a radius PanAndZoomStart, with only
        // a position PanStart, with only a radius ZoomStart. A level ID adds the level-change
        // actions, computed from the camera before the new pan applies.
        publicAPIWrapper(false) {
            val actions = mutableListOf<LLAction>()
            val mapboxLatLng = if (latLng != null) LatLng(latLng.latitude, latLng.longitude) else null
            if (mapboxLatLng != null && zoomRadius != null) {
                actions.add(LLAction.PanAndZoomStart(mapboxLatLng, zoomRadius, true))
            } else if (mapboxLatLng != null) {
                actions.add(LLAction.PanStart(mapboxLatLng, true))
            } else if (zoomRadius != null) {
                actions.add(LLAction.ZoomStart(zoomRadius, true))
            }
            if (levelID != null) {
                // Looks the level ID up across all buildings of the venue.
                val level = findLevelById(llState().venue!!.buildings, levelID)
                actions.addAll(
                        actionsForChangingLevelAndZoomingToSearchResultsOrBuildingCenter(
                                llState(),
                                level,
                                llViewModel.mapboxMap.cameraPosition.target!!,
                                llViewModel.mapboxMap.cameraPosition,
                                true,
                                true
                        )
                )
            }
            llViewModel.dispatchMultipleActions(actions)
        }
    }

    fun showSearchResults(query: String) {
        // Returns to the main screen first, then runs a proximity search whose results are
        // highlighted on the map.
        publicAPIWrapper(true) {
            llViewModel.dispatchMultipleActions(
                actionsForProximitySearchForSuggestedLocationsThatWillBeHighlightedOnMap(
                    llViewModel,
                    llViewModel.llState.value!!,
                    query,
                    listOf(),
                    locale(requireContext())
                )
            )
        }
    }

    fun showPOI(poiID: String) {
        publicAPIWrapper(true) {
            // An unknown POI ID does nothing, after the return to the main screen has happened.
            val matchedPOI = findPOIByPOIID(llState().pois!!, poiID)

            if (matchedPOI != null) {
                val actions = actionsForPOISelected(matchedPOI, llViewModel, llViewModel.mapboxMap.cameraPosition)

                llViewModel.dispatchMultipleActions(actions)
            }
        }
    }

    @Deprecated("")
    fun showDirections(originPOIID: String, destinationPOIID: String, accessibilityType: LLNavAccessibilityType, selectedQueueSubtypes: Map<String, List<String>>) {
        // Wraps the POI IDs as navigation points; the inner call also uses publicAPIWrapper(true),
        // so a second pop loop runs after the first has finished.
        publicAPIWrapper(true) {
            showDirections(
                LLNavigationPointForPOI(originPOIID),
                LLNavigationPointForPOI(destinationPOIID),
                accessibilityType,
                selectedQueueSubtypes
            )
        }
    }

    fun showDirections(
        origin: LLNavigationPoint?,
        destination: LLNavigationPoint?,
        accessibilityType: LLNavAccessibilityType,
        selectedQueueSubtypes: Map<String, List<String>>
    ) {
        // Route guidance and summary differ only in the calculation action used when both ends are
        // known.
        showDirectionsSummaryOrDirections(origin, destination, accessibilityType, selectedQueueSubtypes, LLAction.CalculateNavPathForRouteGuidanceForShowDirectionsAPIStart)
    }

    fun showDirectionsSummary(
        origin: LLNavigationPoint?,
        destination: LLNavigationPoint?,
        accessibilityType: LLNavAccessibilityType,
        selectedQueueSubtypes: Map<String, List<String>>
    ) {
        showDirectionsSummaryOrDirections(origin, destination, accessibilityType, selectedQueueSubtypes, LLAction.CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIStart)
    }

    private fun showDirectionsSummaryOrDirections(
        origin: LLNavigationPoint?,
        destination: LLNavigationPoint?,
        accessibilityType: LLNavAccessibilityType,
        selectedQueueSubtypes: Map<String, List<String>>,
        calculateNavPathStartAction: LLAction.CalculateNavPathStart
    ) {
        // Resolves both points to locations (null when absent or unresolvable), converts the
        // accessibility type and queue subtypes, and dispatches one batch.
        publicAPIWrapper(true) {
            val originLocation = makeLLLocationForLLNavigationPoint(
                origin,
                llState().pois!!,
                llState().venue!!.buildings,
                llState().currentLocation
            )
            val destinationLocation = makeLLLocationForLLNavigationPoint(
                destination,
                llState().pois!!,
                llState().venue!!.buildings,
                llState().currentLocation
            )
            // Maps the public enum onto the internal one, one case each.
            val navAccessibilityType = when (accessibilityType) {
                LLNavAccessibilityType.Direct -> NavAccessibilityType.Direct
                LLNavAccessibilityType.Accessible -> NavAccessibilityType.Accessible
            }
            val internalSelectedQueueSubtypes = convertExternalSelectedQueueSubtypesToInternal(
                selectedQueueSubtypes,
                llState().venue!!.queueTypes
            )

            val actions = mutableListOf<LLAction>()
            actions.add(LLAction.HideSearchViewStart)
            actions.add(LLAction.SetNavAccessibilityType(navAccessibilityType))

            // Let the user pick security lanes only when none were preselected
            val showSecurityLaneSelection = internalSelectedQueueSubtypes.isEmpty() && allowSecurityLaneSelection
            // Subtypes are written to the state only when the lane screen is skipped.
            if (!showSecurityLaneSelection) {
                actions.add(LLAction.SetSelectedQueueSubtypes(internalSelectedQueueSubtypes))
            }

            val locations = ArrayList<LLLocation>()
            if (originLocation == null) {
                // A missing origin becomes a placeholder labelled from, passed true; a missing
                // destination's placeholder gets true only if the origin is known.
                locations.add(createPlaceholderLocation(getString(R.string.ll_directions_from), true))
            } else {
                locations.add(originLocation)
            }
            if (destinationLocation == null) {
                locations.add(createPlaceholderLocation(getString(R.string.ll_directions_to), originLocation != null))
            } else {
                locations.add(destinationLocation)
            }
            actions.add(LLAction.SetMultipointLocationList(locations))

            // Calculation starts only when both ends are known. With no subtypes and lanes allowed
            // it goes through lane selection; with subtypes given it uses
            // calculateNavPathStartAction.
            if (originLocation != null && destinationLocation != null) {
                actions.add(LLAction.ShowNavigationInputForShowDirectionsAPI)
                if (showSecurityLaneSelection) {
                    actions.add(LLAction.CalculateNavPathForNavigationSecurityLaneSelectionStart)
                } else {
                    actions.add(calculateNavPathStartAction)
                }
            } else {
                actions.add(LLAction.ShowNavigationInputStart)
            }
            // Dispatched last in every branch, after the location list is set.
            actions.add(LLAction.PopulateNavigationInputUI)

            llViewModel.dispatchMultipleActions(actions)
        }
    }

    fun setCurrentLocation(latLng: LLLatLng?, levelID: String?) {
        publicAPIWrapper(false) {
            // Cancels the previous job when the condition holds, before a new one is started.
            setCurrentLocationWhenIdle?.let {
                if (it.isActive || !it.isCancelled || !it.isCompleted) {
                    Log.d("mapsdk","setCurrentLocation setCurrentLocationAfterDoneCalculatingNavPath cancelling intermediate request")
                    it.cancel()
                }
            }

            setCurrentLocationWhenIdle =
                viewLifecycleOwner.lifecycleScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    // The config flag is checked when the coroutine runs; a request while
                    // positioning is off is logged and dropped.
                    if (!llConfig().isPositioningEnabled) {
                        Log.d("mapsdk","Ignoring setCurrentLocation request since isPositioningEnabled is false")
                    } else {
                        // A null levelID leaves level null, which clears the location in
                        // setCurrentLocationFinish.
                        val level = levelID?.let {
                            findLevelById(
                                llViewModel.llState.value!!.venue!!.buildings,
                                it
                            )
                        }

                        setCurrentLocationFinish(latLng, level)
                    }
                }
        }
    }

    /**
     * Sets (or, with no position or level, clears) the user's position on the map.
     */
    private fun setCurrentLocationFinish(latLng: LLLatLng?, level: Level?) {
        // Both values are needed; a position with no level gives null and clears the location.
        val currentLocation = if (latLng != null && level != null) createCurrentLocation(LatLng(latLng.latitude, latLng.longitude), level) else null
        llViewModel.dispatchMultipleActions(actionsForSettingCurrentLocation(currentLocation, llState(), llViewModel.mapboxMap.cameraPosition))
    }

    fun setPositioningEnabled(isEnabled: Boolean) {
        publicAPIWrapper(false) {
            // Turning positioning off also requests a cleared position, through
            // setCurrentLocation.
            if (!isEnabled) {
                setCurrentLocation(null, null)
            }
            llViewModel.dispatchAction(LLAction.ChangePositioningEnabledStart(isEnabled))
        }
    }

    fun setShowQueueSelectionUI(allowSecurityLaneSelection: Boolean) {
        // Stored both here and in the view model; the next showDirections call reads it.
        this.allowSecurityLaneSelection = allowSecurityLaneSelection
        llViewModel.allowSecurityLaneSelection = allowSecurityLaneSelection
    }

    fun getShowQueueSelectionUI(): Boolean {
        return allowSecurityLaneSelection
    }

    fun hasBackStackItems(): Boolean {
        // Before the state exists there is nothing to pop.
        if (llViewModel.llStateIsNotInitialized()) {
            return false
        }
        // With no panel open, only a populated search field counts as something to pop.
        if (!llState().isMaximizedSearchScreenDisplayed
                && !llState().isLevelsSelectorDisplayed
                && !llState().isPOIViewDisplayed
                && !llState().isNavigationInputDisplayed
                && !llState().isSecurityLaneSelectionDisplayed
                && !llState().isDirectionsSummaryDisplayed
                && !llState().isRouteGuidanceDisplayed) {
            return isSearchFieldPopulated(llState())
        }
        return true
    }

    fun popBackStack() {
        // Undoes one step per call in fixed priority: maximized search, levels selector, POI view,
        // lane selection, navigation input, then the navigation screens.
        if (llState().isMaximizedSearchScreenDisplayed) {
            llViewModel.dispatchAction(LLAction.MinimizeSearchViewStart)
            return
        }
        if (llState().isLevelsSelectorDisplayed) {
            closeLevelsSelector()
            return
        }
        if (llState().isPOIViewDisplayed) {
            closePOIFragment()
            return
        }
        if (llState().isSecurityLaneSelectionDisplayed) {
            llViewModel.dispatchAction(LLAction.HideNavigationSecurityLaneSelectionStart)
            return
        }
        if (llState().isNavigationInputDisplayed) {
            llViewModel.dispatchMultipleActions(
                    actionsForHidingNavigationInputToReturnToMainScreen(llState(), llViewModel.mapboxMap.cameraPosition)
            )
            return
        }
        // Main screen: the only thing left to undo is a populated search field.
        if (!llState().isDirectionsSummaryDisplayed && !llState().isRouteGuidanceDisplayed) {
            if (isSearchFieldPopulated(llState())) {
                llViewModel.dispatchMultipleActions(actionsForClearingSearchInputField())
            }
            return
        }
        // Directions summary or route guidance: steps back toward navigation input.
        llViewModel.dispatchMultipleActions(actionsPoppingNavigationBackstackToReturnToNavigationInput(llState()))
    }

    private fun popBackStackBackToMainScreen(callbackAfterPoppedBackStack: () -> Unit) {
        // Pops one step every 50 ms until nothing is left, then runs the callback; a POI view open
        // over a populated search takes two pops before the callback runs.
        viewLifecycleOwner.lifecycleScope.launch(llFaultTolerantCoroutineExceptionHandler) {
            // Give each pop time to be reduced into the state before checking again
            while (hasBackStackItems()) {
                popBackStack()
                delay(50)
            }
            callbackAfterPoppedBackStack()
        }
    }

    private fun publicAPIWrapper(doReturnToMainScreen: Boolean, function: () -> Unit) {
        // Every wrapped public call throws until initialization has been reduced into the state.
        if (!llState().isInitialized) {
            throw IllegalStateException("LLLocusMapsFragment should not be called until LLDependencyInjector.onInitializationProgressListener receives fractionComplete equal to PROGRESS_BAR_FRACTION_FINISH")
        }
        // Hides the keyboard and runs the function asynchronously after the back stack is emptied;
        // otherwise the function runs at once on the caller's thread.
        if (doReturnToMainScreen) {
            hideKeyboard(requireView())
            popBackStackBackToMainScreen(function)
            return
        }
        function()
    }

}
