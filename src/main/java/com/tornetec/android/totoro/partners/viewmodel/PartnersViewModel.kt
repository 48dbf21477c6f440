/*
 * Builds the partner screen's state by mapping the repository's commercial banner partners into
 * PartnerItem values and merging them with the list pushed in through updatePartners. Each time
 * either source emits, the merged list is published as a Success state. If collection fails with a
 * non-cancellation error, the state becomes Error and the exception goes to Crashlytics.
 * Separately, it sends a tracking event for each partner selection and for each partner's first
 * appearance on screen, tagged with the entry point.
 */
package com.tornetec.android.totoro.partners.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.partners.helpers.PartnersHelper
import com.tornetec.android.totoro.partners.helpers.PartnersMergerUseCase
import com.tornetec.android.totoro.partners.model.EntryPoint
import com.tornetec.android.totoro.partners.model.PartnerItem
import com.tornetec.android.totoro.partners.state.PartnerUiDataState
import com.tornetec.android.totoro.partners.state.PartnerUiState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class PartnersViewModel(
    private val stringProvider: StringProvider,
    private val entryPoint: EntryPoint?,
    private val inspireApolloRepository: IApolloFeatureRepository,
    private val partnerEventTracking: PartnerEventTracking,
    private val dispatcher: DispatcherProvider
) : ViewModel() {
    /**
     * Holds the default PartnerUiState() until the first merged list is collected.
     */
    private val mutableUiState = MutableStateFlow<PartnerUiState>(PartnerUiState())
    val uiState = mutableUiState.asStateFlow()
    /**
     * The banner flow is taken from the repository once, at construction, and is also exposed
     * publicly.
     */
    val commercialBanners = inspireApolloRepository.getCommercialBanners()
    /**
     * Starts empty, so the first merge can run as soon as the banner flow emits, before
     * updatePartners is ever called.
     */
    private val partners = MutableStateFlow<List<PartnerItem>>(emptyList())

    init {
        loadInspirePartners()
    }

    private fun loadInspirePartners() {
        // The main immediate dispatcher is used, so state updates happen on the main thread.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                // Merge the commercial banner partners with the current partner list on every change of either
                commercialBanners.combine(partners) { data, currentPartners ->
                    val inspirePlusPartners = data.partners.map { partner ->
                            val (type, iconRes) = PartnersHelper.resolvePartnerTypeAndIcon(partner.eventValue)
                            // The type and icon come from the partner's eventValue through
                            // PartnersHelper. The other fields are copied from the banner data.
                            PartnerItem(
                                type = type,
                                title = partner.title,
                                subtitle = partner.description,
                                image = iconRes,
                                imageLink = partner.imageUrl,
                                redirectionUrl = partner.redirectionUrl,
                                eventValue = partner.eventValue
                            )
                       }
                    PartnersMergerUseCase.mergePartners(currentPartners, inspirePlusPartners)
                }.collect { mergedPartners ->
                    mutableUiState.value = PartnerUiState(
                        PartnerUiDataState.Success(mergedPartners)
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that clearing viewModelScope is not reported as an
                // Error state or recorded as a crash.
                throw e
            } catch (e: Exception) {
                // The exception ends collection and nothing restarts it, so the state stays Error
                // for the rest of this ViewModel's life.
                mutableUiState.value = PartnerUiState(PartnerUiDataState.Error)
                FirebaseCrashlytics.getInstance().recordException(e)
            }

        }
    }

    /**
     * Each call sends an event. Unlike the on-screen reports, repeated selections are not filtered
     * out.
     */
    fun trackPartnerSelection(type: String?) {
        partnerEventTracking.trackPartnerEvent(entryPoint, type)
    }

    // The partners the partner page has already reported as shown.
    private val partnersShown = mutableSetOf<String?>()

    /**
     * The partner page shows these partners: each one is reported once, the first time it is shown.
     */
    fun userLandsOnPartnerScreen(partners: List<PartnerItem>) {
        // Set.add returns true only for a value not already in the set, so the filter keeps only
        // first sightings. For example, with {a} already shown, the list [a, b, b] reports just b,
        // once. All null eventValues share a single entry.
        partners.map { it.eventValue }.filter { partnersShown.add(it) }
            .forEach { partnerEventTracking.trackPartnerEvent(entryPoint, it) }
    }

    fun updatePartners(items: List<PartnerItem>) {
        // A new value makes the combine in loadInspirePartners merge again. StateFlow ignores a
        // list equal to the current one, so that case causes no new merge.
        partners.value = items
    }

}
