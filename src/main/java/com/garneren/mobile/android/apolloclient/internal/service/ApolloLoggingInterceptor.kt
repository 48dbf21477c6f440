/*
 * Apollo interceptor that adds an operation-name HTTP header carrying the operation's name to
 * every outgoing request, then hands it on to the rest of the chain.
 */
package com.garneren.mobile.android.apolloclient.internal.service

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
        // newBuilder copies the request, so the header lands only on the copy, and the chain's
        // response flow is returned unchanged.
        return chain.proceed(
            request.newBuilder().addHttpHeader(
                "operation-name",
                request.operation.name()
            ).build()
        )
    }
}
