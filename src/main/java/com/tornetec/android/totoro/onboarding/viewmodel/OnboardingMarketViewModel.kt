package com.tornetec.android.totoro.onboarding.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.config.model.LocaleConfig
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IUpdateReferenceDataUseCase
import com.garneren.mobile.android.ui.base.compose.components.selectors.AppListSelectorData
import com.tornetec.android.totoro.common.helper.ICountrySelectionHelper
import com.tornetec.android.totoro.onboarding.analytics.OnboardingGTMEventTracking
import com.tornetec.android.totoro.settings.analytics.SettingsEventTracking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class OnboardingMarketViewModel(
    private val contextRepository: IContextRepository,
    private val updateReferenceDataUseCase: IUpdateReferenceDataUseCase,
    private val settingsEventTracking: SettingsEventTracking,
    private val onboardingGTMEventTracking: OnboardingGTMEventTracking,
    private val preferenceRepository: IPreferenceRepository,
    private val countrySelectionHelper: ICountrySelectionHelper
) : ViewModel() {

    /**
     * Seeded with the repository's current value, so localeConfig holds a config before the
     * collector in init runs; that collector then keeps it in step.
     */
    private val mutableLocaleConfig = MutableStateFlow(contextRepository.localeConfigFlow.value)
    private val localeConfig: StateFlow<LocaleConfig> = mutableLocaleConfig
    private val countryName: Flow<String> = localeConfig.map { it.country.name }.distinctUntilChanged()

    /**
     * Built on the first call to getMarketSelectorData and then cached for the ViewModel's
     * lifetime. Later locale changes do not rebuild it.
     */
    private val marketSelectors by lazy {
        countrySelectionHelper.getAvailableCountries(contextRepository)
    }

    init {
        viewModelScope.launch {
            // collectLatest copies each emitted config into mutableLocaleConfig until
            // viewModelScope is cancelled when the ViewModel is cleared.
            contextRepository.localeConfigFlow.collectLatest { config ->
                mutableLocaleConfig.value = config
            }
        }
    }

    fun applyCountrySelection(context: Context, countryCode: String) {
        countrySelectionHelper.applyCountrySelection(
            context = context,
            countryCode = countryCode,
            contextRepository = contextRepository,
            updateReferenceDataUseCase = updateReferenceDataUseCase,
            settingsEventTracking = settingsEventTracking
        )
    }

    fun getMarketSelectorData(): Map<String, List<AppListSelectorData>> {
        return marketSelectors
    }

    fun getLastVersionCode(): Long {
        // Returns 0 when no version code has been stored yet.
        return preferenceRepository.getLong("LAST_VERSION_CODE", 0)
    }

    fun getLocaleConfig(): StateFlow<LocaleConfig> {
        return localeConfig
    }

    fun isMarketingOnlyForUpgrade(): Boolean {
        // Returns false until setMarketingOnlyForUpgrade has stored a value.
        return preferenceRepository.getBoolean("SHOW_MARKETING_ONLY_FOR_UPGRADE", false)
    }

    fun onMarketSelected(marketSelected: String) {
        // isUpgradeFlow is read from preferences at call time, so it reflects the latest
        // setMarketingOnlyForUpgrade.
        onboardingGTMEventTracking.trackMarketSelected(
            isUpdate = isMarketingOnlyForUpgrade(),
            marketSelected = marketSelected
        )
    }

    /**
     * Save the user's country selection and mark market selection as shown
     * @param countryCode The selected country code
     */
    fun saveCountrySetting(countryCode: String?) {
        // The shown flag is what makes shouldShowMarketSelection return false from then on.
        preferenceRepository.savePreference(
            PreferencesType.PrefBoolean(true),
            "MARKET_SELECTION_PAGE_SHOWN"
        )
        // A null countryCode is stored as an empty string.
        preferenceRepository.savePreference(
            PreferencesType.PrefString(countryCode.orEmpty()),
            "SHARED_PREF_COUNTRY_SETTING"
        )
    }

    /**
     * Mark that the market selection page has been started
     */
    fun markMarketSelectionStarted() {
        preferenceRepository.savePreference(
            PreferencesType.PrefBoolean(true),
            "MARKET_SELECTION_PAGE_STARTED"
        )
    }

    /**
     * Track analytics when market selection is complete
     */
    fun finishMarketSelection() {
        settingsEventTracking.trackCountryLanguageScreen()
        settingsEventTracking.trackMarketSelectionOverlay()
    }

    /**
     * Track analytics when onboarding is shown
     */
    fun trackOnboardingShown() {
        onboardingGTMEventTracking.trackMarketSelectionPage(
            isUpdate = isMarketingOnlyForUpgrade()
        )
    }

    /**
     * Set whether to show only marketing pages for upgrade
     */
    fun setMarketingOnlyForUpgrade(showOnly: Boolean) {
        preferenceRepository.savePreference(
            PreferencesType.PrefBoolean(showOnly),
            "SHOW_MARKETING_ONLY_FOR_UPGRADE"
        )
    }

    /**
     * Check if the given country is the home market of the current brand
     * @param countryCode Country code to check (e.g., "FR", "NL")
     * @return true if country is "NL" for KLM or "FR" for Air France
     */
    fun isFrenchOrDutchMarket(countryCode: String?): Boolean {
        // A null code never counts as a home market.
        if (countryCode == null) return false
        val brandCode = "klm"
        return (brandCode.equals("klm", ignoreCase = true) && countryCode.equals("NL", ignoreCase = true)) ||
            (brandCode.equals("tornetec", ignoreCase = true) && countryCode.equals("FR", ignoreCase = true))
    }

    /**
     * Check if market selection should be shown
     * @return true if market selection should be displayed
     */
    fun shouldShowMarketSelection(): Boolean {
        // Order matters: once saveCountrySetting has stored the shown flag, the page is never
        // offered again, even if the started flag is also set.
        val marketSelectionShown = preferenceRepository.getBoolean("MARKET_SELECTION_PAGE_SHOWN", false)
        if (marketSelectionShown) {
            return false
        }

        // A selection that was started but never saved is shown again, whatever the current market
        // is.
        val marketSelectionStarted = preferenceRepository.getBoolean("MARKET_SELECTION_PAGE_STARTED", false)
        if (marketSelectionStarted) {
            return true
        }

        val brandCode = "klm"
        // Otherwise the page is shown only for a home market. With brandCode "klm" that means
        // market being "NL", compared ignoring case.
        val currentMarket = contextRepository.market
        val isFrenchOrDutchMarketResult = (brandCode.equals("klm", ignoreCase = true) && currentMarket.equals("NL", ignoreCase = true)) ||
            (brandCode.equals("tornetec", ignoreCase = true) && currentMarket.equals("FR", ignoreCase = true))

        if (isFrenchOrDutchMarketResult) {
            return true
        }

        return false
    }
}
