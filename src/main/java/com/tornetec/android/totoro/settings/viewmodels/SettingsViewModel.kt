/*
 * Holds the Settings screen's dark mode choice as Compose state, serves the market selector and
 * country name data from the context repository, and passes analytics calls to the event tracker.
 * The dark mode state is first read from stored preferences when the ViewModel is built. After
 * that, only onDarkModeSelected changes it: that call applies the night mode, stores it, updates
 * the state and then records a toggle event. Country changes are handed to the selection helper
 * along with this ViewModel's repository, use case and tracker.
 */
package com.tornetec.android.totoro.settings.viewmodels

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IUpdateReferenceDataUseCase
import com.garneren.mobile.android.ui.base.compose.components.selectors.AppListSelectorData
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem
import com.tornetec.android.totoro.common.helper.ICountrySelectionHelper
import com.tornetec.android.totoro.settings.analytics.SettingsEventTracking
import com.tornetec.android.totoro.settings.enums.DarkModeSetting
import com.tornetec.android.totoro.settings.enums.ToggleType
import com.tornetec.android.totoro.settings.helper.DarkModeSettingsPreferencesHelper
import com.tornetec.android.totoro.settings.model.SettingMenu
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * ViewModel for the Settings screen.
 *
 * Delegates event tracking and feature flag access to their respective dependencies.
 */
class SettingsViewModel(
    private val eventTracking: SettingsEventTracking,
    private val featureRepository: IFeatureRepository,
    private val contextRepository: IContextRepository,
    private val settingsPreferencesHelper: DarkModeSettingsPreferencesHelper,
    private val updateReferenceDataUseCase: IUpdateReferenceDataUseCase,
    private val stringProvider: StringProvider,
    private val countrySelectionHelper: ICountrySelectionHelper
) : ViewModel() {

    // region Dark Mode

    private val darkModeState = mutableStateOf(loadDarkModeSetting())

    /**
     * Maps the stored AppCompat night mode to the enum. Any value other than MODE_NIGHT_NO or
     * MODE_NIGHT_YES, including MODE_NIGHT_FOLLOW_SYSTEM, becomes SYSTEM.
     */
    private fun loadDarkModeSetting(): DarkModeSetting {
        return when (settingsPreferencesHelper.getDarkModeSetting()) {
            AppCompatDelegate.MODE_NIGHT_NO -> DarkModeSetting.LIGHT
            AppCompatDelegate.MODE_NIGHT_YES -> DarkModeSetting.DARK
            else -> DarkModeSetting.SYSTEM
        }
    }

    // endregion

    // region Market Selection

    fun applyCountrySelection(context: Context, countryCode: String) {
        // The helper does all of the work here; this ViewModel only provides the dependencies it
        // holds.
        countrySelectionHelper.applyCountrySelection(
            context = context,
            countryCode = countryCode,
            contextRepository = contextRepository,
            updateReferenceDataUseCase = updateReferenceDataUseCase,
            settingsEventTracking = eventTracking,
        )
    }

    // endregion

    // region Feature Flags

    fun isFeatureOneActive(): Boolean = featureRepository.showDarkModeSettings

    /**
     * Both flags are read from the repository on every call, so they are never cached here.
     */
    fun isFeatureTwoActive(): Boolean = featureRepository.isGDPREnabled

    // endregion

    // region UI Data

    private val cachedMarketSelectors by lazy {
        // The lazy block runs once, on the first getMarketSelectors call. Its result is reused for
        // the life of the ViewModel, so later repository changes are not picked up.
        countrySelectionHelper.getAvailableCountries(contextRepository)
    }

    /**
     * distinctUntilChanged stops repeat emissions. For example, a locale config change that keeps
     * the same country name emits nothing new.
     */
    val countryNameFlow: Flow<String> = contextRepository.localeConfigFlow.map { it.country.name }.distinctUntilChanged()

    fun getMarketSelectors(): Map<String, List<AppListSelectorData>> = cachedMarketSelectors

    /**
     * Builds a new list on each call, with one item per enum entry in declaration order. Only the
     * entry equal to the current state is marked selected.
     */
    fun getDarkModeChoices(): List<AppChoiceItem> = DarkModeSetting.entries.map { value ->
        AppChoiceItem(
            code = value.name,
            label = stringProvider.getString(value.titleId),
            isSelected = value == darkModeState.value
        )
    }

    /**
     * Exposed as read-only State so callers can observe the value but cannot change it.
     */
    fun getDarkModeState(): State<DarkModeSetting> = darkModeState

    // endregion

    // region Analytics

    fun onMarketSelected(marketSelected: String) {
        eventTracking.trackMarketUpdate(marketSelected)
    }

    /**
     * Sends two tracking events, country/language screen first and then market overlay.
     */
    fun trackSettingsScreen() {
        eventTracking.trackCountryLanguageScreen()

        eventTracking.trackMarketSelectionOverlay()
    }

    /**
     * Sends the settings screen event and then the page view event.
     */
    fun trackScreenExit() {
        eventTracking.trackSettingsScreen()
        eventTracking.trackSettingsPageView()
    }

    fun onSettingMenuClicked(setting: SettingMenu) {
        eventTracking.trackSettingMenu(setting)
    }

    fun onToggleChanged(toggleType: ToggleType, enabled: Boolean) {
        eventTracking.trackToggle(toggleType, enabled)
    }

    fun onDarkModeSelected(choice: AppChoiceItem) {
        // valueOf throws for any code that is not an enum name. Codes from getDarkModeChoices use
        // value.name, so they map back cleanly.
        val setting = DarkModeSetting.valueOf(choice.code)
        val toggleType = when (setting) {
            DarkModeSetting.LIGHT -> {
                // Applies the mode app-wide right away, and the stored copy lets
                // loadDarkModeSetting restore it later.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                settingsPreferencesHelper.setDarkModeSetting(AppCompatDelegate.MODE_NIGHT_NO)
                ToggleType.DARK_MODE_FORCED_LIGHT
            }
            DarkModeSetting.DARK -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                settingsPreferencesHelper.setDarkModeSetting(AppCompatDelegate.MODE_NIGHT_YES)
                ToggleType.DARK_MODE_FORCED_DARK
            }
            DarkModeSetting.SYSTEM -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                settingsPreferencesHelper.setDarkModeSetting(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                ToggleType.DARK_MODE_DEVICE_SETTINGS
            }
        }
        // Updated after the mode is applied, so the next getDarkModeChoices call marks the new
        // choice.
        darkModeState.value = setting
        // enabled is always true; which option was picked is carried by the toggle type.
        onToggleChanged(toggleType, true)
    }

    fun trackButtonClick() = eventTracking.trackDarkModeScreen()

    // endregion
}
