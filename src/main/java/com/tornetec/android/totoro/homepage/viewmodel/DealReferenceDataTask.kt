/*
 * Refreshes the view model's origin location and origin list from deal reference data. It uses the
 * supplied data, or else fetches it from the repository. New location suggestions are emitted only
 * when the default location or the list differs from what is stored.
 */
package com.tornetec.android.totoro.homepage.viewmodel

import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataForSearch

internal class DealReferenceDataTask(
    private val referenceDataForSearch: ReferenceDataForSearch?,
    private val viewModel: HomepageViewModel
) {
    suspend operator fun invoke() {
        val data = referenceDataForSearch
            ?: viewModel.apolloFeatureRepository.getReferenceData().dealReferenceData

        // Null data differs whenever a stored origin is set, yet the null check below still skips
        // the update.
        val shouldUpdate =
            data?.defaultLocation != viewModel.originLocation ||
                (data?.locations ?: emptyList()) != viewModel.originLocations

        if (shouldUpdate && data != null) {
            viewModel.originLocation = data.defaultLocation
            viewModel.originLocations = data.locations
            viewModel.locationSuggestions.emit(
                viewModel.toSearchItems(viewModel.originLocations, true)

            )
        }
    }
}
