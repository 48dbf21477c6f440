/*
 * Checks that the interceptors TravelConfigProvider supplies add the sensor-data header only to
 * requests the configuration marks as protected. It also checks that a path segment equal to the
 * tenant id is rewritten to the language. The configuration is a dynamic proxy answering only the
 * methods read, and any other call throws. send() builds an OkHttp client from the provider's
 * interceptors plus a network interceptor that captures the final request reaching StubServer.
 */
package com.tornetec.android.totoro.util.helpers

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.tornetec.android.totoro.provider.TravelConfigProvider
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * Bot-detection sensor data on protected requests: the API components take their interceptors from
 * TravelConfigProvider, which puts AkamaiBpmInterceptor first; it asks the application
 * configuration which requests are protected and adds the sensor data of the SDK set up by
 * AkamaiWrapper.
 */
@RunWith(RobolectricTestRunner::class)
class AkamaiBpmInterceptorTest {

    /**
     * Robolectric's application, passed to AkamaiWrapper.initialize.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A local server, started per test instance and closed after each test.
     */
    private val server = StubServer().start()

    @After
    fun stop() = server.close()

    /** The configuration's answers the interceptor reads; here "reservations" calls are protected. */
    private fun config(tenantId: String, language: String): IApplicationConfigRepository =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IApplicationConfigRepository::class.java)) { _, method, args ->
            when (method.name) {
                "getTenantId" -> tenantId
                "getLanguage" -> language
                "getInterceptors", "getNetworkInterceptors" -> null
                "shouldAttachHeaders" -> "reservations" in (args[0] as Request).url.pathSegments
                else -> throw UnsupportedOperationException(method.name)
            }
        } as IApplicationConfigRepository

    /**
     * Returns the request as it left the client, after every application interceptor had run.
     */
    private fun send(config: IApplicationConfigRepository, path: String): Request {
        // Any call on this context repository throws, so the tested path must not use it.
        val contextRepository = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(IContextRepository::class.java)
        ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as IContextRepository
        var seen: Request? = null
        val client = OkHttpClient.Builder().apply {
            TravelConfigProvider(config, contextRepository).getInterceptors().forEach { addInterceptor(it) }
        }.addNetworkInterceptor { chain -> seen = chain.request(); chain.proceed(chain.request()) }.build()
        client.newCall(Request.Builder().url(server.baseUrl + path).build()).execute().close()
        // Fails if no request reached the network.
        return seen!!
    }

    @Test
    fun protectedRequestsCarryTheSensorDataOthersDoNot() {
        // Sets up the SDK before sending, since the header value comes from it.
        AkamaiWrapper.initialize(app)
        val protected = send(config("en", "en"), "travel/reservations/ABC123")
        val sensor = protected.header("X-acf-sensor-data")!!
        // Only the start of the header value is compared; the header's value is the assertion
        // message.
        assertTrue(sensor, sensor.startsWith("app:${app.packageName},url:api-mobile.airline.example/mobile,opt:15"))
        // A path without a "reservations" segment gets no header.
        assertNull(send(config("en", "en"), "travel/flightstatus").header("X-acf-sensor-data"))
    }

    @Test
    fun theTenantSegmentIsReplacedByTheLanguageBeforeTheCheck() {
        // The tenant segment must be swapped for the language before the protection check.
        val request = send(config("klm", "nl"), "travel/klm/reservations")
        assertEquals(listOf("travel", "nl", "reservations"), request.url.pathSegments)
        // The check runs on the rewritten path, which still holds "reservations".
        assertTrue(request.header("X-acf-sensor-data") != null)
        // a tenant equal to the language leaves the path alone
        assertEquals(listOf("travel", "nl", "x"), send(config("nl", "nl"), "travel/nl/x").url.pathSegments)
    }
}
