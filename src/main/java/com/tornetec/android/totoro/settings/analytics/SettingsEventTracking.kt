/*
 * Turns settings-screen actions into analytics events sent through an injected repository. Screen
 * views and taps go out as profile_action events whose maps share the keys z_support, ti and dl,
 * with a fixed application entry merged last. Overlays and market changes go through sendGTMEvent,
 * and page views go through sendPageViewEvent. Toggle and menu events ask the injected use case
 * for their labels, so one method covers each ToggleType and SettingMenu. The class keeps no state
 * between calls.
 */
package com.tornetec.android.totoro.settings.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.tornetec.android.totoro.settings.analytics.usecase.SettingsEventParamUseCase
import com.tornetec.android.totoro.settings.enums.ToggleType
import com.tornetec.android.totoro.settings.model.SettingMenu

class SettingsEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val settingsEventParamUseCase: SettingsEventParamUseCase
) {

    /**
     * Appended with putAll after each map's own entries, so a z_application key put earlier in a
     * map would be overwritten by this value.
     */
    private val defaultParams = mapOf("z_application" to "profile")

    /**
     * Screen-view events set z_support and ti to the same screen label and dl to screenview, and
     * the other screen methods below follow this pattern.
     */
    fun trackSettingsScreen() {
        firebaseRepository.sendEvent(
            "profile_action",
            buildMap {
                put("z_support", "profile_settings")
                put("ti", "profile_settings")
                put("dl", "screenview")
                putAll(defaultParams)
            }
        )
    }

    fun trackNotificationsScreen() {
        firebaseRepository.sendEvent(
            "profile_action",
            buildMap {
                put("z_support", "profile_notifications")
                put("ti", "profile_notifications")
                put("dl", "screenview")
                putAll(defaultParams)
            }
        )
    }

    fun trackCountryLanguageScreen() {
        firebaseRepository.sendEvent(
            "profile_action",
            buildMap {
                put("z_support", "profile_country_language")
                put("ti", "profile_country_language")
                put("dl", "screenview")
                putAll(defaultParams)
            }
        )
    }

    /**
     * The overlay's close and cta options are reported together with its component name and its
     * bottom-sheet type.
     */
    fun trackMarketSelectionOverlay() {
        val overlayParams = OverlayParams(
            componentSelectorName = "market_selection",
            componentType = "bottom-sheet",
            options = listOf("close", "cta")
        )
        firebaseRepository.sendGTMEvent(
            "view_overlay",
            overlayParams.toMap()
        )
    }

    /**
     * The market is lowercased, so FR and fr report the same point_of_sale_market value.
     */
    fun trackMarketUpdate(marketSelected: String) {
        firebaseRepository.sendGTMEvent(
            "update_memory",
            mapOf(
                "objective" to "market_selection",
                "component_name" to "profile",
                "point_of_sale_market" to marketSelected.lowercase()
            )
        )
    }

    /**
     * Shares ti with the country-language screen event, but marks a button tap and carries the
     * chosen country code unchanged in z_country.
     */
    fun trackCountryLanguageSave(countryCode: String) {
        firebaseRepository.sendEvent(
            "profile_action",
            buildMap {
                put("z_support", "profile_country_language_save")
                put("ti", "profile_country_language")
                put("dl", "button")
                put("z_eventplace", "settings")
                put("z_eventtype", "country_language")
                put("z_eventvalue", "save")
                put("z_country", countryCode)
                putAll(defaultParams)
            }
        )
    }

    fun trackCalendarScreen() {
        firebaseRepository.sendEvent(
            "profile_action",
            buildMap {
                put("z_support", "profile_calendar")
                put("ti", "profile_calendar")
                put("dl", "screenview")
                putAll(defaultParams)
            }
        )
    }

    fun trackCalendarPageView() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "profile_calendar",
                pageNameOld = "profile_calendar",
                siteSection = "profile"
            )
        )
    }

    fun trackDarkModeScreen() {
        firebaseRepository.sendEvent(
            "profile_action",
            buildMap {
                put("z_support", "profile_dark_mode")
                put("ti", "profile_dark_mode")
                put("dl", "screenview")
                putAll(defaultParams)
            }
        )
    }

    fun trackCookieSettingsScreen() {
        firebaseRepository.sendEvent(
            "profile_action",
            buildMap {
                put("z_support", "profile_cookie_settings")
                put("ti", "profile_cookie_settings")
                put("dl", "screenview")
                putAll(defaultParams)
            }
        )
    }

    /**
     * Here pageNameOld differs from the title (profile_settings_cookie versus
     * profile_cookie_settings), unlike the calendar and settings page views, which reuse one label
     * for both.
     */
    fun trackCookieSettingsPageView() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "profile_cookie_settings",
                pageNameOld = "profile_settings_cookie",
                siteSection = "profile"
            )
        )
    }

    fun trackCommunicationPreferencesPageView() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "profile_communication_preferences",
                pageNameOld = "profile_notifications",
                siteSection = "profile"
            )
        )
    }

    fun trackSettingsPageView() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "profile_settings",
                pageNameOld = "profile_settings",
                siteSection = "profile"
            )
        )
    }

    fun trackToggle(toggleType: ToggleType, enabled: Boolean) {
        // The use case supplies the on/off word, which is appended to both z_support and
        // z_eventvalue: if it returns on for a profile label x, the event carries x_on and
        // switch_on.
        val onOff = with(settingsEventParamUseCase) { enabled.toOnOff() }
        // A toggle needs two lookups: the profile pair gives the z_support prefix and ti, and the
        // event pair gives z_eventplace and z_eventtype.
        val (placeSupport, placeTagging) = settingsEventParamUseCase.getProfileToggleParams(toggleType)
        val (eventPlace, eventType) = settingsEventParamUseCase.getToggleEventParams(toggleType)
        firebaseRepository.sendEvent(
            "profile_action",
            buildMap {
                put("z_support", "${placeSupport}_$onOff")
                put("ti", placeTagging)
                put("dl", "toggle")
                put("z_eventplace", eventPlace)
                put("z_eventtype", eventType)
                put("z_eventvalue", "switch_$onOff")
                putAll(defaultParams)
            }
        )
    }

    fun trackSettingMenu(setting: SettingMenu) {
        // support is prefixed with profile_settings_ to form z_support, and value is sent as
        // z_eventvalue, while ti, dl, place and type stay fixed for every menu.
        val (support, value) = settingsEventParamUseCase.getSettingMenuEventParams(setting)
        firebaseRepository.sendEvent(
            "profile_action",
            buildMap {
                put("z_support", "profile_settings_$support")
                put("ti", "profile_settings")
                put("dl", "button")
                put("z_eventplace", "profile")
                put("z_eventtype", "settings")
                put("z_eventvalue", value)
                putAll(defaultParams)
            }
        )
    }
}
