package com.dorvomex.sdk.llprivate

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap

internal class LLViewModel: AndroidViewModel {

    constructor(application: Application) : super(application)

    lateinit var llState: MutableLiveData<LLState>
    lateinit var mapboxMap: MapLibreMap

    fun initLLViewModelState() {
        llState = MutableLiveData<LLState>(llPrivateDI().getInitialLLStateCreator().createInitialState())
    }

    fun llStateIsNotInitialized(): Boolean {
        // llState exists only after initLLViewModelState has run. Check this before reading it.
        return !::llState.isInitialized
    }

    var initialDynamicPOIPollComplete = false
    private var isPollingForDynamicPOIsInProgress = false
    var activityIsVisible = false

    fun maybeBeginPollingForDynamicPOIs() {
        // Only one polling loop may run per view model. The flag is never cleared, so later calls
        // do nothing for the lifetime of viewModelScope.
        if (isPollingForDynamicPOIsInProgress) return
        isPollingForDynamicPOIsInProgress = true
        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
            // Poll right away, wait briefly before the second poll, then poll periodically
            while (true) {
                // Each early return skips only this poll. The loop still reaches the delay below
                // and tries again.
                run poll@{
                    if (llStateIsNotInitialized()) return@poll
                    if (! activityIsVisible) return@poll
                    val llStateSnapshot = llState.value  ?: return@poll
                    val venue = llStateSnapshot.venue ?: return@poll
                    val dynamicPOIs = llStateSnapshot.poisByID ?: return@poll
                    if (! venue.hasDynamicPOIs) return@poll
                    val accountId = llConfig().requireAccountID()
                    updateDynamicPOIs(accountId, venue.id, dynamicPOIs, llState.value!!.pois!!, llStateSnapshot.poisHiddenFromNavGraph!!, { llAction -> dispatchAction(llAction) })
                }
                // The first pass sets the flag even when the poll was skipped. Timing is then:
                // poll at 0 s, next at about 1 s, then every 15 s.
                if (initialDynamicPOIPollComplete) {
                    delay(15000L)
                } else {
                    initialDynamicPOIPollComplete = true
                    delay(1000L)
                }
            }
        }
    }

    val dispatchMultipleActions: (List<LLAction>) -> Unit = { llActions -> llActions.forEach { dispatchAction(it) } }
    var allowSecurityLaneSelection = true
    private val debounceLogSearchAnalyticsEventFunction: (LLAction.LogSearchAnalyticsEvent, CoroutineScope) -> Unit = debounce<LLAction.LogSearchAnalyticsEvent>(tlgSDKConstants.debounceDelayInMillisecondsForAnalyticsEvents, viewModelScope, { logSearchAnalyticsEvent, _ ->
        dispatchAction(logSearchAnalyticsEvent)
    })
    
    fun maybeLogSearchAnalyticsEvent(proximitySearchQuery: ProximitySearchQuery, searchResultPOIs: List<SearchResultPOI>) {
        // Searches without a query text log no analytics event.
        if (proximitySearchQuery.query != null) {
            val logSearchAnalyticsEvent = LLAction.LogSearchAnalyticsEvent(proximitySearchQuery.requireQuery(), searchResultPOIs, proximitySearchQuery.searchMethod, proximitySearchQuery.isUserInitiated, generateAnalyticsEventsTimestamp())
            // Normally events go through debounce with the configured delay. The config flag
            // bypasses this and dispatches every event immediately.
            if (! llConfig().doPreventDebouncingAnalyticsEvents) {
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    debounceLogSearchAnalyticsEventFunction(logSearchAnalyticsEvent, this)
                }
            } else {
                dispatchAction(logSearchAnalyticsEvent)
            }
        }
    }

    fun getRenderedOrdinal(): Int {
        return llState.value!!.renderedOrdinal
    }

    fun getMapboxCenter(): LatLng {
        val mapboxCenter = mapboxMap.cameraPosition.target!!
        return LatLng(mapboxCenter.latitude, mapboxCenter.longitude)
    }

    fun dispatchActionInitGrabFoodOrderingFinish() {
        dispatchAction(LLAction.InitGrabFoodOrderingFinish)
    }

    fun dispatchActionShowCustomBadgesStart() {
        dispatchAction(LLAction.ShowCustomBadgesStart)
    }

}
