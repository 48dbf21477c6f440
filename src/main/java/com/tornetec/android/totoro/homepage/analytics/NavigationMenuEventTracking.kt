package com.tornetec.android.totoro.homepage.analytics

import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.tornetec.android.totoro.homepage.analytics.usecase.NavigationMenuEventParamUseCase
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList

/**
 * Handles all analytics tracking for the bottom navigation menu.
 *
 * @param firebaseRepository used to send GTM/Firebase events.
 * @param navigationMenuEventParamUseCase param-building logic for the navigation menu events.
 * @param optimizelyRepository used to track Optimizely events.
 */
class NavigationMenuEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val navigationMenuEventParamUseCase: NavigationMenuEventParamUseCase,
    private val optimizelyRepository: IOptimizelyRepository
) {
    /**
     * Appended last in every `+` merge, so on a duplicate key these values override the per-event
     * params.
     */
    private val commonParams = mapOf(
        "z_application" to "navigation",
        "z_eventplace" to "navigation"
    )

    /** Sends a GTM open-screen event for every tab selection. */
    fun trackTabSwitch(
        newTab: BottomNavigationItemsList,
        previousTab: BottomNavigationItemsList,
        isCurrent: Boolean
    ) {
        val wrapper = navigationMenuEventParamUseCase.buildEventWrapper(newTab)
        // Also the event name. For example, the Home tab gives supportPrefix "homepage", so the
        // screen name is "homepage_open".
        val screenName = "${wrapper.supportPrefix}_open"
        // "ti" names the tab being left, not the one opened. isCurrent only matters when
        // previousTab is TripList.
        val openScreenEventsParams = mapOf(
            "z_support" to screenName,
            "ti" to navigationMenuEventParamUseCase.getPreviousTabName(previousTab, isCurrent),
            "dl" to "button",
            "z_eventtype" to "${wrapper.eventTypePrefix}_open",
            "z_eventvalue" to wrapper.eventValue
        )
        // With map `+` the right-hand side wins on duplicate keys, so commonParams must stay on
        // the right to keep "navigation" for both of its keys.
        firebaseRepository.sendEventLegacy(
            screenName,
            openScreenEventsParams + commonParams
        )
    }

    /** Logs an Optimizely event when the user taps a tab bar item. */
    fun trackTabBarClick(navItem: BottomNavigationItemsList) {
        // For Profile the button name depends on the session user at tap time, so the same tab can
        // report different names.
        optimizelyRepository.trackEvent(
            OptimizelyEventType.TAB_BAR_CLICK,
            mapOf(OptimizelyEventProperty.BUTTON to navigationMenuEventParamUseCase.getButtonName(navItem))
        )
    }
}
