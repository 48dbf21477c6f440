package com.tornetec.android.totoro.common.helper

import android.content.Context
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IUpdateReferenceDataUseCase
import com.garneren.mobile.android.ui.base.compose.components.selectors.AppListSelectorData
import com.tornetec.android.totoro.settings.analytics.SettingsEventTracking

/**
 * Lists the countries grouped by the first letter of their name and applies the chosen one. The
 * implementation drops blank names and sorts with a collator before grouping, so the map keys come
 * out in alphabetical order.
 */
interface ICountrySelectionHelper {

    /**
     * Parse the list of the available countries from [IContextRepository] and
     *  return it as a [Map] of [AppListSelectorData] lists grouped by the first letter of their name
     *
     * @param contextRepository A source of countries.
     *
     * @return The UI-friendly data for configuring the country/selector screen.
     */
    fun getAvailableCountries(contextRepository: IContextRepository): Map<String, List<AppListSelectorData>>

    /***
     * Apply the country switching operations
     *
     * @param context The [Context] used to apply the country
     * @param countryCode ISO code which use to identify the country
     * @param contextRepository A repository use to save if the marketSelection is enabled or not
     * @param updateReferenceDataUseCase UseCase used to update the reference data
     * @param settingsEventTracking used to track the country selection
     */
    fun applyCountrySelection(
        context: Context,
        countryCode: String,
        contextRepository: IContextRepository,
        updateReferenceDataUseCase: IUpdateReferenceDataUseCase,
        settingsEventTracking: SettingsEventTracking
    )
}
