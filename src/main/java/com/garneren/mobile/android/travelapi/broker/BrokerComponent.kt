/*
 * Exposes broker calls that turn booking details into deep links and turn deep-link content back
 * into a request. Each suspend method sends its input through the service of a BrokerClient
 * created once per instance, parses the response with parseBody and maps the DTO to a domain type.
 * Every caught Exception passes through mapHttpException before it is rethrown, so callers see
 * TravelApiException for an HttpException with a response and the original exception otherwise.
 */
package com.garneren.mobile.android.travelapi.broker

import com.garneren.mobile.android.travelapi.broker.entity.BrokerApiException
import com.garneren.mobile.android.travelapi.broker.entity.BrokerDeepLinkRequest
import com.garneren.mobile.android.travelapi.broker.entity.DeepLink
import com.garneren.mobile.android.travelapi.broker.internal.factory.toBrokerBodyDto
import com.garneren.mobile.android.travelapi.broker.internal.factory.toBrokerBookingsTargetUriBodyDto
import com.garneren.mobile.android.travelapi.broker.internal.factory.toBrokerDeepLinkRequest
import com.garneren.mobile.android.travelapi.broker.internal.factory.toDeepLink
import com.garneren.mobile.android.travelapi.broker.internal.model.BrokerBodyDto
import com.garneren.mobile.android.travelapi.broker.internal.model.BrokerResponseDto
import com.garneren.mobile.android.travelapi.broker.internal.service.BrokerClient
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import retrofit2.HttpException
import retrofit2.Response

class BrokerComponent(
    private val travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    private val brokerApiConfigProvider: IBrokerApiConfigProvider,
) {

    private companion object

    private val brokerClient = BrokerClient(
        travelApiConfigProvider,
        authorizationProvider
    )

    /**
     * Converts only an HttpException that carries a response, taking its status code and message
     * and passing 0 as the first argument; BrokerApiException from parseBody and all other errors
     * are returned unchanged.
     */
    private fun mapHttpException(e: Exception) : Exception {
        if (e is HttpException) {
            e.response()?.let { response: Response<*> ->
                return TravelApiException(
                    0,
                    response.code(),
                    message = response.message()
                )
            }
        }
        return e
    }

    // Logging is disabled
    private fun log(message: String) {
    }

    /**
     * Requires the DTO class to have a no-argument constructor for reflection. A 204, or a success
     * with a null body, yields an empty instance; any other status, say 404, throws
     * BrokerApiException with 404 and the error body text, which is null when there is no error
     * body.
     */
    private fun <T> Response<T>.parseBody(clazz: Class<T>)  = when (code()) {
        204 -> clazz.getDeclaredConstructor().newInstance()
        else -> when(isSuccessful) {
            true -> body() ?: clazz.getDeclaredConstructor().newInstance()
            else -> throw BrokerApiException(code(), errorBody()?.string())
        }
    }

    suspend fun getDeepLink(request: BrokerDeepLinkRequest) : DeepLink {
        val methodName = "getDeepLink"
        log("BROKER_COMPONENT $methodName call start")
        // Declared outside try so the failure log can include the URL; it stays null if the call
        // throws before a response exists.
        var url : Any? = null
        try {
            // Issuing country falls back to the lowercased user agent and issuing company to the
            // API secret; the client ID and secret from the broker config may be null.
            val response = brokerClient.brokerService.getDeepLink(
                request.toBrokerBodyDto(
                    brokerApiConfigProvider.clientId,
                    brokerApiConfigProvider.clientSecret,
                    request.issuingCountry?.lowercase() ?: travelApiConfigProvider.getUserAgent().lowercase(),
                    request.issuingCompany ?: travelApiConfigProvider.getApiSecret(),
                    travelApiConfigProvider.getLocale().language
                )
            )
            url = response.raw().request.url
            val result =  response.parseBody(BrokerResponseDto::class.java).toDeepLink()
            log("BROKER_COMPONENT $methodName success.\nurl : $url\nresponse: $result")
            return result
        }
        catch (e: Exception) {
            log("BROKER_COMPONENT $methodName call failed.\nurl : $url\nexception: $e")
            throw mapHttpException(e)
        }
    }

    /**
     * Sends a body built without the broker client ID and secret, otherwise following the same
     * steps as getDeepLink.
     */
    suspend fun getBookingsTargetUriDeeplink(request: BrokerDeepLinkRequest): DeepLink {
        val methodName = "getDeepLink"
        log("BROKER_COMPONENT $methodName call start")
        var url: Any? = null
        try {
            val response = brokerClient.brokerService.getBookingsTargetUriDeeplink(
                request.toBrokerBookingsTargetUriBodyDto(
                    request.issuingCountry?.lowercase() ?: travelApiConfigProvider.getUserAgent().lowercase(),
                    request.issuingCompany ?: travelApiConfigProvider.getApiSecret(),
                    travelApiConfigProvider.getLocale().language
                )
            )
            url = response.raw().request.url
            val result = response.parseBody(BrokerResponseDto::class.java).toDeepLink()
            log("BROKER_COMPONENT $methodName success.\nurl : $url\nresponse: $result")
            return result
        } catch (e: Exception) {
            log("BROKER_COMPONENT $methodName call failed.\nurl : $url\nexception: $e")
            throw mapHttpException(e)
        }
    }

    /**
     * Sends the content string unchanged and converts the parsed BrokerBodyDto into the
     * BrokerDeepLinkRequest type that getDeepLink accepts.
     */
    suspend fun getDeepLinkBrokerContent(content: String) : BrokerDeepLinkRequest {
        log("BROKER_COMPONENT getDeepLinkBrokerContent call start")
        val methodName = "getDeepLinkBrokerContent"
        var url : Any? = null
        try {
            val response = brokerClient.brokerService.getDeepLinkBrokerContent(content)
            url = response.raw().request.url
            val result =  response.parseBody(BrokerBodyDto::class.java).toBrokerDeepLinkRequest()
            log("BROKER_COMPONENT $methodName success.\nurl : $url\nresponse: $result")
            return result
        } catch (e: Exception) {
            log("BROKER_COMPONENT $methodName call failed.\nurl : $url\nexception: $e")
            throw mapHttpException(e)
        }
    }

}
