/*
 * Sends Tag Manager-style analytics for the profile options screen: a page view through
 * sendPageViewEvent and option clicks as "interaction_navigation" events through sendEvent. Option
 * labels come from the same getOptionLabel call that the legacy tracker uses, so both trackers
 * report the same label for an option.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.usecase.ProfileAccountMenuEventParamUseCase
import com.tornetec.android.totoro.dashboard.screens.options.model.OptionItemType

/**
 * GTM (Google Tag Manager) event tracking for Profile & Account menu.
 */
class ProfileAccountMenuGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val eventParamUseCase: ProfileAccountMenuEventParamUseCase
) {
    
    /**
     * Tracks page view for profile options screen.
     */
    fun trackPageView() {
        val pageParams = PageViewProductParams(
            pageTitleCustom = "profile_options",
            pageNameOld = "profile_options",
            siteSection = "profile"
        )
        
        firebaseRepository.sendPageViewEvent(pageParams)
    }
    
    /**
     * Tracks a specific option click with type-safe enum.
     */
    fun trackOptionClick(optionItemType: OptionItemType) {
        // Uses the same label as the legacy event, for example "my_profile" for PROFILE.
        val optionValue = eventParamUseCase.getOptionLabel(optionItemType)
        // Values mix types: auto_fired is a Boolean and navigation_sub_section is null, while both
        // index fields are strings.
        val eventParams = mapOf(
            "action" to "click",
            "auto_fired" to false,
            "navigation_section" to "menu",
            "navigation_sub_section" to null,
            "parent_label_key" to "profile_settings",
            "parent_label_key_index" to "1",
            "label_key" to optionValue,
            "label_key_index" to (optionItemType.position + 1).toString()
        )
        
        firebaseRepository.sendEvent(
            eventName = "interaction_navigation",
            params = eventParams
        )
    }
}
