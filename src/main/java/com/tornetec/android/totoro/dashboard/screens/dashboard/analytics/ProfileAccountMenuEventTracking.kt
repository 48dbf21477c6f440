/*
 * Reports Profile & Account menu interactions by building a fixed map of string parameters for
 * each interaction and passing it to firebaseRepository.sendEventLegacy. Every event is named
 * "profile_action" except the create-account click, which is named "create_account". Option clicks
 * take their label from eventParamUseCase.getOptionLabel, so one method covers every
 * OptionItemType. The only state is the two injected collaborators and a constant map, so the
 * methods can be called in any order.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.usecase.ProfileAccountMenuEventParamUseCase
import com.tornetec.android.totoro.dashboard.screens.options.model.OptionItemType

/**
 * Analytics tracking for Profile & Account menu and screens.
 */
class ProfileAccountMenuEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val eventParamUseCase: ProfileAccountMenuEventParamUseCase
) {
    
    /**
     * Added with Map plus, so for a duplicate key the value from COMMON_PARAMS replaces the one
     * written inline.
     */
    companion object {
        // Common params added to some events
        private val COMMON_PARAMS = mapOf("z_application" to "profile")
    }
    
    /**
     * Tracks profile feedback screen view.
     */
    fun trackProfileFeedback() {
        // Adding COMMON_PARAMS gives this screen view z_application = "profile".
        val eventParams = mapOf(
            "z_support" to "profile_feedback",
            "ti" to "profile_feedback",
            "dl" to "screenview"
        ) + COMMON_PARAMS
        
        firebaseRepository.sendEventLegacy("profile_action", eventParams)
    }
    
    /**
     * Tracks dashboard contact button click.
     */
    fun trackDashboardContactClick() {
        // z_application is written inline rather than added from COMMON_PARAMS; the resulting key
        // and value are the same.
        val eventParams = mapOf(
            "z_support" to "profile_dashboard_contact",
            "ti" to "profile_dashboard",
            "dl" to "button",
            "z_application" to "profile",
            "z_eventplace" to "flying_blue_overview",
            "z_eventtype" to "header",
            "z_eventvalue" to "contact"
        )
        
        firebaseRepository.sendEventLegacy("profile_action", eventParams)
    }
    
    /**
     * Tracks create account click action.
     */
    fun trackCreateAccountClick() {
        // Apart from trackProfileFeedback and trackOptionsScreenView, this is the only event that
        // gets z_application from COMMON_PARAMS.
        val eventParams = mapOf(
            "z_support" to "profile_create_account",
            "ti" to "profile_account",
            "dl" to "button",
            "z_eventplace" to "account",
            "z_eventtype" to "create_account",
            "z_eventvalue" to "create_fb_account"
        ) + COMMON_PARAMS
        
        // This is the one event sent under a name other than "profile_action".
        firebaseRepository.sendEventLegacy("create_account", eventParams)
    }
    
    /**
     * Tracks dashboard options menu click.
     */
    fun trackDashboardOptionsClick() {
        val eventParams = mapOf(
            "z_support" to "profile_dashboard_options",
            "ti" to "profile_dashboard",
            "dl" to "button",
            "z_application" to "profile",
            "z_eventplace" to "flying_blue_overview",
            "z_eventtype" to "header",
            "z_eventvalue" to "options"
        )
        
        firebaseRepository.sendEventLegacy("profile_action", eventParams)
    }
    
    /**
     * Tracks a specific option click with type-safe enum.
     */
    fun trackOptionClick(optionItemType: OptionItemType) {
        // For example, PROFILE gives "my_profile", so z_support becomes
        // "profile_options_my_profile" and z_eventvalue becomes "my_profile".
        val optionValue = eventParamUseCase.getOptionLabel(optionItemType)
        val eventParams = mapOf(
            "z_support" to "profile_options_$optionValue",
            "ti" to "profile_options",
            "dl" to "menu_item",
            "z_application" to "profile",
            "z_eventplace" to "profile",
            "z_eventtype" to "options",
            "z_eventvalue" to optionValue
        )
        
        firebaseRepository.sendEventLegacy("profile_action", eventParams)
    }

    /**
     * Tracks options screen view.
     */
    fun trackOptionsScreenView() {
        // z_application is already "profile" here, so adding COMMON_PARAMS only rewrites the same
        // value.
        val eventParams = mapOf(
            "z_support" to "profile_options",
            "ti" to "profile_options",
            "z_application" to "profile",
            "dl" to "screenview"
        ) + COMMON_PARAMS
        
        firebaseRepository.sendEventLegacy("profile_action", eventParams)
    }
}
