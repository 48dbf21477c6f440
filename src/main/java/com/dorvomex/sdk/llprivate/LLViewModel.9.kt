package com.dorvomex.sdk.llprivate

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.maplibre.android.geometry.LatLngBounds

/**
 * Single reducer for the SDK's LLState. Each branch mutates fields of the one object held by
 * getLlState() in place and never replaces that object, so observers are notified only through the
 * individual InProgress or UI flags a branch sets, not through the state holder itself.
 */
class LLViewModel(application: Application) : AndroidViewModel(application) {

    // Applies each LLAction to the LLState and starts the side effects that go with it.
    fun dispatchAction(llAction: LLAction) {
        // Every branch dereferences getLlState().value with !!, so this method must not be called
        // before the state object exists; a null there throws a NullPointerException before any
        // field is touched. Flags are written through their value setter, which for LiveData has
        // to run on the main thread.
        Log.d("dorvomex", "llState management: reduce |${llAction.javaClass.simpleName}|")

        // Listeners get onStart before the reducer changes anything, so at that moment they still
        // see the previous state. If the action then falls into a throwing branch, onStart has
        // fired but onFinish below never will.
        if (llAction is LLActionStart) {
            llPrivateDI().onAsyncEventListener?.onStart(llAction)
        }

        when (llAction) {
            is LLAction.SetLLUITheme -> {
                getLlState().value!!.llUITheme = llAction.llUITheme
            }
            is LLAction.ApplyLLUIThemeToLLLocusMapsFragmentStart -> {
                getLlState().value!!.isApplyLLUIThemeToLLLocusMapsFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToLLLocusMapsFragmentFinish -> {
                getLlState().value!!.isApplyLLUIThemeToLLLocusMapsFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToNavigationInputFragmentStart -> {
                getLlState().value!!.isApplyLLUIThemeToNavigationInputFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToNavigationInputFragmentFinish -> {
                getLlState().value!!.isApplyLLUIThemeToNavigationInputFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToNavigationNoRouteFoundDialogFragmentStart -> {
                getLlState().value!!.isApplyLLUIThemeToNavigationNoRouteFoundDialogFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToNavigationNoRouteFoundDialogFragmentFinish -> {
                getLlState().value!!.isApplyLLUIThemeToNavigationNoRouteFoundDialogFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToAboutDialogFragmentStart -> {
                getLlState().value!!.isApplyLLUIThemeToAboutDialogFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToAboutDialogFragmentFinish -> {
                getLlState().value!!.isApplyLLUIThemeToAboutDialogFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToNavigationDirectionsSummaryFragmentStart -> {
                getLlState().value!!.isApplyLLUIThemeToNavigationDirectionsSummaryFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToNavigationDirectionsSummaryFragmentFinish -> {
                getLlState().value!!.isApplyLLUIThemeToNavigationDirectionsSummaryFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToSearchFragmentStart -> {
                getLlState().value!!.isApplyLLUIThemeToSearchFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToSearchFragmentFinish -> {
                getLlState().value!!.isApplyLLUIThemeToSearchFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToLevelsSelectorFragmentStart -> {
                getLlState().value!!.isApplyLLUIThemeToLevelsSelectorFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToLevelsSelectorFragmentFinish -> {
                getLlState().value!!.isApplyLLUIThemeToLevelsSelectorFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToPOIViewFragmentStart -> {
                getLlState().value!!.isApplyLLUIThemeToPOIViewFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToPOIViewFragmentFinish -> {
                getLlState().value!!.isApplyLLUIThemeToPOIViewFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToNavigationRouteGuidanceFragmentStart -> {
                getLlState().value!!.isApplyLLUIThemeToNavigationRouteGuidanceFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToNavigationRouteGuidanceFragmentFinish -> {
                getLlState().value!!.isApplyLLUIThemeToNavigationRouteGuidanceFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToNavigationSecurityLaneSelectionFragmentStart -> {
                getLlState().value!!.isApplyLLUIThemeToNavigationSecurityLaneSelectionFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToNavigationSecurityLaneSelectionFragmentFinish -> {
                getLlState().value!!.isApplyLLUIThemeToNavigationSecurityLaneSelectionFragmentInProgress.value = false
            }

            is LLAction.SetCustomActionsStart -> {
                // customActions is written before the flag turns true, so observers of the flag
                // read the new actions.
                getLlState().value!!.customActions = llAction.customActions
                getLlState().value!!.isSetCustomActionsInProgress.value = true
            }
            is LLAction.SetCustomActionsFinish -> {
                getLlState().value!!.isSetCustomActionsInProgress.value = false
            }

            is LLAction.EndNavigation -> {
                getLlState().value!!.origin = null
                getLlState().value!!.destination = null
                // clear() empties the list object in place. That is the same list instance stored
                // by SetMultipointLocationList, so the caller's list is emptied too.
                getLlState().value!!.multipointLocations.clear()

                // Endpoints are cleared before the flag is raised, so observers of
                // isEndingNavigation see no origin or destination.
                getLlState().value!!.isEndingNavigation.value = true
            }

            is LLAction.UpdateInitializationProgress -> {
                // Only forwards progress to the public listener and changes no state. With no
                // listener set, nothing happens.
                llPublicDI().onInitializationProgressListener?.onProgressUpdate(llAction.fractionComplete, llAction.progressDescription)
            }

            is LLAction.UpdateLevelLoadingProgressListener -> {
                // Level-loading progress is forwarded the same way, with no state change.
                llPublicDI().onLevelLoadingProgressListener?.onProgressUpdate(llAction.fractionComplete, llAction.progressDescription)
            }

            is LLAction.SetVenueAvailabilityOnDevice -> {
                getLlState().value!!.venueAvailableOnDevice = llAction.isVenueAvailableOnDevice
                getLlState().value!!.versionOfVenueAvailableOnDevice = llAction.isVersionOfVenueAvailableOnDevice
            }
            is LLAction.InitializeStart -> {
                // initialized drops to false before loading starts and is set true again only by
                // InitializeFinish. Readers in between see an uninitialised state.
                getLlState().value!!.initialized = false
                getLlState().value!!.venueIDToLoad = llAction.venueIDToLoad
                getLlState().value!!.assetVersionToDownload = llAction.assetVersionToDownload
                getLlState().value!!.venueFilesToDownload = llAction.venueFilesToDownload

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    initializeSideEffect()
                }
            }

            is LLAction.InitializeFinish -> {
                // Set before the analytics launch, so the venue-load event is logged for an
                // initialized state.
                getLlState().value!!.initialized = true
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsVenueLoadEventSideEffect()
                }
            }

            is LLAction.PrepareInBackground -> {
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    prepareInBackgroundSideEffect()
                }
            }

            is LLAction.SetMapboxSpriteSheetIsAvailableOnDisk -> {
                getLlState().value!!.mapboxSpriteSheetIsAvailableOnDisk = llAction.mapboxSpriteSheetIsAvailableOnDisk
            }

            is LLAction.SetMapboxStylingAndThemeRules -> {
                getLlState().value!!.mapboxStyleJSON = llAction.mapboxStyleJSON
                getLlState().value!!.mapBoxLayerPropertySelectionRules = llAction.mapBoxLayerPropertySelectionRules
                getLlState().value!!.mapBoxThemeRules = llAction.mapBoxThemeRules
            }

            is LLAction.SetMapboxFeatureCollectionForBackground -> {
                getLlState().value!!.mapboxFeatureCollectionForBackground = llAction.mapboxFeatureCollectionForBackground
            }

            is LLAction.SetMapboxFeatureCollectionForLevel -> {
                // Copy-on-write: a new map is built and assigned, so a reference to the previous
                // map is not altered. A second collection for the same level replaces the first.
                val newMapboxFeatureCollectionForLevel =
                    getLlState().value!!.mapboxFeatureCollectionForLevel.toMutableMap()
                newMapboxFeatureCollectionForLevel[llAction.level] = llAction.mapboxFeatureCollectionForLevel
                getLlState().value!!.mapboxFeatureCollectionForLevel = newMapboxFeatureCollectionForLevel
            }

            is LLAction.SetCategoryToBitmap -> {
                getLlState().value!!.categoryToBitmap = llAction.categoryToBitmap
            }

            is LLAction.SetVenueData -> {
                getLlState().value!!.venueIDToLoad = llAction.venueIDToLoad
                getLlState().value!!.venueFiles = llAction.venueFiles
                getLlState().value!!.venue = llAction.venue
                // Loading venue data always resets the rendered ordinal to the venue's default,
                // discarding any level chosen before.
                getLlState().value!!.renderedOrdinal = llAction.venue.defaultOrdinal
            }

            is LLAction.RenderBaseMapStart -> {
                getLlState().value!!.isRenderBaseMapInProgress.value = true
            }

            is LLAction.RenderBaseMapFinish -> {
                getLlState().value!!.isRenderBaseMapInProgress.value = false
            }

            is LLAction.MaybeLogMapImpressionAnalyticsEventStart -> {
                getLlState().value!!.isMaybeLogMapImpressionAnalyticsEventInProgress.value = true
            }

            is LLAction.MaybeLogMapImpressionAnalyticsEventFinish -> {
                getLlState().value!!.isMaybeLogMapImpressionAnalyticsEventInProgress.value = false
            }

            is LLAction.LogMapImpressionAnalyticsEvent -> {
                getLlState().value!!.visibleEntityIDs = llAction.visibleEntityIDs

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsMapImpressionEventSideEffect()
                }
            }

            is LLAction.SetMapBoundsStart -> {
                // MapLibre's LatLngBounds builder rejects fewer than two points, so latLngs needs
                // at least two entries.
                val latLngBounds = LatLngBounds.Builder()
                    .includes(llAction.latLngs)
                    .build()

                getMapboxMap().d0(latLngBounds)
            }

            is LLAction.SetPOIs -> {
                getLlState().value!!.pois = llAction.pois
                // Also build index programmatically
                getLlState().value!!.poisByID = indexPOIsByID(llAction.pois)
            }

            is LLAction.SetSearchIndices -> {
                getLlState().value!!.keywordIndex = llAction.searchIndices.keywordIndex
                getLlState().value!!.programmaticSearchKeywordIndex = llAction.searchIndices.programmaticSearchKeywordIndex
                getLlState().value!!.poiIDIndex = llAction.searchIndices.poiIDIndex
            }

            is LLAction.RecentSearchesLoaded -> {
                getLlState().value!!.recentSearches = llAction.recentSearches
            }

            is LLAction.SetSearchResultCache -> {
                getLlState().value!!.resultCache = llAction.resultCache
            }

            is LLAction.SetNavGraph -> {
                getLlState().value!!.navNodes = llAction.navNodes
                getLlState().value!!.navEdges = llAction.navEdges
            }

            is LLAction.SetNavEdgesFiltered -> {
                getLlState().value!!.navEdgesFiltered = llAction.navEdgesFiltered
            }

            is LLAction.SetNavAccessibilityType -> {
                getLlState().value!!.navAccessibilityType = llAction.navAccessibilityType
            }

            is LLAction.SetSelectedQueueSubtypes -> {
                getLlState().value!!.selectedQueueSubtypes = llAction.selectedQueueSubtypes
            }

            is LLAction.LevelsSelectorInitializeStart -> {
                getLlState().value!!.isLevelsSelectorInitializeInProgress.value = true
            }

            is LLAction.LevelsSelectorInitializeFinish -> {
                getLlState().value!!.isLevelsSelectorInitializeInProgress.value = false
            }

            is LLAction.ShowLevelsSelectorStart -> {
                getLlState().value!!.isShowLevelsSelectorInProgress.value = true
            }

            is LLAction.ShowLevelsSelectorFinish -> {
                // levelsSelectorDisplayed turns true only when the show has finished. The hide
                // below clears it as soon as it starts.
                getLlState().value!!.levelsSelectorDisplayed = true

                getLlState().value!!.isShowLevelsSelectorInProgress.value = false
            }

            is LLAction.HideLevelsSelectorStart -> {
                getLlState().value!!.levelsSelectorDisplayed = false

                getLlState().value!!.isHideLevelsSelectorInProgress.value = true
            }

            is LLAction.HideLevelsSelectorFinish -> {
                getLlState().value!!.isHideLevelsSelectorInProgress.value = false
            }

            is LLAction.HighlightSelectedLevelStart -> {
                getLlState().value!!.isHighlightSelectedLevelInProgress.value = true
            }

            is LLAction.HighlightSelectedLevelFinish -> {
                getLlState().value!!.isHighlightSelectedLevelInProgress.value = false
            }

            is LLAction.DisableLevelsSelectorButtonStart -> {
                getLlState().value!!.isDisableLevelsSelectorButtonInProgress.value = true
            }

            is LLAction.DisableLevelsSelectorButtonFinish -> {
                getLlState().value!!.isDisableLevelsSelectorButtonInProgress.value = false
            }

            is LLAction.EnableLevelsSelectorButtonStart -> {
                getLlState().value!!.isEnableLevelsSelectorButtonInProgress.value = true
            }

            is LLAction.EnableLevelsSelectorButtonFinish -> {
                getLlState().value!!.isEnableLevelsSelectorButtonInProgress.value = false
            }

            is LLAction.InitSearchViewStart -> {
                getLlState().value!!.isInitSearchViewInProgress.value = true
            }

            is LLAction.InitSearchViewFinish -> {
                getLlState().value!!.isInitSearchViewInProgress.value = false
            }

            is LLAction.ShowSearchViewStart -> {
                getLlState().value!!.isShowSearchViewInProgress.value = true
            }

            is LLAction.ShowSearchViewFinish -> {
                getLlState().value!!.isShowSearchViewInProgress.value = false
            }

            is LLAction.HideSearchViewStart -> {
                getLlState().value!!.isHideSearchViewInProgress.value = true
            }

            is LLAction.HideSearchViewFinish -> {
                getLlState().value!!.isHideSearchViewInProgress.value = false
            }

            is LLAction.MaximizeSearchViewStart -> {
                getLlState().value!!.isMaximizeSearchViewInProgress.value = true
            }

            is LLAction.MaximizeSearchViewFinish -> {
                // maximizedSearchScreenDisplayed becomes true only when maximising completes.
                // Minimising clears it at its start.
                getLlState().value!!.maximizedSearchScreenDisplayed = true

                getLlState().value!!.isMaximizeSearchViewInProgress.value = false
            }

            is LLAction.HalfExpandSearchViewStart -> {
                getLlState().value!!.isHalfExpandSearchViewInProgress.value = true
            }

            is LLAction.HalfExpandSearchViewFinish -> {
                getLlState().value!!.isHalfExpandSearchViewInProgress.value = false
            }

            is LLAction.MinimizeSearchViewStart -> {
                getLlState().value!!.maximizedSearchScreenDisplayed = false

                getLlState().value!!.isMinimizeSearchViewInProgress.value = true
            }

            is LLAction.MinimizeSearchViewFinish -> {
                getLlState().value!!.isMinimizeSearchViewInProgress.value = false
            }

            is LLAction.SetSearchViewMaximized -> {
                getLlState().value!!.maximizedSearchScreenDisplayed = true
            }

            is LLAction.SetSearchViewHalfExpanded -> {
                getLlState().value!!.maximizedSearchScreenDisplayed = false
            }

            is LLAction.SetSearchViewMinimized -> {
                getLlState().value!!.maximizedSearchScreenDisplayed = false
            }

            is LLAction.SetSearchInputFocused -> {
                getLlState().value!!.searchInputFocused = llAction.isFocused
            }

            is LLAction.SetQueryStart -> {
                getLlState().value!!.query = llAction.query
                // The suppression applies to this one query only. SetQueryFinish always resets it
                // to false.
                getLlState().value!!.preventSearchSideEffect = llAction.preventSearchSideEffect
                getLlState().value!!.isSetQueryInProgress.value = true
            }

            is LLAction.SetQueryFinish -> {
                // Reset regardless of what the Start set, so a later query never inherits the
                // suppression.
                getLlState().value!!.preventSearchSideEffect = false
                getLlState().value!!.isSetQueryInProgress.value = false
            }

            is LLAction.ProximitySearchStart -> {
                getLlState().value!!.proximitySearchQuery = llAction.proximitySearchQuery
                // The plain query is kept in step with the proximity query's text, so both hold
                // the same search string.
                getLlState().value!!.query = llAction.proximitySearchQuery.query
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    proximitySearchSideEffect()
                }
            }

            is LLAction.ProximitySearchFinish -> {
            }

            is LLAction.SetSearchResults -> {
                getLlState().value!!.searchSuggestions = llAction.searchSuggestions
                getLlState().value!!.suggestedLocations = llAction.suggestedLocations
            }

            is LLAction.ShowSearchResultsStart -> {
                getLlState().value!!.isShowSearchResultsInProgress.value = true
            }

            is LLAction.ShowSearchResultsFinish -> {
                getLlState().value!!.isShowSearchResultsInProgress.value = false
            }

            is LLAction.ShowSearchResultsForNavigationInputStart -> {
                getLlState().value!!.isShowSearchResultsForNavigationInputInProgress.value = true
            }

            is LLAction.ShowSearchResultsForNavigationInputFinish -> {
                getLlState().value!!.isShowSearchResultsForNavigationInputInProgress.value = false
            }

            is LLAction.ShowAboutDialogStart -> {
                getLlState().value!!.isShowAboutDialogInProgress.value = true
            }

            is LLAction.ShowAboutDialogFinish -> {
                getLlState().value!!.isShowAboutDialogInProgress.value = false
            }

            is LLAction.HideAboutDialogStart -> {
                getLlState().value!!.isHideAboutDialogInProgress.value = true
            }

            is LLAction.HideAboutDialogFinish -> {
                getLlState().value!!.isHideAboutDialogInProgress.value = false
            }

            is LLAction.ChangeLevelStart -> {
                // A null level clears selectedBuilding but leaves renderedOrdinal at its previous
                // value.
                getLlState().value!!.selectedBuilding = llAction.level?.building
                llAction.level?.let {
                    getLlState().value!!.renderedOrdinal = it.ordinal
                }

                // Finish follows changeLevelsSideEffect in one coroutine, so it is dispatched only
                // after that call has returned.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    changeLevelsSideEffect()
                    dispatchAction(LLAction.ChangeLevelFinish)
                }
            }

            is LLAction.ChangeLevelFinish -> {

            }

            is LLAction.RenderCurrentOrdinalStart -> {
                // Waits in 50 ms steps until no ordinal render is running, then marks one as
                // running. The matching Finish clears the flag synchronously, without waiting.
                // When dispatched from the main thread with the flag already false, this coroutine
                // sets it true before dispatchAction returns.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var renderCurrentOrdinalInProgress = true
                    while (renderCurrentOrdinalInProgress) {
                        // The flag must hold a value before the first Start. The !! here throws
                        // inside the coroutine if it does not, and the exception goes to the
                        // launch's handler.
                        renderCurrentOrdinalInProgress = getLlState().value!!.isRenderCurrentOrdinalInProgress.value!!
                        if (renderCurrentOrdinalInProgress) {
                            delay(50)
                        } else {
                            getLlState().value!!.isRenderCurrentOrdinalInProgress.value = true
                        }
                    }
                }
            }

            is LLAction.RenderCurrentOrdinalFinish -> {
                getLlState().value!!.isRenderCurrentOrdinalInProgress.value = false
            }

            is LLAction.PanStart -> {
                // Pan requests are serialised through isPanInProgress. A Start polls every 50 ms
                // until no pan is running. It then claims the slot by setting the flag to true.
                // With viewModelScope's main dispatcher there is no suspension between the last
                // false read and that write, so two waiting Starts cannot both claim it.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var panInProgress = true
                    while (panInProgress) {
                        panInProgress = getLlState().value!!.isPanInProgress.value!!
                        if (panInProgress) {
                            delay(50)
                        }
                    }
                    // The counter and the camera parameters are written before the flag. Observers
                    // of isPanInProgress react during that assignment and must already find
                    // panLatLng and doAnimateCamera in place.
                    getLlState().value!!.pansInProgress = getLlState().value!!.pansInProgress + 1
                    getLlState().value!!.panLatLng = llAction.panLatLng
                    getLlState().value!!.doAnimateCamera = llAction.doAnimate

                    getLlState().value!!.isPanInProgress.value = true
                }
            }

            is LLAction.PanFinish -> {
                // A Finish waits until the matching Start has set the flag. If Finish is
                // dispatched before its Start's coroutine claims the slot, it polls instead of
                // decrementing first. Example: pansInProgress goes 0 to 1 on Start and back to 0
                // here, never to -1.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var panInProgress = false
                    while (!panInProgress) {
                        panInProgress = getLlState().value!!.isPanInProgress.value!!
                        if (!panInProgress) {
                            delay(50)
                        }
                    }
                    // Camera parameters are cleared before the flag drops to false. The next
                    // waiting Start then begins from a null panLatLng and doAnimateCamera false.
                    getLlState().value!!.pansInProgress = getLlState().value!!.pansInProgress - 1
                    getLlState().value!!.panLatLng = null
                    getLlState().value!!.doAnimateCamera = false

                    getLlState().value!!.isPanInProgress.value = false
                }
            }

            is LLAction.ZoomStart -> {
                // Same claim-and-release protocol as pan, on isZoomInProgress and zoomsInProgress.
                // zoomRadius is set before the flag turns true.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var zoomInProgress = true
                    while (zoomInProgress) {
                        zoomInProgress = getLlState().value!!.isZoomInProgress.value!!
                        if (zoomInProgress) {
                            delay(50)
                        }
                    }
                    getLlState().value!!.zoomsInProgress = getLlState().value!!.zoomsInProgress + 1
                    getLlState().value!!.zoomRadius = llAction.zoomRadius
                    getLlState().value!!.doAnimateCamera = llAction.doAnimate

                    getLlState().value!!.isZoomInProgress.value = true
                }
            }

            is LLAction.ZoomFinish -> {
                // Waits for the Start to have claimed the slot, then decrements, resets zoomRadius
                // to null and releases the flag last.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var zoomInProgress = false
                    while (!zoomInProgress) {
                        zoomInProgress = getLlState().value!!.isZoomInProgress.value!!
                        if (!zoomInProgress) {
                            delay(50)
                        }
                    }
                    getLlState().value!!.zoomsInProgress = getLlState().value!!.zoomsInProgress - 1
                    getLlState().value!!.zoomRadius = null
                    getLlState().value!!.doAnimateCamera = false

                    getLlState().value!!.isZoomInProgress.value = false
                }
            }

            is LLAction.PanAndZoomStart -> {
                // Pan-and-zoom has its own flag and counter, separate from pan and zoom. It writes
                // both panLatLng and zoomRadius, which the single pan and zoom actions also use.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var panAndZoomInProgress = true
                    while (panAndZoomInProgress) {
                        panAndZoomInProgress = getLlState().value!!.isPanAndZoomInProgress.value!!
                        if (panAndZoomInProgress) {
                            delay(50)
                        }
                    }
                    getLlState().value!!.panAndZoomsInProgress = getLlState().value!!.panAndZoomsInProgress + 1
                    getLlState().value!!.panLatLng = llAction.panLatLng
                    getLlState().value!!.zoomRadius = llAction.zoomRadius
                    getLlState().value!!.doAnimateCamera = llAction.doAnimate

                    getLlState().value!!.isPanAndZoomInProgress.value = true
                }
            }

            is LLAction.PanAndZoomFinish -> {
                // Clears both panLatLng and zoomRadius. A pan or zoom running at the same time
                // under its own flag also loses those values.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var panAndZoomInProgress = false
                    while (!panAndZoomInProgress) {
                        panAndZoomInProgress = getLlState().value!!.isPanAndZoomInProgress.value!!
                        if (!panAndZoomInProgress) {
                            delay(50)
                        }
                    }
                    getLlState().value!!.panAndZoomsInProgress = getLlState().value!!.panAndZoomsInProgress - 1
                    getLlState().value!!.panLatLng = null
                    getLlState().value!!.zoomRadius = null
                    getLlState().value!!.doAnimateCamera = false

                    getLlState().value!!.isPanAndZoomInProgress.value = false
                }
            }

            is LLAction.PanAndZoomAndSetHeadingStart -> {
                // Same protocol on isPanAndZoomAndSetHeadingInProgress. Position, radius and
                // heading are all written before the flag is raised.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var panAndZoomAndSetHeadingInProgress = true
                    while (panAndZoomAndSetHeadingInProgress) {
                        panAndZoomAndSetHeadingInProgress = getLlState().value!!.isPanAndZoomAndSetHeadingInProgress.value!!
                        if (panAndZoomAndSetHeadingInProgress) {
                            delay(50)
                        }
                    }
                    getLlState().value!!.panAndZoomsAndSetHeadingsInProgress = getLlState().value!!.panAndZoomsAndSetHeadingsInProgress + 1
                    getLlState().value!!.panLatLng = llAction.panLatLng
                    getLlState().value!!.zoomRadius = llAction.zoomRadius
                    getLlState().value!!.heading = llAction.heading
                    getLlState().value!!.doAnimateCamera = llAction.doAnimate

                    getLlState().value!!.isPanAndZoomAndSetHeadingInProgress.value = true
                }
            }

            is LLAction.PanAndZoomAndSetHeadingFinish -> {
                // Resets panLatLng, zoomRadius and heading to null, and doAnimateCamera to false,
                // before releasing the flag.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var panAndZoomAndSetHeadingInProgress = false
                    while (!panAndZoomAndSetHeadingInProgress) {
                        panAndZoomAndSetHeadingInProgress = getLlState().value!!.isPanAndZoomAndSetHeadingInProgress.value!!
                        if (!panAndZoomAndSetHeadingInProgress) {
                            delay(50)
                        }
                    }
                    getLlState().value!!.panAndZoomsAndSetHeadingsInProgress = getLlState().value!!.panAndZoomsAndSetHeadingsInProgress - 1
                    getLlState().value!!.panLatLng = null
                    getLlState().value!!.zoomRadius = null
                    getLlState().value!!.heading = null
                    getLlState().value!!.doAnimateCamera = false

                    getLlState().value!!.isPanAndZoomAndSetHeadingInProgress.value = false
                }
            }

            is LLAction.SetHeadingStart -> {
                // Heading changes are serialised on isSetHeadingInProgress. The heading is written
                // before the flag turns true.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var setHeadingInProgress = true
                    while (setHeadingInProgress) {
                        setHeadingInProgress = getLlState().value!!.isSetHeadingInProgress.value!!
                        if (setHeadingInProgress) {
                            delay(50)
                        }
                    }
                    getLlState().value!!.setHeadingsInProgress = getLlState().value!!.setHeadingsInProgress + 1
                    getLlState().value!!.heading = llAction.heading
                    getLlState().value!!.doAnimateCamera = llAction.doAnimate

                    getLlState().value!!.isSetHeadingInProgress.value = true
                }
            }

            is LLAction.SetHeadingFinish -> {
                // Waits until the matching Start holds the flag, then clears heading and releases.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var setHeadingInProgress = false
                    while (!setHeadingInProgress) {
                        setHeadingInProgress = getLlState().value!!.isSetHeadingInProgress.value!!
                        if (!setHeadingInProgress) {
                            delay(50)
                        }
                    }
                    getLlState().value!!.setHeadingsInProgress = getLlState().value!!.setHeadingsInProgress - 1
                    getLlState().value!!.heading = null
                    getLlState().value!!.doAnimateCamera = false

                    getLlState().value!!.isSetHeadingInProgress.value = false
                }
            }

            is LLAction.FitBoundsStart -> {
                // Bounds fitting uses isFitPOIBoundsInProgress and the fitPOIBoundsInProgress
                // counter. zoomBoundsLatLngs holds the points until the matching Finish clears
                // them.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var isFitPOIBoundsInProgress = true
                    while (isFitPOIBoundsInProgress) {
                        isFitPOIBoundsInProgress = getLlState().value!!.isFitPOIBoundsInProgress.value!!
                        if (isFitPOIBoundsInProgress) {
                            delay(50)
                        }
                    }
                    getLlState().value!!.fitPOIBoundsInProgress = getLlState().value!!.fitPOIBoundsInProgress + 1
                    getLlState().value!!.zoomBoundsLatLngs = llAction.latLngs
                    getLlState().value!!.doAnimateCamera = llAction.doAnimate

                    getLlState().value!!.isFitPOIBoundsInProgress.value = true
                }
            }

            is LLAction.FitBoundsFinish -> {
                // Waits for the Start to have claimed the flag, then decrements, nulls
                // zoomBoundsLatLngs and releases.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var isFitPOIBoundsInProgress = false
                    while (!isFitPOIBoundsInProgress) {
                        isFitPOIBoundsInProgress = getLlState().value!!.isFitPOIBoundsInProgress.value!!
                        if (!isFitPOIBoundsInProgress) {
                            delay(50)
                        }
                    }
                    getLlState().value!!.fitPOIBoundsInProgress = getLlState().value!!.fitPOIBoundsInProgress - 1
                    getLlState().value!!.zoomBoundsLatLngs = null
                    getLlState().value!!.doAnimateCamera = false

                    getLlState().value!!.isFitPOIBoundsInProgress.value = false
                }
            }

            is LLAction.UpdateMainLevelStatusStart -> {
                getLlState().value!!.isUpdateMainLevelStatusInProgress.value = true
            }

            is LLAction.UpdateMainLevelStatusFinish -> {
                getLlState().value!!.isUpdateMainLevelStatusInProgress.value = false
            }

            is LLAction.UpdateNavigationLevelStatusStart -> {
                getLlState().value!!.isUpdateNavigationLevelStatusInProgress.value = true
            }

            is LLAction.UpdateNavigationLevelStatusFinish -> {
                getLlState().value!!.isUpdateNavigationLevelStatusInProgress.value = false
            }

            is LLAction.HighlightPOIsStart -> {
                // The POIs to highlight are written before the flag is raised. Dehighlighting sets
                // them back to null.
                getLlState().value!!.highlightedPOIs = llAction.pois

                getLlState().value!!.isHighlightPOIsInProgress.value = true
            }

            is LLAction.HighlightPOIsFinish -> {
                getLlState().value!!.isHighlightPOIsInProgress.value = false
            }

            is LLAction.DehighlightPOIsStart -> {
                getLlState().value!!.highlightedPOIs = null

                getLlState().value!!.isDehighlightPOIsInProgress.value = true
            }

            is LLAction.DehighlightPOIsFinish -> {
                getLlState().value!!.isDehighlightPOIsInProgress.value = false
            }

            is LLAction.DehighlightPOIPolygonsStart -> {
                getLlState().value!!.highlightedPOIPolygons = null

                getLlState().value!!.isDehighlightPOIPolygonsInProgress.value = true
            }

            is LLAction.DehighlightPOIPolygonsFinish -> {
                getLlState().value!!.isDehighlightPOIPolygonsInProgress.value = false
            }

            is LLAction.HighlightPOIPolygonsStart -> {
                // Polygon highlights are tracked separately from POI highlights. Dehighlighting
                // polygons nulls only this field.
                getLlState().value!!.highlightedPOIPolygons = llAction.pois

                getLlState().value!!.isHighlightPOIPolygonsInProgress.value = true
            }

            is LLAction.HighlightPOIPolygonsFinish -> {
                getLlState().value!!.isHighlightPOIPolygonsInProgress.value = false
            }

            is LLAction.SetSearchResultPOIs -> {
                getLlState().value!!.searchResultPOIs = llAction.searchResultPOIs
            }

            is LLAction.ClearSearchInputFieldStart -> {
                // Both query fields are cleared together, so a stale proximity query cannot
                // outlive the cleared text.
                getLlState().value!!.proximitySearchQuery = null
                getLlState().value!!.query = null

                getLlState().value!!.isClearSearchInputFieldInProgress.value = true
            }

            is LLAction.ClearSearchInputFieldFinish -> {
                getLlState().value!!.isClearSearchInputFieldInProgress.value = false
            }

            is LLAction.ShowMoreResultsIndicatorStart -> {
                getLlState().value!!.isShowMoreResultsIndicatorInProgress.value = true
            }

            is LLAction.ShowMoreResultsIndicatorFinish -> {
                getLlState().value!!.isShowMoreResultsIndicatorInProgress.value = false
            }

            is LLAction.HideMoreResultsIndicatorStart -> {
                getLlState().value!!.isHideMoreResultsIndicatorInProgress.value = true
            }

            is LLAction.HideMoreResultsIndicatorFinish -> {
                getLlState().value!!.isHideMoreResultsIndicatorInProgress.value = false
            }

            is LLAction.ShowMoreResultsTooltipStart -> {
                getLlState().value!!.isShowMoreResultsTooltipInProgress.value = true
            }

            is LLAction.ShowMoreResultsTooltipFinish -> {
                getLlState().value!!.isShowMoreResultsTooltipInProgress.value = false
            }

            is LLAction.HideMoreResultsTooltipStart -> {
                getLlState().value!!.isHideMoreResultsTooltipInProgress.value = true
            }

            is LLAction.HideMoreResultsTooltipFinish -> {
                getLlState().value!!.isHideMoreResultsTooltipInProgress.value = false
            }

            is LLAction.AddSearchSuggestionsToRecentSearches -> {

                // recentSearches is updated in memory first, then saved synchronously in the same
                // call.
                getLlState().value!!.recentSearches = maybePrependToRecentSearches(llAction.searchSuggestions, getLlState().value!!.recentSearches)
                saveRecentSearchesSideEffect()
            }

            is LLAction.PopulateNavigationInputUI -> {
                // Only raises the flag. Nothing in this reducer lowers it again.
                getLlState().value!!.navigationInputUINeedsUpdate.value = true
            }

            is LLAction.ShowNavigationInputStart -> {
                recordShowNavigationInput(true, false)
                // Referrer labels passed on for directions. Opening from the POI view uses
                // "entityView", the same label the Grab event from the selected POI logs.
                getLlState().value!!.referrerDirections = "directionsButton"

                getLlState().value!!.isShowNavigationInputInProgress.value = true
            }

            is LLAction.ShowNavigationInputFromPOIViewStart -> {
                recordShowNavigationInput(true, false)
                // Remembered so PopulatePOIViewStart can tell a return to the POI view from a new
                // selection.
                getLlState().value!!.poiToShowUponReturnToPOIView = llAction.poiToShowUponReturnToPOIView
                getLlState().value!!.referrerDirections = "entityView"

                getLlState().value!!.isShowNavigationInputFromPOIViewInProgress.value = true
            }

            is LLAction.ShowNavigationInputFromBackTapStart -> {
                recordShowNavigationInput(false, false)

                getLlState().value!!.isShowNavigationInputFromBackTapInProgress.value = true
            }

            is LLAction.ShowNavigationInputForShowDirectionsAPI -> {
                recordShowNavigationInput(true, true)
                // Directions shown through the API carry no referrer.
                getLlState().value!!.referrerDirections = null
            }

            is LLAction.ShowNavigationInputFinish -> {
                getLlState().value!!.isShowNavigationInputInProgress.value = false
            }

            is LLAction.ShowNavigationInputFromPOIViewFinish -> {
                getLlState().value!!.isShowNavigationInputFromPOIViewInProgress.value = false
            }

            is LLAction.ShowNavigationInputFromBackTapFinish -> {
                getLlState().value!!.isShowNavigationInputFromBackTapInProgress.value = false
            }

            is LLAction.HideNavigationInputStart -> {
                // navigationInputDisplayed turns false at the start of hiding.
                getLlState().value!!.navigationInputDisplayed = false

                getLlState().value!!.isHideNavigationInputInProgress.value = true
            }

            is LLAction.HideNavigationInputFinish -> {
                getLlState().value!!.isHideNavigationInputInProgress.value = false
            }

            is LLAction.SetPOIViewDisplayed -> {
                getLlState().value!!.pOIViewDisplayed = llAction.isDisplayed
            }

            is LLAction.ShowPOIViewStart -> {
                getLlState().value!!.isShowPOIViewInProgress.value = true
            }

            is LLAction.ShowPOIViewFinish -> {
                getLlState().value!!.isShowPOIViewInProgress.value = false
            }

            is LLAction.HidePOIViewStart -> {
                getLlState().value!!.isHidePOIViewInProgress.value = true
            }

            is LLAction.HidePOIViewFinish -> {
                getLlState().value!!.isHidePOIViewInProgress.value = false
            }

            is LLAction.PopulatePOIViewStart -> {
                // selectedPOI is written before the flag is raised, so flag observers already see
                // the new POI.
                getLlState().value!!.selectedPOI = llAction.poi

                getLlState().value!!.isPopulatePOIViewInProgress.value = true

                // A non-null marker means this POI view is being restored after navigation input
                // was opened from it. In that case the POI is not re-added to recent searches, and
                // the marker is consumed so the next populate adds normally.
                if (getLlState().value!!.poiToShowUponReturnToPOIView == null) {
                    getLlState().value!!.recentSearches =
                        maybePrependToRecentSearches(SearchResultPOI(llAction.poi), getLlState().value!!.recentSearches)
                } else {
                    getLlState().value!!.poiToShowUponReturnToPOIView = null
                }
                // Runs on both paths, so on a restore it writes the unchanged list.
                saveRecentSearchesSideEffect()

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsEntityViewSideEffect(llAction.referrer, llAction.isUserInitiated)
                }
            }

            is LLAction.PopulatePOIViewFinish -> {
                getLlState().value!!.isPopulatePOIViewInProgress.value = false
            }

            is LLAction.HalfExpandPOIViewStart -> {
                getLlState().value!!.isHalfExpandPOIViewInProgress.value = true
            }

            is LLAction.HalfExpandPOIViewFinish -> {
                getLlState().value!!.isHalfExpandPOIViewInProgress.value = false
            }

            is LLAction.SetOriginStart -> {
                getLlState().value!!.origin = llAction.origin

                getLlState().value!!.isSetOriginInProgress.value = true
            }

            is LLAction.SetOriginFinish -> {
                getLlState().value!!.isSetOriginInProgress.value = false
            }

            is LLAction.SetDestinationStart -> {
                getLlState().value!!.destination = llAction.destination

                getLlState().value!!.isSetDestinationInProgress.value = true
            }

            is LLAction.SetMultipointLocationList -> {
                // Stores the given list by reference, not a copy.
                getLlState().value!!.multipointLocations = llAction.locations
            }

            is LLAction.SetDestinationFinish -> {
                getLlState().value!!.isSetDestinationInProgress.value = false
            }

            is LLAction.SwapOriginAndDestinationStart -> {
                // temp keeps the old origin, because origin is overwritten before destination is
                // assigned.
                val temp = getLlState().value!!.origin
                getLlState().value!!.origin = getLlState().value!!.destination
                getLlState().value!!.destination = temp

                getLlState().value!!.isSwapOriginAndDestinationInProgress.value = true
            }

            is LLAction.SwapOriginAndDestinationFinish -> {
                getLlState().value!!.isSwapOriginAndDestinationInProgress.value = false
            }

            is LLAction.SetCurrentLocationStart -> {
                // The old location is captured before it is overwritten. The analytics call
                // receives both old and new positions.
                val previousLocation = getLlState().value!!.currentLocation
                val newLocation: CurrentLocation = llAction.location
                getLlState().value!!.previousLocation = previousLocation
                getLlState().value!!.currentLocation = newLocation

                getLlState().value!!.isSetCurrentLocationInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsUserPositionSideEffect(llAction.userPositionSource, previousLocation, newLocation)
                }
            }

