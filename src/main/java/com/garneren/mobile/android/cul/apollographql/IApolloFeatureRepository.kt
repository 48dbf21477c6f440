/*
 * Declares the contract for reading and changing customer consents, settings and handicap records,
 * and for reading reference, flight, deal, destination and banner content, all as suspend calls
 * except getCommercialBanners, which returns a Flow. Most customer-related operations carry
 * @Throws(TravelApiException::class), which only shapes the JVM signature seen by Java callers.
 * Several return types are nullable so implementations may report no result, though an
 * implementation may narrow them to non-null. The content queries mostly take forceRefresh, market
 * and language, whose effect is left to the implementation.
 */
package com.garneren.mobile.android.cul.apollographql

import com.garneren.android.trinity.type.CustomerConsentRequestInput
import com.garneren.android.trinity.type.HandicapsCategoryInput
import com.garneren.mobile.android.apolloclient.model.alldestinations.DestinationOverviewData
import com.garneren.mobile.android.apolloclient.model.bestdeals.AllBestDealsData
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.apolloclient.model.customersettings.CustomerConsentsData
import com.garneren.mobile.android.apolloclient.model.customersettings.CustomerSettingsData
import com.garneren.mobile.android.apolloclient.model.customersettings.DeleteHandicapData
import com.garneren.mobile.android.apolloclient.model.customersettings.SaveSSRResponse
import com.garneren.mobile.android.apolloclient.model.customersettings.SavedHandicapsData
import com.garneren.mobile.android.apolloclient.model.customersettings.UpdateConsentsData
import com.garneren.mobile.android.apolloclient.model.dealdetail.DealDetailData
import com.garneren.mobile.android.apolloclient.model.destinationDetail.DestinationDetailData
import com.garneren.mobile.android.apolloclient.model.flightcontent.FlightContentData
import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerQueryData
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataQueryData
import com.garneren.mobile.android.travelapi.common.TravelApiException
import kotlinx.coroutines.flow.Flow

/**
 * It defines APIs of features from Apollo
 *
 */
interface IApolloFeatureRepository {

    @Throws(TravelApiException::class)
    suspend fun getCustomerConsents(customerId: String): CustomerConsentsData

    @Throws(TravelApiException::class)
    suspend fun updateCustomerConsents(customerId: String, consents: List<CustomerConsentRequestInput>): UpdateConsentsData

    /**
     * The default forceRefresh = false applies to every implementation, because overrides inherit
     * defaults and may not declare their own; destinationCode is then the only argument a caller
     * must pass by name.
     */
    suspend fun performDestinationDetailsQuery(forceRefresh: Boolean = false, destinationCode: String): DestinationDetailData?

    @Throws(TravelApiException::class)
    suspend fun queryCustomerSettings(customerId: String, market: String, language: String?, categoryCodes: List<String>): CustomerSettingsData

    @Throws(TravelApiException::class)
    suspend fun deleteHandicap(customerId: String, categoryCode: String): DeleteHandicapData?

    suspend fun getReferenceData(): ReferenceDataQueryData

    @Throws(TravelApiException::class)
    suspend fun getCustomerSettings(customerId: String): CustomerSettingsData

    /**
     * Has no return value; implementations decide what forceRefresh changes, and callers learn of
     * failure only by exception.
     */
    suspend fun refreshData(forceRefresh: Boolean)

    suspend fun getFlightContent(airlineCode: String, flightNumber: String, departureDate: String): FlightContentData

    suspend fun getDealDetail(forceRefresh: Boolean, market: String, language: String, dealId: String): DealDetailData?

    suspend fun getSavedHandicapsDetails(customerId: String, categoryCode: String, language: String): SavedHandicapsData?

    suspend fun getBestDeals(forceRefresh: Boolean, market: String, language: String, country: String): List<BestDeal>

    /**
     * The nullable return leaves room for an implementation to report no response;
     * ApolloFeatureRepository narrows it to non-null.
     */
    @Throws(TravelApiException::class)
    suspend fun saveHandicaps(customerId: String, handicaps: List<HandicapsCategoryInput>): SaveSSRResponse?

    @Throws(TravelApiException::class)
    suspend fun getSavedHandicaps(customerId: String): SavedHandicapsData?

    suspend fun getInspireDestinations(forceRefresh: Boolean, market: String, language: String, destinationCategory: String?): List<InspireDestination>

    /**
     * A plain function, not suspend, since it returns a stream rather than a single result;
     * callers collect it to receive banner data.
     */
    fun getCommercialBanners(): Flow<CommercialBannerQueryData>

    suspend fun getAllBestDeals(forceRefresh: Boolean, market: String, language: String, country: String): AllBestDealsData

    /**
     * Nullable here, unlike getAllBestDeals above it, so callers going through this interface must
     * handle a missing overview.
     */
    suspend fun getDestinationOverview(forceRefresh: Boolean, market: String, language: String): DestinationOverviewData?
}
