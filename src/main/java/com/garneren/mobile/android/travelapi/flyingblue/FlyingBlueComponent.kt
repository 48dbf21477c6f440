/*
 * Serves Flying Blue card images, benefits, dashboard and transactions per customer number from a
 * Room cache, refreshing them from the network when asked or when the cached copy has aged out.
 * The read methods share one pattern: read the DAO, decide from the refresh flag or isStale
 * whether to fetch, save the fetched result, then read it back so the caller receives the stored
 * form. Network helpers turn failed responses into TravelApiException, which is logged through the
 * optional logger and, via logAndCreateApiException, reported to Dynatrace. Parsed JSON bodies
 * pass through the string-replacement helpers before they are stored. Wallet and retro-claim
 * requests go straight to the network with no caching.
 */
package com.garneren.mobile.android.travelapi.flyingblue

import android.content.Context
import android.database.sqlite.SQLiteException
import androidx.room.Room
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.flyingblue.entity.Benefits
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard
import com.garneren.mobile.android.travelapi.flyingblue.entity.FlyingBlueCardAddToWalletResponse
import com.garneren.mobile.android.travelapi.flyingblue.entity.RetroClaim
import com.garneren.mobile.android.travelapi.flyingblue.entity.RetroClaimException
import com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransactions
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.FlyingBlueDatabase
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration10To11
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration13To14
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration14To15
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration15To16
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration16To17
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration17To18
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration18To19
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration19To20
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration20To21
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration21To22
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration22To23
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration23To24
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration24To25
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration6To7
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration7To8
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration8To9
import com.garneren.mobile.android.travelapi.flyingblue.internal.db.getMigration9To10
import com.garneren.mobile.android.travelapi.flyingblue.internal.factory.createBenefits
import com.garneren.mobile.android.travelapi.flyingblue.internal.factory.toDashboard
import com.garneren.mobile.android.travelapi.flyingblue.internal.factory.toFbCard
import com.garneren.mobile.android.travelapi.flyingblue.internal.factory.toUserTransactions
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.BenefitsResponseDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.CardDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.DashboardDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.FlyingBlueCardAddToWalletRequestDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.RetroClaimPnrDataDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.RetroClaimRequestDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.RetroClaimResultDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.RetroClaimTicketDataDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.TransactionListResponseDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.service.FlyingBlueClient
import com.garneren.mobile.android.travelapi.flyingblue.internal.utils.IFlyingBlueLogger
import com.garneren.mobile.android.travelapi.flyingblue.internal.utils.replaceBenefitsStrings
import com.garneren.mobile.android.travelapi.flyingblue.internal.utils.replaceDashboardStrings
import com.garneren.mobile.android.travelapi.flyingblue.internal.utils.replaceTransactionListStrings
import com.garneren.mobile.android.travelapi.flyingblue.internal.utils.toTicketDetails
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Response

/**
 * Component in charge of fetching Flying Blue related data
 */
