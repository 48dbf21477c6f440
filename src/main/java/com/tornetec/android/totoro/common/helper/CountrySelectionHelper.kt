package com.tornetec.android.totoro.common.helper

import android.content.Context
import com.garneren.mobile.android.common.util.extension.removeDiacritics
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.config.model.Country
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IUpdateReferenceDataUseCase
import com.garneren.mobile.android.ui.base.compose.components.selectors.AppListSelectorData
import com.tornetec.android.totoro.TotoroApplication
import com.tornetec.android.totoro.settings.analytics.SettingsEventTracking
import java.text.Collator
import java.util.Locale

/**
 * Implementation [ICountrySelectionHelper]
 */
class CountrySelectionHelper : ICountrySelectionHelper {
    /**
     * Tracking runs first, and the reference data refresh runs last so that it happens after
     * applyCountry has switched the country.
     */
    override fun applyCountrySelection(
        context: Context,
        countryCode: String,
        contextRepository: IContextRepository,
        updateReferenceDataUseCase: IUpdateReferenceDataUseCase,
        settingsEventTracking: SettingsEventTracking
    ) {
        // Tracking the save action
        settingsEventTracking.trackCountryLanguageSave(countryCode)

        // Defining that the user now have access to the market selection
        contextRepository.setMarketSelectionEnabled(true)

        // Changing the country code of the application
        TotoroApplication.applyLocaleChange(context, countryCode)

        // Updating the reference data with the new country code
        updateReferenceDataUseCase.update()
    }

    override fun getAvailableCountries(contextRepository: IContextRepository): Map<String, List<AppListSelectorData>> {
        // Mapping (and sorting) to an UI friendly state
        val sortedCountries = contextRepository.countries.sortedWith(
            object : Comparator<Country> {
                // PRIMARY strength ignores case and accents, so "Écosse" and "ecosse" compare
                // equal and sort among the E names, using the rules of the device's default
                // locale.
                val collator: Collator = Collator.getInstance().apply { strength = Collator.PRIMARY }

                override fun compare(lhs: Country, rhs: Country): Int {
                    return collator.compare(lhs.name, rhs.name)
                }
            }
        )

        // Grouping the countries by the first letter of their name
        return sortedCountries.mapNotNull {
            // Names must be non-blank before grouping, because the grouping key calls first() and
            // that would throw on an empty name.
            if (it.name.isNotEmpty() && it.name.isNotBlank()) {
                AppListSelectorData(
                    name = it.name,
                    id = it.countryCode
                )
            } else {
                null
            }
        }.groupBy {
            // The key is the first letter without accents, upper-cased with the root locale, so
            // "Åland" goes under "A". The input is already sorted, so both the keys and each
            // group's entries keep collator order.
            it.name
                .removeDiacritics()
                .uppercase(Locale.ROOT)
                .first()
                .toString()
        }
    }
}
