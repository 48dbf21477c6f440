/*
 * Turns authorization codes, client credentials and refresh tokens into AccessToken objects, and
 * revokes tokens, by calling CidApi through a Retrofit instance built once with a CidInterceptor
 * attached. Each method sends a RequestBodyDto, encrypted for the code and refresh grants, and
 * maps a successful body to AccessToken. On failure it tries to parse the error body into
 * TokenErrorDto with that same Retrofit's converter. Failures are thrown as
 * AuthenticationException, with the parsed error fields when parsing succeeds or only a numeric
 * type when it does not, and only the refresh path reports them to the config provider before
 * rethrowing.
 */
package com.garneren.mobile.android.travelapi.cid.internal.service

import com.garneren.mobile.android.travelapi.cid.AuthenticationException
import com.garneren.mobile.android.travelapi.cid.ICidConfigProvider
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.cid.internal.model.AccessTokenDto
import com.garneren.mobile.android.travelapi.cid.internal.model.RequestBodyDto
import com.garneren.mobile.android.travelapi.cid.internal.model.TokenErrorDto
import com.garneren.mobile.android.travelapi.cid.internal.util.toAccessToken
import com.garneren.mobile.android.travelapi.cid.internal.util.toClientAccessToken
import com.garneren.mobile.android.travelapi.cid.internal.util.encryptRequestBody
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Communication with Cid API service
 */