internal class FlyingBlueComponent(
    applicationContext: Context,
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    private val logger: IFlyingBlueLogger?,
    private val dynatraceRepository: IDynatraceRepository,
    private val brand: String
) {
    /**
     * Built once per component; every cache read and write in this class goes through its
     * flyingBlueDao().
     */
    private val database = buildDatabase(applicationContext)
    /**
     * One client is reused by every network call, holding the config and authorization providers
     * handed in at construction.
     */
    private val client = FlyingBlueClient(travelApiConfigProvider, authorizationProvider)
    private val refreshInProgress = AtomicBoolean()

    /**
     * Utility function to create the room database instance
     * @param applicationContext the context to use
     */
    private fun buildDatabase(applicationContext: Context): FlyingBlueDatabase {
        // The listed steps run in sequence from the stored schema version, jumping from 10→11
        // straight to 13→14. Whenever Room finds no chain of these steps from the stored version
        // to the current one, fallbackToDestructiveMigration drops and recreates the tables, so
        // cached Flying Blue data is lost and refetched instead of the app failing.
        return Room.databaseBuilder(applicationContext, FlyingBlueDatabase::class.java, "database-flying-blue-3")
            .addMigrations(getMigration6To7(), getMigration7To8(), getMigration8To9(), getMigration9To10(), getMigration10To11(), getMigration13To14(), getMigration14To15(), getMigration15To16(), getMigration16To17(), getMigration17To18(), getMigration18To19(), getMigration19To20(), getMigration20To21(), getMigration21To22(), getMigration22To23(), getMigration23To24(), getMigration24To25())
            .fallbackToDestructiveMigration().build()
    }

    /**
     * A non-null refresh flag decides alone: true always fetches, and false never fetches and
     * returns whatever is cached, even null. With null, a missing card or one whose validityDate
     * is older than FLYING_BLUE_CARD_VALIDITY triggers a fetch, and the result is inserted and
     * then re-read. A network failure throws before the insert, so the old cached card stays in
     * place.
     */
    suspend fun getFlyingBlueCard(cin: String, refresh: Boolean?): FBCard? {
        val card = database.flyingBlueDao().getCard(cin)
        val shouldFetch = refresh ?: card?.let { isStale(it.validityDate, FLYING_BLUE_CARD_VALIDITY) } ?: true
        if (!shouldFetch) return card
        database.flyingBlueDao().insertCard(toFbCard(cin, fetchCardImagesFromNetwork(cin)))
        return database.flyingBlueDao().getCard(cin)
    }

    suspend fun getBenefits(cin: String, refresh: Boolean?): Benefits? {
        val benefits = database.flyingBlueDao().getBenefits(cin)
        // Benefits are refetched once their startValidityDate is more than BENEFITS_VALIDITY (15
        // minutes) in the past.
        val shouldFetch = refresh ?: benefits?.let { isStale(it.startValidityDate, BENEFITS_VALIDITY) } ?: true
        if (!shouldFetch) return benefits
        database.flyingBlueDao().saveBenefits(createBenefits(cin, fetchBenefitsFromNetwork(cin)))
        return database.flyingBlueDao().getBenefits(cin)
    }

    suspend fun getDashboard(cin: String, refresh: Boolean? = null): Dashboard? {
        val dashboard = getDashboardFromCache(cin)
        // The cached value comes through getDashboardFromCache, which unwraps the stored entry to
        // its dashboard before the DASHBOARD_VALIDITY check.
        val shouldFetch = refresh ?: dashboard?.let { isStale(it.milesBalance, DASHBOARD_VALIDITY) } ?: true
        if (!shouldFetch) return dashboard
        // fetchDashboardFromNetwork throws before saveDashboard runs, so a failed fetch leaves the
        // previous cached dashboard untouched.
        database.flyingBlueDao().saveDashboard(fetchDashboardFromNetwork(cin).toDashboard())
        return getDashboardFromCache(cin)
    }

    suspend fun removeDashboard(cin: String) {
        // Only SQLiteException is caught, so a failed delete is logged instead of thrown; other
        // exceptions still reach the caller.
        try {
            database.flyingBlueDao().deleteDashboard(cin)
        } catch (e: SQLiteException) {
            FirebaseCrashlytics.getInstance().apply {
                // The customer number is masked to its last four characters, so 1234567890 gives
                // ******7890; a number shorter than four characters is shown whole.
                log("Failed to delete Dashboard ******${cin.takeLast(4)}")
                recordException(e)
            }
        }
    }

    /**
     * Staleness uses the stored timestamp with DEFAULT_VALIDITY. On a fetch, originSync becomes
     * fetchTransactionsPage's pageSize, sent with the fixed 1, and the result is handed to
     * clearAndSaveUserTransactions.
     */
    suspend fun refreshTransactions(cin: String, originSync: Int, refresh: Boolean?): UserTransactions? {
        val transactions = database.flyingBlueDao().getUserTransactions(cin)
        val shouldFetch = refresh ?: transactions?.let { isStale(it.timestamp, DEFAULT_VALIDITY) } ?: true
        if (!shouldFetch) return transactions
        database.flyingBlueDao().clearAndSaveUserTransactions(cin, toUserTransactions(cin, fetchTransactionsPage(cin, originSync)))
        return database.flyingBlueDao().getUserTransactions(cin)
    }

    /**
     * No cache check applies, so every call fetches. originSync is the only identifier passed to
     * the transactions endpoint besides brand, and the page goes to addUserTransactions before the
     * full stored list is re-read.
     */
    suspend fun moreTransactions(cin: String, originSync: String): UserTransactions? {
        database.flyingBlueDao().addUserTransactions(cin, toUserTransactions(cin, fetchTransactionsFromNetwork(originSync)))
        return database.flyingBlueDao().getUserTransactions(cin)
    }

    @Throws(TravelApiException::class)
    suspend fun addFlyingBlueCardToWallet(
        cin: String,
        recordLocator: String
    ): FlyingBlueCardAddToWalletResponse {
        // cin is sent as the url argument and recordLocator as the request's customerNumber.
        val response = client.service.addFlyingBlueCardToWallet(
            url = cin,
            request = FlyingBlueCardAddToWalletRequestDto(
                customerNumber = recordLocator
            )
        )
        // An unsuccessful status is reported to Dynatrace and logged, while a successful response
        // with no body is only logged through createApiException.
        if (response.isSuccessful.not()) throw logAndCreateApiException(response)
        val responseDto = response.body() ?: throw createApiException(response)
        return FlyingBlueCardAddToWalletResponse(responseDto.returnCode, responseDto.downloadURL)
    }

    /**
     * Performs a retro-claim request for the provided booking code (PNR) or e-ticket number.
     * @param cin the customer identification number (Flying Blue card number).
     * @param pnr the booking code
     * @param ticket the e-ticket number
     * @return the resulting balances with the succeeded and failed tickets
     */
    suspend fun requestRetroClaim(
        cin: String,
        pnr: String? = null,
        ticketNumber: String? = null,
    ): RetroClaim {
        // pnrData and ticketData are each set only when their argument is non-null, so with both
        // null the request carries neither. sourceOfficeId and language are fixed values.
        val dto = RetroClaimRequestDto(
            sourceOfficeId = "MOB",
            language = "APP",
            pnrData = pnr?.let { RetroClaimPnrDataDto(locator = it) },
            ticketData = ticketNumber?.let { RetroClaimTicketDataDto(ticketNumber = it) },
        )
        // Absent successes or errors lists become empty lists, so the returned RetroClaim never
        // holds null ticket lists.
        val result = postRetroClaim(cin = cin, dto = dto)
        return RetroClaim(
            result.milesBalance,
            result.xpBalance,
            result.successes?.toTicketDetails() ?: emptyList(),
            result.errors?.toTicketDetails() ?: emptyList()
        )
    }

    private suspend fun postRetroClaim(
        cin: String,
        dto: RetroClaimRequestDto,
    ): RetroClaimResultDto {
        val response = client.service.retroClaim(cin = cin, request = dto)
        val body = response.body()
        // The body is returned only when it is non-null and the status is successful. A successful
        // response with no body falls through to the error path, where errorBody is null and a
        // TravelApiException results.
        if (body != null && response.isSuccessful) return body

        // peek() reads the error body without consuming it, so createApiException can still read
        // it for its message afterwards.
        val errorString = response.errorBody()?.source()?.peek()?.readUtf8()
        val resultDto = errorString?.let {
            try {
                Gson().fromJson(
                    it,
                    RetroClaimResultDto::class.java
                )
            } catch (e: JsonParseException) {
                // An unparseable error body is treated like an absent one and leads to the
                // TravelApiException branch.
                null
            }
        }
        // When the parsed error body lists errors, the first error's description (empty if null)
        // becomes the RetroClaimException message. Either exception is reported to Dynatrace under
        // FLYING_BLUE_API and then thrown.
        val exception = if (resultDto?.errors.isNotEmptyCollection()) {
            RetroClaimException(message = resultDto.errors?.firstOrNull()?.description.orEmpty())
        } else {
            createApiException(response)
        }
        dynatraceRepository.reportException(e = exception, errorName = "FLYING_BLUE_API")
        throw exception
    }

    private suspend fun fetchTransactionsFromNetwork(cin: String): TransactionListResponseDto {
        val responseString = client.service.transactions(cin, brand)
        return parseTransactionsResponse(responseString)
    }

    private suspend fun fetchTransactionsPage(cin: String, pageSize: Int): TransactionListResponseDto {
        val responseString = client.service.transactions(cin, 1, pageSize, brand)
        return parseTransactionsResponse(responseString)
    }

    private suspend fun fetchBenefitsFromNetwork(cin: String): BenefitsResponseDto {
        val responseString = client.service.benefits(cin, brand)
        return parseBenefitsResponse(responseString)
    }

    private suspend fun fetchDashboardFromNetwork(cin: String): DashboardDto {
        val response = client.service.dashboard(cin, brand)
        val stringDashboard = response.body()
        // A non-success status and a null body are both treated as failures and reported before
        // any parsing.
        if (response.isSuccessful.not() || stringDashboard == null) {
            throw logAndCreateApiException(response)
        }
        // The raw body is parsed into DashboardDto and then handed, with that raw body, to
        // replaceDashboardStrings, whose result is returned.
        val parsedElement = GsonBuilder()
            .create()
            .fromJson(stringDashboard, DashboardDto::class.java)
        return replaceDashboardStrings(stringDashboard, parsedElement, logger)
    }

    private suspend fun fetchCardImagesFromNetwork(cin: String): CardDto {
        val response = client.service.cardImages(cin, brand)
        if (response.isSuccessful.not()) throw logAndCreateApiException(response)
        return response.body() ?: throw createApiException(response)
    }

    private fun parseTransactionsResponse(response: Response<JsonElement>): TransactionListResponseDto {
        val jsonElement = response.body()
        if (response.isSuccessful.not() || jsonElement == null) throw logAndCreateApiException(response)

        val parsedElement = GsonBuilder()
            .create()
            .fromJson(jsonElement, TransactionListResponseDto::class.java)
        // replaceTransactionListStrings runs only when the parsed list reports
        // hasReplaceableString; otherwise the plain parse is returned unchanged.
        return if (parsedElement.hasReplaceableString()) {
            replaceTransactionListStrings(jsonElement, parsedElement, logger)
        } else {
            parsedElement
        }
    }

    private fun parseBenefitsResponse(response: Response<JsonElement>): BenefitsResponseDto {
        // The status is checked before the body is parsed and handed, with the raw JSON, to
        // replaceBenefitsStrings.
        if (response.isSuccessful.not()) throw logAndCreateApiException(response)
        val stringBenefits = response.body()
        val parsedElement = GsonBuilder()
            .create()
            .fromJson(stringBenefits, BenefitsResponseDto::class.java)
        return replaceBenefitsStrings(stringBenefits, parsedElement, logger)
    }

    private suspend fun getDashboardFromCache(cin: String): Dashboard? {
        return database.flyingBlueDao().getDashboard(cin)?.dashboard
    }

    /**
     * Used where a failed response should also reach Dynatrace; createApiException on its own only
     * logs to the optional logger.
     */
    private fun <T> logAndCreateApiException(response: Response<T>): TravelApiException {
        val error = createApiException(response)
        dynatraceRepository.reportException(e = error, errorName = "FLYING_BLUE_API")
        return error
    }

    private fun <T> createApiException(response: Response<T>): TravelApiException {
        // The first argument is fixed at 0 and errorCode carries the HTTP status, such as 404,
        // while the message holds the response description.
        val error = TravelApiException(
            0,
            errorCode = response.code(),
            message = "${describeErrorResponse(response)}"
        )
        logger?.logException(error)
        return error
    }

    private fun <T> describeErrorResponse(response: Response<T>): String {
        // string() consumes the error body, so it is read once here. With no error body the text
        // is empty, and the result ends in " | errorBody=" with nothing after it.
        val errorBodyString = response.errorBody()?.string().orEmpty()
        return "$response | errorBody=$errorBodyString"
    }

    /**
     * A missing timestamp counts as stale.
     */
    private fun isStale(timestamp: Long?, validity: Long): Boolean {
        // An entry is stale once timestamp plus validity is earlier than now, and exactly at the
        // boundary it is still fresh. With validity 900,000 and timestamp 1,000,000, a now of
        // 1,900,000 is fresh and a now of 1,900,001 is stale.
        return timestamp == null || timestamp + validity < System.currentTimeMillis()
    }

    private companion object {
        /**
         * All windows are in milliseconds: 15 minutes is 900,000 ms, and the card's 24 hours is
         * 86,400,000 ms.
         */
        const val BENEFITS_VALIDITY = 15 * 60 * 1000L
        const val DASHBOARD_VALIDITY = 15 * 60 * 1000L
        const val FLYING_BLUE_CARD_VALIDITY = 24 * 60 * 60 * 1000L
        const val DEFAULT_VALIDITY = 15 * 60 * 1000L
    }
}
