/*
 * Builds the suggested-search card state for the booking flow out of the shared booking flow
 * state. Customers with stopovers get cards from the backend search result held in that state, and
 * guests get cards from persisted recent searches. The guest path filters those searches, keeps at
 * most three (deleting the rest from the DAO) and adds origin and destination stopovers.
 * toggleSuggestedSearch sets the include-all flag and then pushes fresh data into the repository.
 * That data reaches the observed flows through the booking flow state.
 */
package com.garneren.mobile.android.booking.feature.suggestedsearch

import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.suggestedsearch.db.SuggestedSearchDao
import com.garneren.mobile.android.booking.feature.suggestedsearch.extension.getOriginCode
import com.garneren.mobile.android.booking.feature.suggestedsearch.extension.toSuggestedSearchDataState
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.RecentSearchDataFilters
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchData
import com.garneren.mobile.android.booking.feature.suggestedsearch.state.SuggestedSearchDataState
import com.garneren.mobile.android.common.util.extension.asyncSafe
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetStopoverUseCase
import com.garneren.mobile.android.travelapi.inspire.InspireComponent
import com.garneren.mobile.android.travelapi.inspire.entity.SearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * This class manages the state of searches backend firm & persisted ones.
 * [SuggestedSearchDataState] is the wrapper that you will get to know with suggestedSearches.
 */

