package com.garneren.mobile.android.travelapi.common.tools

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Travel Api Interceptor
 *
 * @property authorizationProvider Authorization provider
 */
public open class TravelApiInterceptor(private val authorizationProvider: ITravelApiAuthorizationProvider) :
    Interceptor {
    /**
     * Each request goes out with the current token. On a token error it is retried once with a
     * refreshed token, and the retry's response is returned even if it fails too.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // Add token to the header
        val accessToken = authorizationProvider.getAccessToken()
        val request = chain.request()
        val requestBuilder = request
            .newBuilder()
            .header(AUTHORIZATION_HEADER_KEY, accessToken)
        val newRequest = createRequest(request, requestBuilder)
        val response = chain.proceed(newRequest)

        // Null means no retry happened, and the first response is returned as is.
        val retryResponse = retryOnTokenError(response, chain, accessToken)

        return retryResponse ?: response
    }

    /**
     * Retry on token error
     */
    private fun retryOnTokenError(
        response: Response,
        chain: Interceptor.Chain,
        accessToken: String
    ): Response? {
        var retryResponse: Response? = null
        if (isTokenError(response)) {
            // new token
            val newAccessToken = authorizationProvider.refreshAccessToken(accessToken)
            // If the access token is the same, no retry. Error case.
            val isNewAccessToken = newAccessToken != accessToken
            // A refresh that returns the same token would fail the same way again. The original
            // error response is then passed through.
            if (isNewAccessToken) {
                // close failed response
                response.close()
                // add new access token
                val request = chain.request()
                val requestBuilder = request
                    .newBuilder()
                    .header(AUTHORIZATION_HEADER_KEY, newAccessToken)
                // retry the request
                retryResponse = chain.proceed(createRequest(request, requestBuilder))
            }
        }
        return retryResponse
    }

    /**
     * Test if error on response is because of a token expiration
     */
    private fun isTokenError(response: Response): Boolean {
        return when (response.code) {
            401, 403 -> {
                val errorCode = response.header(MASHERY_ERROR_HEADER_KEY)
                // A retry happens only for a 401 or 403 whose error-code header contains
                // "ERR_403_". A missing header means no retry.
                errorCode?.contains("ERR_403_") ?: false
            }
            else -> {
                false
            }
        }
    }

    /**
     * custom implementation for interceptors request creation
     */
    public open fun createRequest(
        oldRequest: Request,
        requestBuilder: Request.Builder
    ): Request {
        // Subclasses may override this to alter the request. oldRequest is the request as it came
        // in.
        return requestBuilder.build()
    }

    private companion object {
        const val MASHERY_ERROR_HEADER_KEY = "X-Mashery-Error-Code"
        const val AUTHORIZATION_HEADER_KEY = "Authorization"
    }
}
