package com.garneren.mobile.android.cul.config

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.LocaleList
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.extension.capitalizeDisplayName
import com.garneren.mobile.android.component_unification_layer.R
import com.garneren.mobile.android.cul.config.model.Country
import com.garneren.mobile.android.cul.config.model.LocaleConfig
import com.garneren.mobile.android.cul.config.model.PointOfSalesDto
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.IPointOfSalesDataSource
import com.garneren.mobile.android.cul.feature.enums.RemoteConfigTypeEnum
import com.google.gson.Gson
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Implementation of [IContextRepository] responsible for managing application-wide context/configuration.
 *
 * This includes handling locale configuration (market and language), tracking the application's
 * foreground state, and loading point-of-sale data from Remote Config with a fallback mechanism.
 */
internal class ContextRepository(
    context: Context,
    application: Application,
    private val contextSharedPreferences: ContextSharedPreferences,
    private val pointOfSalesDataSource: IPointOfSalesDataSource
) : IContextRepository {

    private val mutableForeground = MutableStateFlow(false)
    override val foregroundFlow: StateFlow<Boolean> = mutableForeground.asStateFlow()

    // Point of sales data loaded from Remote Config with fallback to local file
    private var defaultCountryCode: String
    override var countries: List<Country>
        private set

    // Private mutable state flow for the locale configuration
    private val localeConfigState: MutableStateFlow<LocaleConfig>

    override val localeConfigFlow: StateFlow<LocaleConfig>

    override val market: String
        get() = localeConfigFlow.value.market

    /**
     * Order matters here. defaultCountryCode and countries must be set before findCountry runs,
     * and localeConfigState must exist before applyCountry reads its value.
     */
    init {
        val (defaultCode, countries) = loadPointOfSales()
        this.defaultCountryCode = defaultCode
        this.countries = countries

        // Load saved country from SharedPreferences or use the default
        val savedCountry = contextSharedPreferences.getLocaleCountry().takeIf { hasSavedCountry() }
            ?: Locale.getDefault().country

        // Initialize the locale configuration
        val initialLocale = Locale.getDefault()
        // A stored country is used only while the locale lock flag is set; otherwise the device
        // country is used, even when preferences hold a value.
        val initialCountry = findCountry(savedCountry)
        localeConfigState = MutableStateFlow(
            LocaleConfig(
                applicationLocale = initialLocale,
                country = initialCountry
            )
        )
        // applyCountry below persists the country and emits a second config carrying the locale
        // after updateAppLocale.
        localeConfigFlow = localeConfigState.asStateFlow()

        // Apply the market to set the correct locale
        applyCountry(context, savedCountry)

        // Track started activities to expose whether the application is in foreground
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            // Counts started rather than resumed activities. Android starts the next activity
            // before stopping the previous one, so the count goes 1, 2, 1 and foreground stays
            // true across normal navigation.
            private val startedActivities = AtomicInteger(0)

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                val old = startedActivities.get()
                val n = startedActivities.incrementAndGet()
                // Foreground is set only on the transition from 0 to 1 started activity.
                if (old == 0 && n > 0) mutableForeground.value = true
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                val old = startedActivities.get()
                val n = startedActivities.decrementAndGet()
                // Set to false when the last started activity stops. A recreated activity, as on
                // rotation, stops before its replacement starts, so collectors may briefly see
                // false and then true.
                if (old > 0 && n == 0) mutableForeground.value = false
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }


    /**
     * Updates the application locale to ensure it is supported by the application.
     */
    private fun updateAppLocale(appContext: Context, activityContext: Context) {
        val appContextLocale =
            appContext.applicationContext.resources.configuration.locales[0]

        // The first entry of supported_languages is the fallback when the device language is not
        // listed. An empty array makes first() throw.
        val locales = activityContext.resources.getStringArray(R.array.supported_languages).toList()

        val newLocaleStr = locales.find {
            it.equals(appContextLocale.language, ignoreCase = true)
        } ?: locales.first()

        val validLocale = try {
            Locale(newLocaleStr, appContextLocale.country)
        } catch (_: Exception) {
            appContextLocale
        }


        // Defaults change only when the result differs. For example, if the device is de_DE, "de"
        // is not listed and the list starts with "en", the result is en_DE and the country is
        // kept.
        if (appContextLocale != validLocale) {
            // Update default locales
            Locale.setDefault(validLocale)
            Locale.setDefault(Locale.Category.DISPLAY, validLocale)
            Locale.setDefault(Locale.Category.FORMAT, validLocale)

            // Update application context configuration
            val config = appContext.applicationContext.resources.configuration
            // This mutates the application resources' Configuration object in place. The context
            // returned by createConfigurationContext is not kept.
            config.setLayoutDirection(validLocale)
            config.setLocales(LocaleList(validLocale))
            appContext.applicationContext.createConfigurationContext(config)
        }
    }

    //--------------------------------------------------------------------------------
    // Private helper functions
    //--------------------------------------------------------------------------------
    /**
     * Get the localized display name for a country code
     */
    private fun getCountryDisplayName(countryCode: String, locale: Locale): String {
        return try {
            val countryLocale = Locale(locale.language, countryCode)
            countryLocale.getDisplayCountry(locale).capitalizeDisplayName()
        } catch (_: Exception) {
            countryCode.uppercase()
        }
    }

    /**
     * Find a country by code, falling back to the default country if not found
     */
    private fun findCountry(countryCode: String): Country {
        // Matching ignores case. If defaultCountryCode is not in countries, first throws
        // NoSuchElementException.
        return countries.find { it.countryCode.equals(countryCode, ignoreCase = true) }
            ?: countries.first { it.countryCode.equals(defaultCountryCode, ignoreCase = true) }
    }

    /**
     * Localize country names for the given locale
     */
    private fun localizeCountryNames(countries: List<Country>, locale: Locale): List<Country> {
        return countries.map { country ->
            country.copy(
                name = getCountryDisplayName(country.countryCode, locale)
            )
        }
    }

    /**
     * Load point of sales data from Remote Config or fallback to local file
     */
    private fun loadPointOfSales(): Pair<String, List<Country>> {
        // Remote Config is tried first. A blank value or a parse failure falls back to the bundled
        // file.
        val pointOfSales: PointOfSalesDto = try {
            RemoteConfigTypeEnum.POINT_OF_SALES.let { rcte ->
                Log.logInfo(this, "POS : retrieved from Remote Config [${rcte.value}].")

                // A blank value is turned into an exception, so it takes the same fallback path as
                // a parse error.
                pointOfSalesDataSource
                    .getRemoteConfigPointOfSales()
                    .takeIf { it.isNotBlank() }
                    ?.let { Gson().fromJson(it, PointOfSalesDto::class.java) }
                    ?: throw IllegalArgumentException("Remote config [${rcte.value}] is not well defined.")
            }
        } catch (e: Exception) {
            try {
                Log.logWarningWithCause(
                    this,
                    "POS : error from Remote Config [${RemoteConfigTypeEnum.POINT_OF_SALES.value}] - ${e.message}. Use fallback data file.",
                    e
                )

                Gson().fromJson(
                    pointOfSalesDataSource
                        .getFallbackPointOfSales(),
                    PointOfSalesDto::class.java
                )
            } catch (ex: Exception) {
                Log.logErrorWithCause(
                    this,
                    "POS : error reading fallback data file pointOfSales_fallback.json - ${ex.message}.",
                    ex
                )
                // Rethrown with no further fallback, so constructing the repository fails.
                throw ex
            }

        }

        Log.logInfo(
            this,
            "POS : loaded ${pointOfSales.countries.size} countries, defaultCountryCode=${pointOfSales.defaultCountryCode}."
        )

        val defaultCode = pointOfSales.defaultCountryCode
        // Codes are upper-cased. Names are localized with the default locale at load time, which
        // is before updateAppLocale runs.
        val countries = pointOfSales.countries.map { dto ->
            Country(
                countryCode = dto.countryCode.uppercase(),
                pointOfSaleCode = dto.posCode.uppercase(),
                name = getCountryDisplayName(dto.countryCode, Locale.getDefault())
            )
        }

        // defaultCode is not upper-cased, but findCountry compares ignoring case, so it still
        // matches.
        return Pair(defaultCode, countries)
    }

    /**
     * Applies the selected country configuration.
     *
     * This function updates the following:
     * 1. Persists the selected country code to SharedPreferences.
     * 2. Updates the application's default Locale (language and region).
     * 3. Refreshes the list of available countries to reflect the new locale.
     * 4. Emits a new [LocaleConfig] that other components can observe.
     *
     * Finally, it logs the resulting default locales.
     */
    override fun applyCountry(context: Context, countryCode: String) {
        // The requested code is persisted even when it is not in countries. The emitted country
        // then falls back to the default.
        Log.logWarning(this, "Country [Requested] : $countryCode")

        // 1. Persist selection
        contextSharedPreferences.setLocaleCountry(countryCode)

        Log.logWarning(this, "Locale [Default-Requested] : ${Locale.getDefault()}")

        // 2. Update Application Locale
        val oldLocale = localeConfigState.value.applicationLocale
        Log.logWarning(this, "Locale [Default-Old] : $oldLocale")

        // The language chosen depends only on the current configuration and supported_languages,
        // not on countryCode.
        updateAppLocale(
            context.applicationContext,
            context
        )

        // 3. Update the available countries list if needed
        if (oldLocale != Locale.getDefault()) {
            countries = localizeCountryNames(countries, Locale.getDefault())
        }

        // 4. Prepare the new configuration
        val selectedCountry = findCountry(countryCode)
        Log.logWarning(this, "Market [Apply] : ${selectedCountry.pointOfSaleCode}")
        // A new config is emitted on every call. StateFlow drops it if it equals the current
        // value.
        val newLocaleConfig = LocaleConfig(
            applicationLocale = Locale.getDefault(),
            country = selectedCountry
        )

        // 5. Emit the new configuration
        localeConfigState.value = newLocaleConfig

        // DIAGNOSTIC
        try {
            // Diagnostics are wrapped so that logging can never fail applyCountry.
            Log.logWarning(
                this,
                "Locale [Default-DISPLAY] : ${Locale.getDefault(Locale.Category.DISPLAY)}"
            )

            Log.logWarning(
                this,
                "Locale [Default-FORMAT] : ${Locale.getDefault(Locale.Category.FORMAT)}"
            )

            Log.logWarning(this, "Locale [Default] : ${Locale.getDefault()}")

        } catch (e: Exception) {
        }
    }

    override fun isNotRestrictedMarket(): Boolean {
        val locale = Locale.getDefault()
        // Uses the default locale's country, which updateAppLocale keeps from the device, not the
        // country selected in localeConfigFlow.
        return !listOf("US", "LR", "MM").contains(locale.country)
    }

    /**
     * Reads the same locale lock flag that setMarketSelectionEnabled writes.
     */
    override fun hasSavedCountry(): Boolean {
        return contextSharedPreferences.isLocaleLocked()
    }

    /**
     * Writes the landing page flag that hasSavedLocale reads.
     */
    override fun setPreferredLocaleEnabled(enabled: Boolean) {
        contextSharedPreferences.setLandingPageEnabled(enabled)
    }

    override fun setMarketSelectionEnabled(enabled: Boolean) {
        contextSharedPreferences.setLocaleLocked(enabled)
    }

    override fun hasSavedLocale(): Boolean {
        return !contextSharedPreferences.isLandingPageEnabled()
    }
}