class SuggestedSearchComponent(
    private val suggestedSearchDao: SuggestedSearchDao,
    private val inspireComponent: InspireComponent,
    private val bookingFlowRepository: IBookingFlowFeatureRepository,
    private val getStopoverUseCase: IGetStopoverUseCase
) : ISuggestedSearchComponent {

    /**
     * The combine lambdas read this plain field when they run, so changing it triggers nothing. It
     * takes effect on the next emission of the combined flows. When true, the guest filter gets a
     * null search type and no search-type filtering is applied.
     */
    private var includeAllSearchTypes = false

    /**
     * Each projection below maps one field and drops repeated values, so a change to another field
     * of the state doesn't re-run the combines.
     */
    private val bookingFlowStateFlow: Flow<BookingFlowState> =
        bookingFlowRepository.observeBookingFlowState()

    private val searchTypeFlow: Flow<SearchType> =
        bookingFlowStateFlow.map { it.searchType }.distinctUntilChanged()

    private val flowTypeFlow: Flow<FlowType> =
        bookingFlowStateFlow.map { it.flowType }.distinctUntilChanged()

    private val cabinClassFlow: Flow<String> = bookingFlowStateFlow
        .map { it.selectedCabinClassCode }
        .distinctUntilChanged()

    private val searchResultFlow: Flow<SearchResult?> = bookingFlowStateFlow
        .map { it.suggestedSearchResult }
        .distinctUntilChanged()

    private val recentSearchesFlow: Flow<List<SuggestedSearchData>> = bookingFlowStateFlow
        .map { it.suggestedSearchData }
        .distinctUntilChanged()

    override suspend fun saveSuggestedSearchData(data: SuggestedSearchData) {
        suggestedSearchDao.saveSuggestedSearchData(data)
    }

    /**
     * This function synchronize missing image URL for [SuggestedSearchCardContent] for Recent and Recommended searches.
     */
    override suspend fun updateSearchDataState(state: SuggestedSearchDataState): SuggestedSearchDataState {
        // Cards that already have a backgroundUrl are kept as they are. Missing images are fetched
        // one card at a time, keyed by getOriginCode, and a failed lookup leaves the URL null.
        val updatedRecent = state.recent.map {
            if (it.backgroundUrl == null) {
                it.copy(backgroundUrl = getInspireImage(it.getOriginCode()))
            } else it
        }
        val updatedRecommended = state.recommended.map {
            if (it.backgroundUrl == null) {
                it.copy(backgroundUrl = getInspireImage(it.getOriginCode()))
            } else it
        }
        return state.copy(recommended = updatedRecommended, recent = updatedRecent)
    }

    /**
     * A null stopovers value selects the guest path, which builds cards from recent searches.
     */
    override fun observeSuggestedSearchState(stopovers: Stopovers?): Flow<SuggestedSearchDataState?> = if (stopovers != null) {
        setupSearchesStateForCustomer(stopovers)
    } else {
        setupSearchesStateForGuestUser()
    }

    override suspend fun toggleSuggestedSearch(includeAll: Boolean) {
        includeAllSearchTypes = includeAll
        // The refetch stores an Inspire search result for the customer path. Otherwise
        // collectRecentSearches collects a DAO flow and does not return until that flow completes.
        if (bookingFlowRepository.hasPendingSelection()) {
            this.getSuggestedSearchDataForLoggedInCustomer()
        } else {
            this.collectRecentSearches()
        }
    }

    /**
     * Emits null while the state holds no search result. Otherwise the latest flow type, search
     * type and cabin become the filters, along with the fixed stopovers.
     */
    private fun setupSearchesStateForCustomer(stopovers: Stopovers): Flow<SuggestedSearchDataState?> =
        combine(
            flowTypeFlow,
            searchResultFlow,
            searchTypeFlow,
            cabinClassFlow
        ) { flowType, searchResult, searchType, cabin ->
            searchResult?.toSuggestedSearchDataState(
                RecentSearchDataFilters(
                    flowType = flowType,
                    searchType = searchType,
                    cabinClassCode = cabin,
                    stopovers = stopovers
                ),
                includeAllSearchTypes
            )
        }

    private fun setupSearchesStateForGuestUser(): Flow<SuggestedSearchDataState> = combine(
        recentSearchesFlow,
        searchTypeFlow,
        cabinClassFlow
    ) { dataState, searchType, cabinClass ->
        filterSearchesAndReturnUpdatedState(
            dataState = dataState,
            searchType = searchType,
            cabinClass = cabinClass
        )
    }

    private suspend fun filterSearchesAndReturnUpdatedState(
        dataState: List<SuggestedSearchData>,
        searchType: SearchType,
        cabinClass: String
    ): SuggestedSearchDataState = withContext(Dispatchers.IO) {
        // Flow type comes from a one-off snapshot, not from flowTypeFlow. A flow-type change alone
        // therefore doesn't re-run the guest combine.
        val currentState = bookingFlowStateFlow.first()
        val filteredData = SuggestedSearchDataHelper.filterSuggestedSearchData(
            dataState,
            currentState.flowType,
            if (includeAllSearchTypes) null else searchType,
            cabinClass
        )
        val filteredDataWithMax3 = this@SuggestedSearchComponent.removeExtraEntries(filteredData)
        // Entries are handled one after another. For each entry the origin and destination lookups
        // start together and are both awaited before its card is built. mapNotNull drops entries
        // for which buildCardContent returns null.
        val recentSearches = supervisorScope {
            filteredDataWithMax3.mapNotNull { data ->
                val deferredOriginStopover =
                    data.originAirportCode?.let {
                        this.asyncSafe {
                            getStopoverUseCase.getOriginStopover(it)
                        }
                    }
                val deferredDestinationStopover =
                    data.destinationAirportCode?.let {
                        this.asyncSafe {
                            getStopoverUseCase.getDestinationStopover(it)
                        }
                    }

                val originStopover = deferredOriginStopover?.await()
                val destinationStopover = deferredDestinationStopover?.await()
                // Cabin classes are fetched again for every entry, and a null result becomes an
                // empty list.
                val cabins = bookingFlowRepository.fetchCabinClasses()

                SuggestedSearchDataHelper.buildCardContent(
                    data = data,
                    originStopover = originStopover,
                    destinationStopover = destinationStopover,
                    commercialCabins = cabins.orEmpty()
                )
            }
        }

        SuggestedSearchDataState(recent = recentSearches)
    }

    /**
     * Trims the list to three and deletes the dropped entries from the DAO for good. For example,
     * 5 filtered entries delete indexes 3 and 4 by id and return the first three.
     */
    private suspend fun removeExtraEntries(filteredData: List<SuggestedSearchData>): List<SuggestedSearchData> =
        if (filteredData.size > 3) {
            filteredData.subList(3, filteredData.size).forEach { suggestedSearchData ->
                suggestedSearchDao.deleteById(suggestedSearchData.suggestedSearchDataId)
            }
            filteredData.take(3)
        } else {
            filteredData
        }

    /**
     * A null destination returns null without a call. Any exception from the service also gives
     * null, and only the first result's pictureUrl is used.
     */
    suspend fun getInspireImage(destination: String?): String? {
        if (destination == null) return null
        return try {
            val recommendedSearchesListResult = inspireComponent.callDestinationsService(listOf(destination))
            recommendedSearchesListResult?.firstOrNull()?.pictureUrl
        } catch (e: Exception) {
            null
        }
    }

    suspend fun collectRecentSearches() {
        if (includeAllSearchTypes) {
            // With include-all on, the DAO returns the three most recent searches relative to the
            // current epoch time in milliseconds. Each distinct list is written to the repository
            // and so reaches recentSearchesFlow.
            suggestedSearchDao.getThreeMostRecentSearches(currentDate = System.currentTimeMillis())
                .distinctUntilChanged()
                .collect { list ->
                    bookingFlowRepository.setSuggestedSearches(list)
                }
        } else {
            // Without include-all, clearAndObserveAll is collected instead, with the same
            // write-back to the repository.
            suggestedSearchDao.clearAndObserveAll().distinctUntilChanged().collect { list ->
                bookingFlowRepository.setSuggestedSearches(list)
            }
        }
    }

    suspend fun getSuggestedSearchDataForLoggedInCustomer() {
        // Stores the Inspire search response in the repository, where searchResultFlow picks it up
        // for the customer combine.
        bookingFlowRepository.setSearchResult(inspireComponent.callSearches())
    }
}
