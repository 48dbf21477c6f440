/*
 * Rewrites each outgoing OkHttp request, swapping the tenant path segment for the language or else
 * the host for a mobile one, then adds a sensor-data header when the config repository asks for
 * it.
 */
package com.tornetec.android.totoro.util.helpers

import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Akamai interceptor: rewrites the request URL when needed and adds sensor data
 * to the requests that require it.
 */
class AkamaiBpmInterceptor(private val applicationConfigRepository: IApplicationConfigRepository) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // Only the first path segment equal to tenantId is replaced; for example, with tenantId
        // "nl" and language "en", /v1/nl/offers becomes /v1/en/offers.
        if (applicationConfigRepository.tenantId != applicationConfigRepository.language && request.url
                .pathSegments.contains(applicationConfigRepository.tenantId)
        ) {
            val newHttpUrl = request.url.newBuilder().setPathSegment(
                request.url.pathSegments.indexOf(applicationConfigRepository.tenantId),
                applicationConfigRepository.language
            ).build()
            request = request.newBuilder().url(newHttpUrl).build()
        } else {
            // The host swap runs only when no segment was rewritten, and it is a substring
            // replace, so x.api.travel.example also becomes x.api-mobile.travel.example.
            val host = request.url.host
            if (host.contains("api.travel.example")) {
                val newHost = host.replace("api.travel.example", "api-mobile.travel.example")
                val newHttpUrl = request.url.newBuilder().host(newHost).build()
                request = request.newBuilder().url(newHttpUrl).build()
            }
        }

        // The check runs on the already rewritten request, so it sees the final URL; header()
        // replaces any earlier value.
        if (applicationConfigRepository.shouldAttachHeaders(request)) {
            request = request.newBuilder().header("X-acf-sensor-data", AkamaiWrapper.getToken()).build()
        }

        return chain.proceed(request)
    }
}
