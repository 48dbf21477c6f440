/*
 * Adds an operation-name HTTP header holding the GraphQL operation's name to each request it sees.
 * It then hands the rebuilt request down the interceptor chain without changing the responses.
 */
package com.garneren.mobile.android.apolloclient.service

import com.apollographql.apollo.api.ApolloRequest
import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.interceptor.ApolloInterceptor
import com.apollographql.apollo.interceptor.ApolloInterceptorChain
import kotlinx.coroutines.flow.Flow

internal class ApolloLoggingInterceptor : ApolloInterceptor {
    override fun <D : Operation.Data> intercept(
        request: ApolloRequest<D>,
        chain: ApolloInterceptorChain
    ): Flow<ApolloResponse<D>> {
        // The original request is left untouched: newBuilder starts from it and adds the one
        // header.
        val newRequest = request.newBuilder()
            .addHttpHeader("operation-name", request.operation.name())
            .build()

        return chain.proceed(newRequest)
    }
}