internal class CidApiService(
    configProviderAccessor: ITravelApiConfigProvider,
    cidProviderAccessor: ICidConfigProvider
) : TravelApiClient(configProviderAccessor) {

    private val cidConfigProvider = cidProviderAccessor
    /**
     * Built once per service instance and kept, because the same Retrofit supplies the Gson
     * converter that later parses error bodies.
     */
    private val retrofit: Retrofit = run {
        val client = createClientBuilder(listOf(CidInterceptor(configProviderAccessor)))
            .build()
        val factory = GsonConverterFactory.create()
        createRetrofitBuilder(client, factory)
            .baseUrl(configProviderAccessor.getBaseUrl())
            .build()
    }

    private val cidApi: CidApi = retrofit.create(CidApi::class.java)

    suspend fun exchangeAuthorizationCode(authorizationCode: String): AccessToken {
        val requestBodyDto = RequestBodyDto(
            grantType = "authorization_code",
            code = authorizationCode
        )

        // The body is encrypted with the authorization code itself plus the configured key, and
        // the same code is passed again to toAccessToken below.
        val response = cidApi.obtainToken(
            secretApiKey = cidConfigProvider.cidApiSecret,
            clientId = cidConfigProvider.clientId,
            body = requestBodyDto.encryptRequestBody(
                authorizationCode,
                cidConfigProvider.encryptionKey
            )
        )

        if (response.isSuccessful) {
            // A successful response with no body falls back to a reflectively created empty DTO,
            // and the checks below then decide the outcome.
            val accessTokenDto = response.body()
                ?: AccessTokenDto::class.java.newInstance()
            return when {
                // Rejects a null or empty access token and any token type other than Bearer. The
                // type is compared ignoring case, so "bearer" passes.
                accessTokenDto.accessToken.isNullOrEmpty() ||
                    !accessTokenDto.tokenType.equals("Bearer", true) -> {
                    throw AuthenticationException(0)
                }
                else -> accessTokenDto.toAccessToken(authorizationCode)
            }
        } else {
            // Any exception while reading or converting the error body becomes null, so a
            // malformed body leads to the type-only exception rather than a parsing error.
            val error = try {
                response.errorBody()?.let {
                    retrofit.responseBodyConverter<TokenErrorDto>(
                        TokenErrorDto::class.java,
                        arrayOfNulls(0)
                    ).convert(it)
                }
            } catch (e: Exception) {
                null
            }

            // Carries the HTTP code, the server's error fields and the grant type. Every failure
            // in this method uses type 0.
            throw if (error != null) {
                AuthenticationException(
                    0,
                    responseCode = response.code(),
                    errorReference = error.errorCode,
                    errorDescription = error.errorDescription,
                    error = error.error,
                    grantType = "authorization_code"
                )
            } else {
                AuthenticationException(0)
            }
        }
    }

    suspend fun fetchClientCredentialsToken(): AccessToken {
        val requestBodyDto = RequestBodyDto(
            grantType = "client_credentials"
        )
        // The body is sent unencrypted and carries only the grant type.
        val response = cidApi.obtainToken(
            secretApiKey = cidConfigProvider.cidApiSecret,
            clientId = cidConfigProvider.clientId,
            body = requestBodyDto
        )

        return if (response.isSuccessful) {
            // Unlike the code exchange, this result is not checked for an empty token or the
            // Bearer type. A missing body is converted as an empty DTO.
            response.body()?.toClientAccessToken() ?: AccessTokenDto::class.java
                .newInstance()
                .toClientAccessToken()
        } else {
            val error = try {
                response.errorBody()?.let {
                    retrofit.responseBodyConverter<TokenErrorDto>(
                        TokenErrorDto::class.java,
                        arrayOfNulls(0)
                    ).convert(it)
                }
            } catch (e: Exception) {
                null
            }

            // Same shape as the code exchange, but the grant type recorded is client_credentials.
            throw if (error != null) {
                AuthenticationException(
                    0,
                    responseCode = response.code(),
                    errorReference = error.errorCode,
                    errorDescription = error.errorDescription,
                    error = error.error,
                    grantType = "client_credentials"
                )
            } else {
                AuthenticationException(0)
            }
        }
    }

    /**
     * The surrounding try catches only AuthenticationException, so exceptions from the network
     * call or the encryption propagate without being reported.
     */
    suspend fun refreshAccessToken(refreshTokenValue: String, expiredAccessToken: String): AccessToken {
        try {
            val requestBodyDto = RequestBodyDto(
                grantType = "refresh_token",
                refreshToken = refreshTokenValue
            )

            // Encrypted with the expired access token rather than the refresh token, and that same
            // expired token is handed to toAccessToken.
            val response = cidApi.refreshToken(
                secretApiKey = cidConfigProvider.cidApiSecret,
                clientId = cidConfigProvider.clientId,
                body = requestBodyDto.encryptRequestBody(
                    expiredAccessToken,
                    cidConfigProvider.encryptionKey
                )
            )

            if (response.isSuccessful) {
                val accessTokenDto = response.body()
                    ?: AccessTokenDto::class.java.newInstance()
                return accessTokenDto.toAccessToken(expiredAccessToken)
            } else {
                val error = try {
                    response.errorBody()?.let {
                        retrofit.responseBodyConverter<TokenErrorDto>(
                            TokenErrorDto::class.java,
                            arrayOfNulls(0)
                        ).convert(it)
                    }
                } catch (e: Exception) {
                    null
                }

                // The error type depends on the status code and on the error description
                val errorType = when (response.code()) {
                    // For example, a 401 whose description is "Token has expired" gives type 1,
                    // and a 403 with any other or missing description gives 3. A 500 gives 2
                    // whatever its body says.
                    400, 401, 403 -> {
                        when {
                            (error?.errorDescription?.endsWith("expired", true))
                                ?: false -> 1
                            else -> 3
                        }
                    }
                    else -> 2
                }

                // The exception keeps the computed type in both branches, so status-based
                // classification survives even when the error body could not be parsed.
                throw when {
                    error != null -> {
                        AuthenticationException(
                            errorType,
                            responseCode = response.code(),
                            errorReference = error.errorCode,
                            errorDescription = error.errorDescription,
                            error = error.error,
                            grantType = "refresh_token"
                        )
                    }
                    else -> {
                        AuthenticationException(errorType)
                    }
                }
            }
        } catch (e: AuthenticationException) {
            // Reported before rethrowing, so the provider sees each refresh failure raised above,
            // with or without parsed details.
            cidConfigProvider.reportError(e)
            throw e
        }
    }

    /**
     * Returns normally on success; callers learn about a failed revocation only from the thrown
     * exception.
     */
    suspend fun revokeAccessToken(token: String) {
        val response = cidApi.revokeToken(
            token = token
        )

        if (response.isSuccessful) {
            val accessTokenDto = response.body()
                ?: AccessTokenDto::class.java.newInstance()
        } else {
            val error = try {
                response.errorBody()?.let {
                    retrofit.responseBodyConverter<TokenErrorDto>(
                        TokenErrorDto::class.java,
                        arrayOfNulls(0)
                    ).convert(it)
                }
            } catch (e: Exception) {
                null
            }

            // A failed revocation always throws type 5 without the server's error fields, whether
            // or not parsing succeeded.
            throw AuthenticationException(5)
        }
    }

    companion object
}
