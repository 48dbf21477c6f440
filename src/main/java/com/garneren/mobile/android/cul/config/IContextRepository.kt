package com.garneren.mobile.android.cul.config

import android.content.Context
import com.garneren.mobile.android.cul.config.model.Country
import com.garneren.mobile.android.cul.config.model.LocaleConfig
import kotlinx.coroutines.flow.StateFlow

/**
 * Interface defining global application context and state.
 *
 * This includes managing country/market selection, locale synchronization, and
 * providing reactive state for UI components to observe configuration changes.
 */
interface IContextRepository {
    /**
     * Current locale configuration containing the [Locale] and associated [Country].
     */
    val localeConfigFlow: StateFlow<LocaleConfig>

    /**
     * Market code of the current locale configuration.
     */
    val market: String

    /** List of supported countries. */
    val countries: List<Country>

    /** Foreground applicative state. */
    val foregroundFlow: StateFlow<Boolean>

    /**
     * Checks if the current market is not restricted (e.g., not US, LR, or MM).
     */
    fun isNotRestrictedMarket(): Boolean

    /**
     * Applies a country code, falling back to the default POS country, and updates the app's locale.
     */
    fun applyCountry(context: Context, countryCode: String)

    /**
     * Checks if a preferred country has been previously saved.
     */
    fun hasSavedCountry(): Boolean

    /**
     * Sets the preferred locale enabled state.
     * @param enabled the new state
     */
    fun setPreferredLocaleEnabled(enabled: Boolean)

    /**
     * Sets the market selection enabled state.
     * @param enabled the new state
     */
    fun setMarketSelectionEnabled(enabled: Boolean)

    /**
     * Checks if a locale has been saved yet.
     */
    fun hasSavedLocale(): Boolean
}
