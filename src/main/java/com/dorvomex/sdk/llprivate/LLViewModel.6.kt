package com.dorvomex.sdk.llprivate

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.dorvomex.sdk.llprivate.LLAction.SetVenueData
import com.dorvomex.sdk.llprivate.LLAction.UpdateInitializationProgress
import com.dorvomex.sdk.llprivate.NavAccessibilityType.Accessible
import com.dorvomex.sdk.llpublic.LLVenueFiles

class LLViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Loads the venue, reports progress, then stores the venue and its files in the state.
     */
    private suspend fun loadVenueDataIntoLLState(venueIDToLoad: String, venuesAssetBaseURL: String, llVenueFiles: LLVenueFiles) {

        val venue = loadVenue(venueIDToLoad, venuesAssetBaseURL, llVenueFiles)

        // Progress is reported only after loadVenue returns. If loadVenue throws, neither action
        // is dispatched.
        dispatchAction(UpdateInitializationProgress(0.1912, "Venue components extracted"))

        // The venue ID comes from llState rather than the parameter, so the state's venueIDToLoad
        // must be non-null by now or this throws.
        dispatchAction(
            SetVenueData(
                venueIDToLoad =  llState.value!!.venueIDToLoad!!,
                llVenueFiles =   llVenueFiles,
                venue =          venue
            )
        )
    }

    private suspend fun logAnalyticsDirectionsEventSideEffect() {
        val origin = llState.value!!.origin
        val destination = llState.value!!.destination
        // Nothing is logged unless origin and destination are both set and at least one
        // accessibility type has nav segments.
        if (origin != null && destination != null) {
            if (navSegmentsExistForAtLeastOneAccessibilityType(navSegmentsByNavAccessibilityType = llState.value!!.navSegmentsByNavAccessibilityType)) {
                val huntCheckpoints =
                    llState.value!!.let {
                        // Collects, in path order, the POI IDs of security checkpoints on the path
                        // for the currently selected accessibility type. Checkpoint edges with no
                        // POI are dropped rather than logged as null.
                        it.navPathsByNavAccessibilityType[it.navAccessibilityType]!!.navEdges.filter {
                            it.isSecurityCheckpoint && it.poi != null
                        }.map {
                            it.poi!!.id
                        }
                    }
                // originId and destinationId are filled only when the endpoint is a POI; any other
                // location kind sends null.
                logAnalyticsEvent(
                    event = createAnalyticsEventJSONStringDirections(
                        installId   = getInstallID(),
                        venueId     = llState.value!!.venue!!.id,
                        userLocation= llState.value!!.currentLocation,
                        origin      = origin,
                        destination = destination,
                        accessible  = llState.value!!.navAccessibilityType == Accessible,
                        huntCheckpointIDs = huntCheckpoints,
                        referrerCustomAction = llState.value!!.referrerDirections,
                        showDirectionAPICall = llState.value!!.isShowDirectionsAPICall,
                        originId    = if (origin is POI) {origin.id} else {null},
                        destinationId = if (destination is POI) {destination.id} else {null}
                    )
                )
            }
        }
    }

    private suspend fun logAnalyticsEntityViewSideEffect(
        viewType: String,
        userInitiated: Boolean
    ) {
        // Views that skipLoggingEntityView rejects for this view type and initiator return before
        // any state is read.
        if (skipLoggingEntityView(viewType = viewType, userInitiated = userInitiated)) {
            return
        }

        // Requires a selected POI; a null one throws here, after the skip check has passed.
        val taggedCustomActions = collectActionTypes(poi = llState.value!!.selectedPOI!!)
        logAnalyticsEvent(
            event = createAnalyticsEventJSONStringEntityView(
                installId           = getInstallID(),
                venueId             = llState.value!!.venue!!.id,
                entityId            = llState.value!!.selectedPOI!!.id,
                userLocation        = llState.value!!.currentLocation,
                userInitiated       = userInitiated,
                viewType            = viewType,
                taggedCustomActions = taggedCustomActions
            )
        )
    }

    /**
     * buttonInfo is sent as the button name, and no custom action is attached.
     */
    private suspend fun logAnalyticsExternalActionExtraButtonEventSideEffect(buttonInfo: String) {
        logAnalyticsEvent(
            event = createAnalyticsEventJSONStringExternalAction(
                installId           = getInstallID(),
                venueId             = llState.value!!.venue!!.id,
                entityId            = llState.value!!.selectedPOI!!.id,
                userLocation        = llState.value!!.currentLocation,
                buttonName          = buttonInfo
            )
        )
    }

    /**
     * Unlike the other external-action events, grab tolerates no selected POI and sends a null
     * entityId.
     */
    private suspend fun logAnalyticsExternalActionGrabEventSideEffect(sourceEntity: String) {
        logAnalyticsEvent(
            event = createAnalyticsEventJSONStringExternalAction(
                installId           = getInstallID(),
                venueId             = llState.value!!.venue!!.id,
                entityId            = llState.value!!.selectedPOI?.id,
                userLocation        = llState.value!!.currentLocation,
                sourceEntity        = sourceEntity,
                buttonName          = "grab"
            )
        )
    }

    private suspend fun logAnalyticsExternalActionMenuEventSideEffect(customAction: String) {
        logAnalyticsEvent(
            event = createAnalyticsEventJSONStringExternalAction(
                installId           = getInstallID(),
                venueId             = llState.value!!.venue!!.id,
                entityId            = llState.value!!.selectedPOI!!.id,
                userLocation        = llState.value!!.currentLocation,
                buttonName          = "menu",
                customAction        = customAction
            )
        )
    }

    private suspend fun logAnalyticsExternalActionPhoneEventSideEffect(customAction: String) {
        logAnalyticsEvent(
            event = createAnalyticsEventJSONStringExternalAction(
                installId           = getInstallID(),
                venueId             = llState.value!!.venue!!.id,
                entityId            = llState.value!!.selectedPOI!!.id,
                userLocation        = llState.value!!.currentLocation,
                buttonName          = "phone",
                customAction        = customAction
            )
        )
    }

    private suspend fun logAnalyticsExternalActionShopEventSideEffect(customAction: String) {
        logAnalyticsEvent(
            event = createAnalyticsEventJSONStringExternalAction(
                installId           = getInstallID(),
                venueId             = llState.value!!.venue!!.id,
                entityId            = llState.value!!.selectedPOI!!.id,
                userLocation        = llState.value!!.currentLocation,
                buttonName          = "shop",
                customAction        = customAction
            )
        )
    }

    private suspend fun logAnalyticsExternalActionWebSiteEventSideEffect(customAction: String) {
        logAnalyticsEvent(
            event = createAnalyticsEventJSONStringExternalAction(
                installId           = getInstallID(),
                venueId             = llState.value!!.venue!!.id,
                entityId            = llState.value!!.selectedPOI!!.id,
                userLocation        = llState.value!!.currentLocation,
                buttonName          = "website",
                customAction        = customAction
            )
        )
    }

    private suspend fun logAnalyticsMapImpressionEventSideEffect() {
        // The radius comes from the current camera zoom. It is truncated to an Int when the event
        // is built.
        val radius = convertZoomToRadius(
            size = llConfig().requireApplicationContext(),
            zoomLevel = mapboxMap.cameraPosition.zoom,
            latitude = mapboxMap.A(),
            longitude = mapboxMap.p(),
            mapboxMap.cameraPosition.target!!.b(),
        )

        logAnalyticsEvent(
            event = createAnalyticsEventJSONStringMapImpression(
                installId = getInstallID(),
                venueId = llState.value!!.venue!!.id,
                level = llState.value!!.selectedLevel,
                cameraPosition = mapboxMap.cameraPosition,
                rendered = llState.value!!.renderedOrdinal,
                radius = radius.toInt(),
                zoom = mapboxMap.cameraPosition.zoom,
                visibleEntitiesBelow = llState.value!!.visibleEntityIDs,
                userLocation = llState.value!!.currentLocation
            )
        )
    }

    private suspend fun logAnalyticsSearchSideEffect(input: String?,
                         destinations: List<SearchResultPOI>,
                         algorithm: String?,
                         interruption:Boolean,
                         referrerCustomAction: String?) {

        // Maps the search algorithm to a referrer type. "typing" and "keyword" both count as
        // search input, and a null or unknown algorithm gives a null referrer type.
        val referrerType =
            when (algorithm) {
                "customAction" -> "customActions"
                "typing" -> "searchInput"
                "keyword" -> "searchInput"
                "tag" -> "entityView"
                else -> null
            }

        logAnalyticsEvent(
            event =
            createAnalyticsEventJSONStringSearch(
                installId = getInstallID(),
                venueId = llState.value!!.venue!!.id,
                userLocation = llState.value!!.currentLocation,
                hasViewedEntityList = interruption,
                referrerType = referrerType,
                referrerCustomAction = algorithm, //algorithm is actually referrerCustomAction in this context
                input = input,
                destinations = destinations.map { it.poi.id },
                referrerExternalAction = referrerCustomAction
            )
        )

    }

    private suspend fun logAnalyticsUserPositionSideEffect(source: String?, previousLocation:LLLocation?, location: LLLocation?) {

        // A null location logs nothing, and the previous location is not compared.
        if (location == null) return

        // Logs only the first fix, a level change, or a move of more than 2.0 as measured by
        // distanceTo, so small jitter on one level sends no event.
        if (previousLocation == null || //previousLocation == null means this was the first location
            previousLocation.level != location.level ||
            previousLocation.latLng.distanceTo(location.latLng) > 2.0) {
            logAnalyticsEvent(
                event = createAnalyticsEventJSONStringUserPosition(
                    installId = getInstallID(),
                    venueId = llState.value!!.venue!!.id,
                    userLocation = location,
                    positioningMode = source,
                )
            )
        }
    }

    /**
     * networkAccess is the inverse of isVenueAvailableOnDevice, which must already be set; a null
     * value throws.
     */
    private suspend fun logAnalyticsVenueLoadEventSideEffect() {
        logAnalyticsEvent(
            event = createAnalyticsEventJSONStringVenueLoad(
                installId = getInstallID(),
                venueId = llState.value!!.venue!!.id,
                assetVersion= llState.value!!.venue!!.assetVersion,
                networkAccess = !llState.value!!.isVenueAvailableOnDevice!!
            )
        )
    }

}
