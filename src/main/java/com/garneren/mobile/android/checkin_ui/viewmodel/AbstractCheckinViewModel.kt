package com.garneren.mobile.android.checkin_ui.viewmodel

import androidx.lifecycle.ViewModel
import com.garneren.mobile.android.checkin_ui.state.CheckinReferenceData
import com.garneren.mobile.android.checkin_ui.state.SharedReferenceData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import kotlinx.coroutines.withContext

/**
 * Base ViewModel giving access to shared reference data and loading it lazily.
 */
abstract class AbstractCheckinViewModel(
    private val bookingCode: String,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    open val sharedReferenceData: SharedReferenceData,
    private val dispatcher: DispatcherProvider
) : ViewModel() {

    /**
     * Loads the reference data if it hasn't been loaded yet.
     * Returns null when it is already loaded, when no link is available
     * or when any of the retrieved lists is empty.
     */
    private suspend fun loadReferenceDataInternal(): CheckinReferenceData? = withContext(dispatcher.ioDispatcher) {
        // A null result here means nothing new to store; getOrFetchReferenceData then returns the
        // data already held.
        if (sharedReferenceData.referenceData != null) return@withContext null

        val cachedGroups = checkinFeatureRepository.getCheckinGroupsFromCache(bookingCode)
        // A missing or empty reference data link ends the load before any reference data request
        // is made.
        val link = cachedGroups?.links?.referenceDataLink?.href?.takeIf { it.isNotEmpty() } ?: return@withContext null

        // If any one of the four lists is empty, the whole response is dropped, so nothing is
        // stored and the next call retries.
        val refData = checkinFeatureRepository.retrieveReferenceData(link)
            ?.takeUnless { data ->
                data.countryList.isEmpty() ||
                        data.nationalityList.isEmpty() ||
                        data.countryOfIssueList.isEmpty() ||
                        data.genderList.isEmpty()
            } ?: return@withContext null

        val pairs = checkinFeatureRepository.getCheckinPairs()

        // The first constructor parameter keeps its default value
        CheckinReferenceData(
            genders = refData.genderList,
            countriesOfIssue = refData.countryOfIssueList,
            nationalities = refData.nationalityList,
            countries = refData.countryList,
            states = pairs
        )
    }

    /**
     * Data is fetched once and kept in the shared holder; a null result leaves it unset so a later
     * call tries again.
     */
    suspend fun getOrFetchReferenceData(): CheckinReferenceData? {
        // Return immediately if reference data already exists
        sharedReferenceData.referenceData?.let { return it }

        // Otherwise, load and assign if successful
        loadReferenceDataInternal()?.let { sharedReferenceData.referenceData = it }

        // Return current data (may still be null if load failed)
        return sharedReferenceData.referenceData
    }
}
