/*
 * Fetches deal, destination, flight-content, banner and reference data through one Apollo client
 * and maps each GraphQL result into app model types. Every fetch follows the same path: it builds
 * a request context from the config and authorization providers, picks NetworkFirst or CacheFirst
 * from the caller's refresh flag and a per-query timestamp kept by the caching helper, then runs
 * the query. After a NetworkFirst fetch that returns data, it stamps that query's timestamp. All
 * fetches except the banner one record failures to Crashlytics and rethrow them. The banner fetch
 * returns nothing and pushes its result into a StateFlow that callers observe instead.
 */
package com.garneren.mobile.android.apolloclient.internal.service

import android.content.Context
import com.garneren.android.trinity.AllDealsQuery
import com.garneren.android.trinity.CommercialBannerQuery
import com.garneren.android.trinity.DealsDetailsQuery
import com.garneren.android.trinity.DestinationDetailsQuery
import com.garneren.android.trinity.DestinationOverviewQuery
import com.garneren.android.trinity.FlightContentQuery
import com.garneren.android.trinity.HomepageDestinationsQuery
import com.garneren.android.trinity.HomepageTopDealsQuery
import com.garneren.android.trinity.ReferenceDataQuery
import com.garneren.android.trinity.type.InputOrigin
import com.garneren.mobile.android.apolloclient.internal.factory.mapDestinationDetails
import com.garneren.mobile.android.apolloclient.internal.factory.mapDestinationOverview
import com.garneren.mobile.android.apolloclient.internal.factory.mapFlightContent
import com.garneren.mobile.android.apolloclient.internal.factory.toAllBestDealsData
import com.garneren.mobile.android.apolloclient.internal.factory.toCommercialBannerQueryData
import com.garneren.mobile.android.apolloclient.internal.factory.toDealDetailData
import com.garneren.mobile.android.apolloclient.internal.factory.toBestDeals
import com.garneren.mobile.android.apolloclient.internal.factory.toInspireDestinations
import com.garneren.mobile.android.apolloclient.internal.factory.toReferenceDataQueryData
import com.garneren.mobile.android.apolloclient.model.alldestinations.DestinationOverviewData
import com.garneren.mobile.android.apolloclient.model.bestdeals.AllBestDealsData
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.apolloclient.model.dealdetail.DealDetailData
import com.garneren.mobile.android.apolloclient.model.destinationDetail.DestinationDetailData
import com.garneren.mobile.android.apolloclient.model.flightcontent.FlightContentData
import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerQueryData
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataQueryData
import com.garneren.mobile.android.apolloclient.util.ApolloCacheQuery
import com.garneren.mobile.android.apolloclient.util.ApolloCachingHelper
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.cache.normalized.FetchPolicy.CacheFirst
import com.apollographql.apollo.cache.normalized.FetchPolicy.NetworkFirst
import com.apollographql.apollo.cache.normalized.fetchPolicy
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Apollo client implementation dedicated to inspiration/deals/destinations information sector.
 * @constructor
 * @param applicationContext Application context used to build the Apollo client.
 * @param authorizationProvider Authorization provider used by the Travel API interceptor of the Apollo client calls.
 * @param preferenceRepository Preference repository required to store & load cache timestamps
 * @param configProviderAccessor Api configuration provider.
 * @param isDebug Debug flag passed to [ApolloMobileApiClient].
 *
 * This class saves and loads the last updated time for each Apollo cache query
 * using [preferenceRepository].
 */