            is LLAction.SetCurrentLocationFinish -> {
                getLlState().value!!.isSetCurrentLocationInProgress.value = false
            }

            is LLAction.CalculateWalkTimesStart -> {

                getLlState().value!!.isCalculateWalkTimesInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    calculateWalkTimesSideEffect(llAction)
                }
            }

            is LLAction.CalculateWalkTimesFinish -> {
                // The walk times are stored before the in-progress flag is cleared.
                getLlState().value!!.currentWalkTimes = llAction.currentWalkTimes
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    calculateWalkTimesSideEffect(llAction)
                }

                getLlState().value!!.isCalculateWalkTimesInProgress.value = false
            }

            is LLAction.ShowRelevantToMeStart -> {
                getLlState().value!!.isShowRelevantToMeInProgress.value = true
            }

            is LLAction.ShowRelevantToMeFinish -> {
                getLlState().value!!.isShowRelevantToMeInProgress.value = false
            }

            is LLAction.HideRelevantToMeStart -> {
                getLlState().value!!.isHideRelevantToMeInProgress.value = true
            }

            is LLAction.HideRelevantToMeFinish -> {
                getLlState().value!!.isHideRelevantToMeInProgress.value = false
            }

            is LLAction.ShowFollowMeModeButtonStart -> {
                getLlState().value!!.isShowFollowMeModeButtonInProgress.value = true
            }

            is LLAction.ShowFollowMeModeButtonFinish -> {
                getLlState().value!!.isShowFollowMeModeButtonInProgress.value = false
            }

            is LLAction.HideFollowMeModeButtonStart -> {
                getLlState().value!!.isHideFollowMeModeButtonInProgress.value = true
            }

            is LLAction.HideFollowMeModeButtonFinish -> {
                getLlState().value!!.isHideFollowMeModeButtonInProgress.value = false
            }

            is LLAction.SetFollowMeModeStart -> {
                getLlState().value!!.followMeMode = llAction.active

                getLlState().value!!.isSetFollowMeModeInProgress.value = true
            }

            is LLAction.SetFollowMeModeFinish -> {
                getLlState().value!!.isSetFollowMeModeInProgress.value = false
            }

            is LLAction.SetBlueDotVisibility -> {
                // Visibility is written straight to its observable, with no Start and Finish pair.
                getLlState().value!!.isBlueDotVisible.value = llAction.showBlueDot
            }

            is LLAction.SetMarkers -> {
                getLlState().value!!.markers = llAction.markers
            }

            is LLAction.ShowMarkersStart -> {
                getLlState().value!!.isShowMarkersInProgress.value = true
            }

            is LLAction.ShowMarkersFinish -> {
                getLlState().value!!.isShowMarkersInProgress.value = false
            }

            is LLAction.HideMarkersStart -> {
                getLlState().value!!.isHideMarkerInProgress.value = true
            }

            is LLAction.HideMarkersFinish -> {
                getLlState().value!!.isHideMarkerInProgress.value = false
            }

            is LLAction.SetCustomBadges -> {
                getLlState().value!!.customBadges = llAction.customBadges
            }

            is LLAction.ShowCustomBadgesStart -> {
                getLlState().value!!.areCustomBadgesShown = true

                // Drops the cached feature collection for the current ordinal, so renderOrdinal
                // rebuilds it with the new areCustomBadgesShown value instead of reusing the old
                // one.
                removeMapboxFeatureCollectionForCurrentOrdinal()

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    renderOrdinal(getRenderedOrdinal())
                    // Finish is dispatched from the same coroutine, only after renderOrdinal has
                    // returned.
                    dispatchAction(LLAction.ShowCustomBadgesFinish)
                }
            }

            is LLAction.ShowCustomBadgesFinish -> {
            }

            is LLAction.HideCustomBadgesStart -> {
                getLlState().value!!.areCustomBadgesShown = false

                // Same cache drop as for showing badges, so the rebuilt collection omits them.
                removeMapboxFeatureCollectionForCurrentOrdinal()

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    renderOrdinal(getRenderedOrdinal())
                    dispatchAction(LLAction.HideCustomBadgesFinish)
                }
            }

            is LLAction.HideCustomBadgesFinish -> {
            }

            is LLAction.RemoveNavigationLinesStart -> {
                getLlState().value!!.isRemoveNavigationLinesInProgress.value = true
            }

            is LLAction.RemoveNavigationLinesFinish -> {
                getLlState().value!!.isRemoveNavigationLinesInProgress.value = false
            }

            is LLAction.CalculateNavPathStart -> {
                // The shared flag is raised for every CalculateNavPathStart subtype before the
                // subtype-specific branch runs. A subtype without a branch below still leaves it
                // true when the else branch throws.
                getLlState().value!!.isCalculateNavPathInProgress.value = true
                when (llAction) {
                    is LLAction.CalculateNavPathForNavigationSecurityLaneSelectionStart -> {
                        getLlState().value!!.isCalculateNavPathForNavigationSecurityLaneSelectionInProgress.value = true

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            calculateNavPathAndNavSegmentsSideEffect(llAction)
                        }
                    }

                    is LLAction.CalculateNavPathForDirectionsSummaryStart -> {
                        // The directions-summary calculation raises the security-lane-selection
                        // flag, and its Finish below clears that same flag. The two branches must
                        // change together.
                        getLlState().value!!.isCalculateNavPathForNavigationSecurityLaneSelectionInProgress.value = true

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            calculateNavPathAndNavSegmentsSideEffect(llAction)
                        }

                        // Saving the selected queue subtypes runs synchronously here, while the
                        // path calculation runs in its own coroutine.
                        saveSelectedQueueSubtypesSideEffect()
                    }

                    is LLAction.RecalculateNavPathForDirectionsSummaryStart -> {
                        getLlState().value!!.isRecalculateNavPathForDirectionsSummaryInProgress.value = true

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            recalculateNavPathAndNavSegmentsSideEffect(llAction)
                        }
                    }

                    is LLAction.RecalculateNavPathForRouteGuidanceStart -> {
                        getLlState().value!!.isRecalculateNavPathForRouteGuidanceInProgress.value = true

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            recalculateNavPathAndNavSegmentsSideEffect(llAction)
                        }
                    }

                    is LLAction.CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIStart -> {
                        getLlState().value!!.isCalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIInProgress.value = true

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            calculateNavPathAndNavSegmentsSideEffect(llAction)
                        }
                    }

                    is LLAction.CalculateNavPathForRouteGuidanceForShowDirectionsAPIStart -> {
                        getLlState().value!!.isCalculateNavPathForRouteGuidanceForShowDirectionsAPIInProgress.value = true

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            calculateNavPathAndNavSegmentsSideEffect(llAction)
                        }
                    }

                    else -> {
                        // Every subtype of CalculateNavPathStart needs its own branch above; any
                        // other reaching here is rejected after onStart has already fired.
                        throw IllegalArgumentException("Unhandled action |$llAction| in handling of CalculateNavPathStart")
                    }
                }
            }

            is LLAction.CalculateNavPathFinish -> {
                // The shared flag drops first. Subtype-specific flags are cleared only after the
                // path is set and the follow-up coroutine is launched.
                getLlState().value!!.isCalculateNavPathInProgress.value = false

                when (llAction) {
                    is LLAction.CalculateNavPathForNavigationSecurityLaneSelectionFinish -> {
                        // Runs before the launch. With the main dispatcher the launched side
                        // effect may start executing during launch, so the path must already be
                        // set.
                        setNavPathAndMaybeToggleNavAccessibilityType(llAction)

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            calculateNavPathAndNavSegmentsSideEffect(llAction)
                        }

                        getLlState().value!!.isCalculateNavPathForNavigationSecurityLaneSelectionInProgress.value = false
                    }

                    is LLAction.CalculateNavPathForDirectionsSummaryFinish,
                    is LLAction.CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIFinish -> {
                        setNavPathAndMaybeToggleNavAccessibilityType(llAction)

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            calculateNavPathAndNavSegmentsSideEffect(llAction)
                        }

                        // Both action types share the code above but clear different flags. Any
                        // type added to that shared branch must also get a case here.
                        when (llAction) {
                            is LLAction.CalculateNavPathForDirectionsSummaryFinish -> {
                                getLlState().value!!.isCalculateNavPathForNavigationSecurityLaneSelectionInProgress.value = false
                            }

                            is LLAction.CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIFinish -> {
                                getLlState().value!!.isCalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIInProgress.value = false
                            }
                            else -> {
                                val message =
                                    "Unhandled action |$llAction| in code for setting MutableLiveData InProgress to false"
                                throw IllegalArgumentException(message)
                            }
                        }
                    }

                    is LLAction.RecalculateNavPathForDirectionsSummaryFinish -> {
                        setNavPathAndMaybeToggleNavAccessibilityType(llAction)

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            recalculateNavPathAndNavSegmentsSideEffect(llAction)
                        }

                        getLlState().value!!.isRecalculateNavPathForDirectionsSummaryInProgress.value = false
                    }

                    is LLAction.RecalculateNavPathForRouteGuidanceFinish -> {
                        setNavPathAndMaybeToggleNavAccessibilityType(llAction)

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            recalculateNavPathAndNavSegmentsSideEffect(llAction)
                        }

                        getLlState().value!!.isRecalculateNavPathForRouteGuidanceInProgress.value = false
                    }

                    is LLAction.CalculateNavPathForRouteGuidanceForShowDirectionsAPIFinish -> {
                        setNavPathAndMaybeToggleNavAccessibilityType(llAction)

                        // Analytics and path calculation run in separate coroutines.
                        // viewModelScope uses a SupervisorJob, so a failure in one does not cancel
                        // the other.
                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            logAnalyticsDirectionsEventSideEffect()
                        }

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            calculateNavPathAndNavSegmentsSideEffect(llAction)
                        }

                        getLlState().value!!.isCalculateNavPathForRouteGuidanceForShowDirectionsAPIInProgress.value = false
                    }

                    else -> {
                        // Mirrors the Start handling: a new CalculateNavPathFinish subtype must be
                        // listed here or it throws after onFinish has been withheld.
                        throw IllegalArgumentException("Unhandled action |$llAction| in handling of CalculateNavPathFinish")
                    }
                }
            }

            is LLAction.ShowNavigationSecurityLaneSelectionStart -> {
                // The security-lane display flag changes at the start of both show and hide, not
                // when either finishes.
                getLlState().value!!.securityLaneSelectionDisplayed = true
                getLlState().value!!.isShowNavigationSecurityLaneSelectionInProgress.value = true
            }

            is LLAction.ShowNavigationSecurityLaneSelectionFinish -> {
                getLlState().value!!.isShowNavigationSecurityLaneSelectionInProgress.value = false
            }

            is LLAction.HideNavigationSecurityLaneSelectionStart -> {
                getLlState().value!!.securityLaneSelectionDisplayed = false
                getLlState().value!!.isHideNavigationSecurityLaneSelectionInProgress.value = true
            }

            is LLAction.HideNavigationSecurityLaneSelectionFinish -> {
                getLlState().value!!.isHideNavigationSecurityLaneSelectionInProgress.value = false
            }

            is LLAction.ShowNavigationNoRouteFoundDialogStart -> {
                getLlState().value!!.isShowNavigationNoRouteFoundDialogInProgress.value = true
            }

            is LLAction.ShowNavigationNoRouteFoundDialogFinish -> {
                getLlState().value!!.isShowNavigationNoRouteFoundDialogInProgress.value = false
            }

            is LLAction.ShowNavigationNoRouteSameOriginAndDestinationDialogStart -> {
                getLlState().value!!.isShowNavigationNoRouteSameOriginAndDestinationInProgress.value = true
            }

            is LLAction.ShowNavigationNoRouteSameOriginAndDestinationDialogFinish -> {
                getLlState().value!!.isShowNavigationNoRouteSameOriginAndDestinationInProgress.value = false
            }

            is LLAction.HideNavigationNoRouteFoundDialogStart -> {
                getLlState().value!!.isHideNavigationNoRouteFoundDialogInProgress.value = true
            }

            is LLAction.HideNavigationNoRouteFoundDialogFinish -> {
                getLlState().value!!.isHideNavigationNoRouteFoundDialogInProgress.value = false
            }

            is LLAction.ShowNavigationDirectionsSummaryStart -> {
                getLlState().value!!.directionsSummaryDisplayed = true
                // Every new display of the summary starts from the first segment, whatever step
                // was last shown.
                getLlState().value!!.navSegmentIndex = 0

                // Build up recent searches here
                var recentSearches = getLlState().value!!.recentSearches

                // Both destination and origin must be set before this action. The !! throws
                // otherwise, after directionsSummaryDisplayed and navSegmentIndex have already
                // changed.
                val destination = getLlState().value!!.destination!!

                // Destination is prepended before origin, so origin ends up first. Example: with
                // recent searches [A], destination POI D and origin POI O give [O, D, A] if both
                // are prepended. Non-POI endpoints are skipped.
                if (destination is POI) {
                    recentSearches = maybePrependToRecentSearches(SearchResultPOI(destination), recentSearches)
                }

                val origin = getLlState().value!!.origin!!

                if (origin is POI) {
                    recentSearches = maybePrependToRecentSearches(SearchResultPOI(origin), recentSearches)
                }

                getLlState().value!!.recentSearches = recentSearches

                getLlState().value!!.isShowNavigationDirectionsSummaryInProgress.value = true

                // Saved synchronously after the in-memory list and flag are updated.
                saveRecentSearchesSideEffect()
            }

            is LLAction.ShowNavigationDirectionsSummaryFinish -> {
                getLlState().value!!.isShowNavigationDirectionsSummaryInProgress.value = false
            }

            is LLAction.HideNavigationDirectionsSummaryStart -> {
                // directionsSummaryDisplayed turns false as soon as hiding begins.
                getLlState().value!!.directionsSummaryDisplayed = false
                getLlState().value!!.isHideNavigationDirectionsSummaryInProgress.value = true
            }

            is LLAction.HideNavigationDirectionsSummaryFinish -> {
                getLlState().value!!.isHideNavigationDirectionsSummaryInProgress.value = false
            }

            is LLAction.PopulateNavigationDirectionsSummaryStart -> {
                getLlState().value!!.isPopulateNavigationDirectionsSummaryInProgress.value = true
            }

            is LLAction.PopulateNavigationDirectionsSummaryFinish -> {
                getLlState().value!!.isPopulateNavigationDirectionsSummaryInProgress.value = false
            }

            is LLAction.RenderNavigationDirectionsSummaryMapStart -> {
                getLlState().value!!.isRenderNavigationDirectionsSummaryMapInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsDirectionsEventSideEffect()
                }
            }

            is LLAction.RenderNavigationDirectionsSummaryMapFinish -> {
                getLlState().value!!.isRenderNavigationDirectionsSummaryMapInProgress.value = false
            }

            is LLAction.ToggleNavAccessibilityStart -> {
                // Flips between the two types using the current value. The new value is saved
                // synchronously before this branch returns.
                getLlState().value!!.navAccessibilityType = NavAccessibilityType.getOppositeNavAccessibilityType(getLlState().value!!.navAccessibilityType)

                getLlState().value!!.isToggleNavAccessibilityInProgress.value = true

                saveNavAccessibilityTypeSideEffect()
            }

            is LLAction.ToggleNavAccessibilityFinish -> {
                getLlState().value!!.isToggleNavAccessibilityInProgress.value = false
            }

            is LLAction.ShowNavigationRouteGuidanceStart -> {
                getLlState().value!!.routeGuidanceDisplayed = true
                // Route guidance also restarts at segment 0 on every show.
                getLlState().value!!.navSegmentIndex = 0

                getLlState().value!!.isShowNavigationRouteGuidanceInProgress.value = true
            }

            is LLAction.ShowNavigationRouteGuidanceFinish -> {
                getLlState().value!!.isShowNavigationRouteGuidanceInProgress.value = false
            }

            is LLAction.HideNavigationRouteGuidanceStart -> {
                // routeGuidanceDisplayed turns false as soon as hiding begins.
                getLlState().value!!.routeGuidanceDisplayed = false
                getLlState().value!!.isHideNavigationRouteGuidanceInProgress.value = true
            }

            is LLAction.HideNavigationRouteGuidanceFinish -> {
                getLlState().value!!.isHideNavigationRouteGuidanceInProgress.value = false
            }

            is LLAction.PopulateNavigationRouteGuidanceStart -> {
                getLlState().value!!.isPopulateNavigationRouteGuidanceInProgress.value = true
            }

            is LLAction.PopulateNavigationRouteGuidanceFinish -> {
                getLlState().value!!.isPopulateNavigationRouteGuidanceInProgress.value = false
            }

            is LLAction.RenderNavigationRouteGuidanceMapStart -> {
                getLlState().value!!.isRenderNavigationRouteGuidanceMapInProgress.value = true
            }

            is LLAction.RenderNavigationRouteGuidanceMapFinish -> {
                getLlState().value!!.isRenderNavigationRouteGuidanceMapInProgress.value = false
            }

            is LLAction.ShowNavigationStepXStart -> {
                // The step index is written before the flag, so observers render the requested
                // segment.
                getLlState().value!!.navSegmentIndex = llAction.navSegmentIndex

                getLlState().value!!.isShowNavigationStepXInProgress.value = true
            }

            is LLAction.ShowNavigationStepXFinish -> {
                getLlState().value!!.isShowNavigationStepXInProgress.value = false
            }

            is LLAction.InitGrabFoodOrderingStart -> {
                getLlState().value!!.isInitGrabFoodOrderingInProgress.value = true
            }

            is LLAction.InitGrabFoodOrderingFinish -> {
                getLlState().value!!.isInitGrabFoodOrderingInProgress.value = false
            }

            is LLAction.ShowGrabForVenueStart -> {
                getLlState().value!!.isShowGrabForVenueInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsExternalActionGrabEventSideEffect("customActions")
                }
            }

            is LLAction.ShowGrabForVenueFinish -> {
                getLlState().value!!.isShowGrabForVenueInProgress.value = false
            }

            is LLAction.ShowGrabForSelectedPOIStart -> {
                getLlState().value!!.isShowGrabForSelectedPOIInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsExternalActionGrabEventSideEffect("entityView")
                }
            }

            is LLAction.ShowGrabForSelectedPOIFinish -> {
                getLlState().value!!.isShowGrabForSelectedPOIInProgress.value = false
            }

            is LLAction.TapExternalActionWebSiteStart -> {
                // The URL is held only between Start and Finish. TapExternalActionWebSiteFinish
                // sets it back to null.
                getLlState().value!!.externalActionWebSiteURL = llAction.url
                getLlState().value!!.isTapExternalActionWebSiteInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsExternalActionWebSiteEventSideEffect(llAction.url)
                }
            }

            is LLAction.TapExternalActionWebSiteFinish -> {
                getLlState().value!!.externalActionWebSiteURL = null
                getLlState().value!!.isTapExternalActionWebSiteInProgress.value = false
            }

            is LLAction.TapExternalActionPhoneStart -> {
                // The phone number is kept only until the matching Finish clears it.
                getLlState().value!!.externalActionPhoneNumber = llAction.phoneNumber
                getLlState().value!!.isTapExternalActionPhoneInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsExternalActionPhoneEventSideEffect(llAction.phoneNumber)
                }
            }

            is LLAction.TapExternalActionPhoneFinish -> {
                getLlState().value!!.externalActionPhoneNumber = null
                getLlState().value!!.isTapExternalActionPhoneInProgress.value = false
            }

            is LLAction.TapExternalActionShopStart -> {
                // The shop URL is cleared again by TapExternalActionShopFinish.
                getLlState().value!!.externalActionShopURL = llAction.url
                getLlState().value!!.isTapExternalActionShopInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsExternalActionShopEventSideEffect(llAction.url)
                }
            }

            is LLAction.TapExternalActionShopFinish -> {
                getLlState().value!!.externalActionShopURL = null
                getLlState().value!!.isTapExternalActionShopInProgress.value = false
            }

            is LLAction.TapExternalActionMenuStart -> {
                // The menu URL is cleared again by TapExternalActionMenuFinish.
                getLlState().value!!.externalActionMenuURL = llAction.url
                getLlState().value!!.isTapExternalActionMenuInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsExternalActionMenuEventSideEffect(llAction.url)
                }
            }

            is LLAction.TapExternalActionMenuFinish -> {
                getLlState().value!!.externalActionMenuURL = null
                getLlState().value!!.isTapExternalActionMenuInProgress.value = false
            }

            is LLAction.TapExternalActionExtraButtonStart -> {
                getLlState().value!!.isTapExternalActionExtraButtonInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsExternalActionExtraButtonEventSideEffect(llAction.label)
                }
            }

            is LLAction.TapExternalActionExtraButtonFinish -> {
                getLlState().value!!.isTapExternalActionExtraButtonInProgress.value = false
            }

            is LLAction.ChangePositioningEnabledStart -> {
                // The new setting is applied before the in-progress flag is raised.
                getLlState().value!!.positioningEnabled = llAction.isEnabled
                getLlState().value!!.isChangePositioningEnabledInProgress.value = true
            }

            is LLAction.ChangePositioningEnabledFinish -> {
                getLlState().value!!.isChangePositioningEnabledInProgress.value = false
            }

            is LLAction.LogSearchAnalyticsEvent -> {
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsSearchSideEffect(
                        llAction.searchQuery,
                        llAction.searchResultPOIs,
                        llAction.searchMethod,
                        llAction.isUserInitiated,
                        llAction.timestamp
                    )
                }
            }

            is LLAction.ShowNewVenueVersionAvailableStart -> {
                getLlState().value!!.isShowNewVenueVersionAvailableInProgress.value = true
            }

            is LLAction.ShowNewVenueVersionAvailableFinish -> {
                getLlState().value!!.isShowNewVenueVersionAvailableInProgress.value = false
                // The public listener is told about new map data only after the flag is cleared.
                llPublicDI().onMapUpdateListener?.onMapDataUpdated()
            }

            is LLAction.HideNewVenueVersionAvailableStart -> {
                getLlState().value!!.isHideNewVenueVersionAvailableInProgress.value = true
            }

            is LLAction.HideNewVenueVersionAvailableFinish -> {
                getLlState().value!!.isHideNewVenueVersionAvailableInProgress.value = false
            }

            is LLActionStart, is LLActionFinish -> {
                val message = "dispatchAction called on unhandled LLAction |$llAction|"
                throw IllegalArgumentException(message)
            }

        }

        // onFinish fires only after the reducer has run, so listeners see the updated fields. Side
        // effects started with launch may still be running at this point.
        if (llAction is LLActionFinish) {
            llPrivateDI().onAsyncEventListener?.onFinish(llAction)
        }
    }
}
