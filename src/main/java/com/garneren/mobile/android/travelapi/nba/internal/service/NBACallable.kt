/*
 * Runs the three NBA network calls through NBAClient.service and turns each Retrofit response into
 * a domain result or an exception. A call succeeds only when the HTTP status is successful and the
 * body is non-null; otherwise an exception is built, reported to the Dynatrace repository under
 * the tag "NBA_API", and thrown. Next-best-action fetches choose between NBAApiException and
 * TravelApiException by peeking at the error body text.
 */
package com.garneren.mobile.android.travelapi.nba.internal.service

import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.nba.internal.factory.toInformationMessages
import com.garneren.mobile.android.travelapi.nba.internal.factory.toNextBestActions
import com.garneren.mobile.android.travelapi.nba.internal.model.NBAActionBoughtDto
import com.garneren.mobile.android.travelapi.nba.internal.model.NBAFeedbackEntryDto
import com.garneren.mobile.android.travelapi.nba.internal.model.NBAFeedbackPriceDto
import com.garneren.mobile.android.travelapi.nba.model.NBAActionBought
import com.garneren.mobile.android.travelapi.nba.model.NBAInformationMessages
import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import retrofit2.Response

internal object NBACallable {
    suspend fun callNbaNetwork(
        client: NBAClient,
        basePath: String,
        repository: IDynatraceRepository,
    ): List<NextBestAction> {
        val response = client.service.getNextBestActions(basePath)
        val result = response.body()

        // A successful status with an empty body also falls to the error branch, so a 204 surfaces
        // as a TravelApiException carrying 204.
        return if (response.isSuccessful && result != null) {
            result.toNextBestActions()
        } else {
            // peek reads the body without consuming it, so describeResponse can still read the
            // full text with string() when an NBAApiException is built.
            val errorBody = response.errorBody()?.source()?.peek()?.readUtf8()
            // Errors coded by the NBA API itself are reported as NBAApiException
            if(errorBody?.startsWith("NBA_") ?: false) {
                throw buildNbaApiException(response, repository)
            }

            // Reached when the error body is null or lacks the "NBA_" prefix.
            throw buildTravelApiException(response, repository)
        }
    }

    suspend fun getInformationMessages(
        client: NBAClient,
        url: String,
        repository: IDynatraceRepository,
    ): NBAInformationMessages {
        val response = client.service.getInformationMessages("$url/information-messages")
        val result = response.body()

        return if (response.isSuccessful && result != null) {
            result.toInformationMessages()
        } else {
            throw buildTravelApiException(response, repository)
        }
    }

    suspend fun sendNbaFeedback(
        client: NBAClient,
        url: String,
        pnr: String,
        accessId: String,
        endPoint: String,
        feedbackType: List<String>,
        nbaToBuyList: List<NBAActionBought>,
        repository: IDynatraceRepository,
    ) {
        // Each bought action becomes an NBAActionBoughtDto; a null code is sent as an empty string
        // and each price keeps only its amount and currency code.
        val response = client.service.sendFeedback(
            pnr,
            url,
            NBAFeedbackEntryDto(
                endPoint,
                accessId,
                feedbackType,
                nbaToBuyList.map { nbaDto ->
                    NBAActionBoughtDto(
                        nbaDto.code ?: "",
                        nbaDto.prices.map { priceDto ->
                            NBAFeedbackPriceDto(priceDto.amount, priceDto.currencyCode)
                        },
                    )
                },
            ),
        )
        val result = response.body()

        if (response.isSuccessful && result != null) {
            // Only a body whose status equals "CREATED", in any letter case, counts as accepted;
            // any other status throws with the server's description as the message and
            // httpErrorCode left at 0.
            if (!result.status.equals("CREATED", true)) {
                val exception = NBAApiException(message = result.description)
                repository.reportException(
                    "NBA_API",
                    exception,
                )
                throw exception
            }
        } else {
            throw buildTravelApiException(response, repository)
        }
    }

    /**
     * Wraps the HTTP status code in a TravelApiException and reports it before returning, so
     * callers only need to throw the result.
     */
    private fun buildTravelApiException(
        response: Response<*>,
        repository: IDynatraceRepository,
    ): Exception {
        val exception = TravelApiException(0, response.code())
        repository.reportException(
            "NBA_API",
            exception,
        )

        return exception
    }

    private fun buildNbaApiException(
        response: Response<*>,
        repository: IDynatraceRepository,
    ): Exception {
        val exception = NBAApiException(response.code(), describeResponse(response))
        repository.reportException(
            "NBA_API",
            exception,
        )

        return exception
    }

    /**
     * Combines the Retrofit response's string form with the error body text; string() consumes the
     * body, so this must run after any peek, never before.
     */
    private fun describeResponse(response: Response<*>): String {
        val errorBody = response.errorBody()?.string()
        return "$response | errorBody=${errorBody ?: ""}"
    }
}