class ApolloInspirationClient internal constructor(
    applicationContext: Context,
    preferenceRepository: IPreferenceRepository,
    configProviderAccessor: ITravelApiConfigProvider,
    private val authorizationProvider: ITravelApiAuthorizationProvider,
    isDebug: Boolean,
) : ApolloMobileApiClient(
    applicationContext = applicationContext,
    configProviderAccessor = configProviderAccessor,
    useResourceUrl = isDebug,
) {

    /**
     * Keeps the constructor's config provider as a property so every fetch method can build its
     * request context from it.
     */
    private val configProvider: ITravelApiConfigProvider = configProviderAccessor

    /**
     * Shared by all fetch methods; each method reads and writes only the timestamp of its own
     * ApolloCacheQuery key, so the queries expire independently of each other.
     */
    private val cachingHelper = ApolloCachingHelper(preferenceRepository)

    /**
     * Starts with a default CommercialBannerQueryData, so collectors get a value before the first
     * successful banner fetch; only fetchCommercialBanner writes to it.
     */
    private val mutableCommercialBanner: MutableStateFlow<CommercialBannerQueryData> =
        MutableStateFlow(CommercialBannerQueryData())
    /**
     * Read-only view of the banner state, so code outside this class can collect it but cannot
     * emit into it.
     */
    val commercialBanner: StateFlow<CommercialBannerQueryData> =
        mutableCommercialBanner.asStateFlow()

    /**
     * Helper method to determine which fetch policy to use based on cache status and refresh requirements
     */
    private fun resolveFetchPolicy(
        refresh: Boolean,
        cacheQuery: ApolloCacheQuery,
    ) = if (refresh || cachingHelper.isCacheExpired(cacheQuery)) {
        // Taken when the caller forces a refresh or the stored timestamp counts as expired; Apollo
        // tries the network first and falls back to its normalized cache.
        NetworkFirst
    } else {
        // Taken only when refresh is false and the cache is still fresh; Apollo answers from the
        // normalized cache and goes to the network only on a cache miss.
        CacheFirst
    }

    /**
     * Built once for this instance and shared by every fetch below. Each request passes through a
     * TravelApiInterceptor that wraps the authorization provider.
     */
    private val apolloClient = createApolloClientBuilder(
        applicationContext = applicationContext,
        client = createOkHttpClientBuilder(
            interceptors = listOf(TravelApiInterceptor(authorizationProvider)),
        ).build(),
    ).build()

    /**
     * Returns the homepage top deals for an origin and cabin; the mapper receives the response
     * data even when it is null.
     */
    @Throws
    suspend fun fetchHomePageTopDeals(
        forceRefresh: Boolean,
        inputType: String,
        inputCode: String,
        commercialCabin: String,
    ): List<BestDeal> {
        // Rebuilt on every call, so it reflects the providers' current state. It is created before
        // the try, so an exception here propagates without being recorded to Crashlytics.
        val apolloContext =
            ApolloMobileAppContext(configProvider, authorizationProvider).buildAppContext()
        // InputOrigin takes the code first and the type second, which is the reverse of this
        // method's parameter order.
        val inputOrigin = InputOrigin(inputCode, inputType)
        return try {
            // Same rule as resolveFetchPolicy, written inline. Trace: forceRefresh=false with an
            // expired cache gives NetworkFirst, while forceRefresh=false with a fresh cache gives
            // CacheFirst.
            val fetchPolicy = if (forceRefresh || cachingHelper.isCacheExpired(
                    ApolloCacheQuery.HOMEPAGE_TOP_DEALS_QUERY,
                )
            ) {
                NetworkFirst
            } else {
                CacheFirst
            }

            apolloClient
                .query(
                    HomepageTopDealsQuery(
                        context = apolloContext,
                        origin = inputOrigin,
                        commercialCabin = commercialCabin,
                    ),
                ).fetchPolicy(fetchPolicy)
                .execute()
                .also {
                    // The timestamp moves only after a network-first fetch that returned data.
                    // CacheFirst reads never extend it, so freshness is measured from the last
                    // network fetch, and a response without data leaves the query expired so the
                    // next call tries the network again.
                    if (fetchPolicy == NetworkFirst && it.data != null) {
                        cachingHelper.updateCacheTimestamp(ApolloCacheQuery.HOMEPAGE_TOP_DEALS_QUERY)
                    }
                }.data
                .toBestDeals()
        } catch (ex: Exception) {
            // The exception is recorded and then rethrown, so the caller still sees the failure.
            FirebaseCrashlytics.getInstance().recordException(ex)
            throw ex
        }
    }

    /**
     * Works like fetchHomePageTopDeals, except that the cabin is optional.
     */
    @Throws
    suspend fun fetchHomePageDestinations(
        forceRefresh: Boolean,
        inputType: String,
        inputCode: String,
        commercialCabin: String?,
    ): List<InspireDestination> {
        val apolloContext =
            ApolloMobileAppContext(configProvider, authorizationProvider).buildAppContext()
        val inputOrigin = InputOrigin(inputCode, inputType)
        return try {
            val fetchPolicy = if (forceRefresh || cachingHelper.isCacheExpired(
                    ApolloCacheQuery.HOMEPAGE_DESTINATIONS_QUERY,
                )
            ) {
                NetworkFirst
            } else {
                CacheFirst
            }

            apolloClient.query(
                HomepageDestinationsQuery(
                    context = apolloContext,
                    origin = inputOrigin,
                    gin = Optional.presentIfNotNull(commercialCabin),
                ),
            ).fetchPolicy(fetchPolicy)
                .execute()
                .also {
                    if (fetchPolicy == NetworkFirst && it.data != null) {
                        cachingHelper.updateCacheTimestamp(ApolloCacheQuery.HOMEPAGE_DESTINATIONS_QUERY)
                    }
                }.data
                .toInspireDestinations()
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            throw ex
        }
    }

    /**
     * forceRefresh defaults to false, so a call that omits it uses the network only once
     * FLIGHT_CONTENT_QUERY has expired.
     */
    @Throws
    suspend fun fetchFlightContent(
        forceRefresh: Boolean = false,
        airlineCode: String,
        flightNumber: String,
        departureDate: String,
    ): FlightContentData {
        val apolloContext =
            ApolloMobileAppContext(configProvider, authorizationProvider).buildAppContext()
        return try {
            val fetchPolicy = resolveFetchPolicy(forceRefresh, ApolloCacheQuery.FLIGHT_CONTENT_QUERY)
            val response = apolloClient
                .query(
                    FlightContentQuery(
                        context = apolloContext,
                        airlineCode = airlineCode,
                        flightNumber = flightNumber,
                        departureDate = departureDate,
                    ),
                ).fetchPolicy(fetchPolicy)
                .execute()
            // The same timestamp rule as the homepage queries, applied to the held response
            // instead of inside also.
            if (fetchPolicy == NetworkFirst && response.data != null) {
                cachingHelper.updateCacheTimestamp(ApolloCacheQuery.FLIGHT_CONTENT_QUERY)
            }
            // mapFlightContent is handed the data as is, including null, and decides what to
            // return for it.
            response
                .data
                .let { mapFlightContent(it) }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            throw ex
        }
    }

    /**
     * Returns nothing and publishes its result through commercialBanner, so callers observe the
     * flow rather than read a return value.
     */
    @Throws
    suspend fun fetchCommercialBanner(forceRefresh: Boolean) {
        val apolloContext =
            ApolloMobileAppContext(configProvider, authorizationProvider).buildAppContext()
        // Resolved before the try, so an exception from the expiry check is not caught or recorded
        // by this method.
        val fetchPolicy = resolveFetchPolicy(forceRefresh, ApolloCacheQuery.BANNER_QUERY)
        try {
            val response = apolloClient
                .query(
                    CommercialBannerQuery(
                        context = apolloContext,
                    ),
                ).fetchPolicy(fetchPolicy)
                .execute()
            if (fetchPolicy == NetworkFirst && response.data != null) {
                cachingHelper.updateCacheTimestamp(ApolloCacheQuery.BANNER_QUERY)
            }
            // Emitting into a StateFlow replaces its current value; if the mapped banner equals
            // the value already held, collectors are not notified again.
            response
                .data
                .toCommercialBannerQueryData()
                .let { mutableCommercialBanner.emit(it) }
        } catch (ex: Exception) {
            // Unlike the other fetches, the exception is not rethrown, so on failure
            // commercialBanner keeps its previous value, which starts as the default.
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    @Throws
    suspend fun fetchReferenceData(): ReferenceDataQueryData {
        val apolloContext =
            ApolloMobileAppContext(configProvider, authorizationProvider).buildAppContext()
        return try {
            // Refresh is fixed to false, so reference data comes from the network only after
            // REFERENCE_DATA_QUERY's timestamp has expired.
            val fetchPolicy = resolveFetchPolicy(false, ApolloCacheQuery.REFERENCE_DATA_QUERY)
            val response = apolloClient
                .query(
                    ReferenceDataQuery(
                        context = apolloContext,
                    ),
                ).fetchPolicy(fetchPolicy)
                .execute()
            if (fetchPolicy == NetworkFirst && response.data != null) {
                cachingHelper.updateCacheTimestamp(ApolloCacheQuery.REFERENCE_DATA_QUERY)
            }
            response
                .data
                .toReferenceDataQueryData()
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            throw ex
        }
    }

    /**
     * Returns every deal for an origin and cabin, with the same policy selection and timestamp
     * handling as the homepage queries.
     */
    @Throws
    suspend fun fetchAllDeals(
        forceRefresh: Boolean,
        inputType: String,
        inputCode: String,
        commercialCabin: String,
    ): AllBestDealsData {
        val apolloContext =
            ApolloMobileAppContext(configProvider, authorizationProvider).buildAppContext()
        val inputOrigin = InputOrigin(inputCode, inputType)
        return try {
            // Trace: forceRefresh=true returns NetworkFirst without checking the expiry of
            // ALL_DEALS_QUERY.
            val fetchPolicy = if (forceRefresh || cachingHelper.isCacheExpired(
                    ApolloCacheQuery.ALL_DEALS_QUERY,
                )
            ) {
                NetworkFirst
            } else {
                CacheFirst
            }

            apolloClient
                .query(
                    AllDealsQuery(
                        context = apolloContext,
                        origin = inputOrigin,
                        commercialCabin = commercialCabin,
                    ),
                ).fetchPolicy(fetchPolicy)
                .execute()
                .also {
                    if (fetchPolicy == NetworkFirst && it.data != null) {
                        cachingHelper.updateCacheTimestamp(ApolloCacheQuery.ALL_DEALS_QUERY)
                    }
                }.data
                .toAllBestDealsData()
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            throw ex
        }
    }

    /**
     * Returns null rather than throwing when the response carries no data, because the mapper is
     * reached through a safe call.
     */
    @Throws
    suspend fun fetchDealDetails(
        forceRefresh: Boolean,
        inputType: String,
        inputCode: String,
        dealIdentifier: String,
    ): DealDetailData? {
        val apolloContext =
            ApolloMobileAppContext(configProvider, authorizationProvider).buildAppContext()
        val inputOrigin = InputOrigin(inputCode, inputType)
        return try {
            val fetchPolicy = if (forceRefresh || cachingHelper.isCacheExpired(
                    ApolloCacheQuery.DEALS_DETAILS_QUERY,
                )
            ) {
                NetworkFirst
            } else {
                CacheFirst
            }

            // The deal identifier is sent as dealID; unlike the other deal queries, no commercial
            // cabin is passed here.
            apolloClient
                .query(
                    DealsDetailsQuery(
                        context = apolloContext,
                        origin = inputOrigin,
                        dealID = dealIdentifier,
                    ),
                ).fetchPolicy(fetchPolicy)
                .execute()
                .also {
                    if (fetchPolicy == NetworkFirst && it.data != null) {
                        cachingHelper.updateCacheTimestamp(ApolloCacheQuery.DEALS_DETAILS_QUERY)
                    }
                }.data
                ?.toDealDetailData()
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            throw ex
        }
    }

    /**
     * The origin code is used twice, once inside the query's InputOrigin and again as a separate
     * argument to the overview mapper.
     */
    @Throws
    suspend fun fetchAllDestinations(
        forceRefresh: Boolean,
        inputType: String,
        inputCode: String,
    ): DestinationOverviewData {
        val apolloContext =
            ApolloMobileAppContext(configProvider, authorizationProvider).buildAppContext()
        val inputOrigin = InputOrigin(inputCode, inputType)
        return try {
            val fetchPolicy = resolveFetchPolicy(forceRefresh, ApolloCacheQuery.ALL_DESTINATIONS_QUERY)

            // A successful network-first result stamps ALL_DESTINATIONS_QUERY. The data, possibly
            // null, then goes to mapDestinationOverview together with inputCode.
            apolloClient
                .query(
                    DestinationOverviewQuery(
                        context = apolloContext,
                        origin = inputOrigin,
                    ),
                ).fetchPolicy(fetchPolicy)
                .execute()
                .also {
                    if (fetchPolicy == NetworkFirst && it.data != null) {
                        cachingHelper.updateCacheTimestamp(ApolloCacheQuery.ALL_DESTINATIONS_QUERY)
                    }
                }.data
                .let { mapDestinationOverview(it, inputCode) }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            throw ex
        }
    }

    /**
     * Looks up one destination by city code; this query takes no origin type.
     */
    @Throws
    suspend fun fetchDestinationDetails(
        forceRefresh: Boolean,
        inputCode: String,
    ): DestinationDetailData {
        val apolloContext =
            ApolloMobileAppContext(configProvider, authorizationProvider).buildAppContext()
        return try {
            // Expiry is tracked under DESTINATION_DETAIL_QUERY for all city codes, so fetching one
            // city's details also counts as fresh for another city.
            val fetchPolicy =
                resolveFetchPolicy(forceRefresh, ApolloCacheQuery.DESTINATION_DETAIL_QUERY)

            // inputCode is passed as the query's cityCode, and the response data, possibly null,
            // goes to mapDestinationDetails.
            apolloClient
                .query(
                    DestinationDetailsQuery(context = apolloContext, cityCode = inputCode),
                ).fetchPolicy(fetchPolicy)
                .execute()
                .also {
                    if (fetchPolicy == NetworkFirst && it.data != null) {
                        cachingHelper.updateCacheTimestamp(ApolloCacheQuery.DESTINATION_DETAIL_QUERY)
                    }
                }.data
                .let { mapDestinationDetails(it) }
        } catch (ex: Exception) {
            // Recorded and then rethrown, matching every fetch in this class except the banner
            // one.
            FirebaseCrashlytics.getInstance().recordException(ex)
            throw ex
        }
    }
}
