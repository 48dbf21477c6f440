/*
 * Robolectric tests that drive the Dynatrace agent end to end and read what it records from a list
 * that the agent's event sink fills. Each test applies privacy options the way the app does at
 * start. Teardown clears configuration subscribers, resets the options to the builder's defaults
 * and clears any saved server configuration, so no test inherits another's settings. The tests
 * cover error and exception reports gated by privacy options, and taps on a button that are
 * recorded only after a saved server configuration turns interaction capture on. They also cover
 * OkHttp calls made through OkCallback, whose status or thrown error becomes a request event.
 */
package com.dynatrace

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.dynatrace.agent.storage.preference.ServerConfigurationV4
import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.agent.conf.ConfigurationSubscriber
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.conf.UserPrivacyOptions
import com.dynatrace.android.callback.Callback
import com.dynatrace.android.callback.OkCallback
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MonitoringJobsTest {
    /**
     * Events the agent emitted during the current test, in emission order; JUnit 4 creates a new
     * test-class instance for each test method, so this list starts empty every time.
     */
    private val events = mutableListOf<JSONObject>()

    @Before
    fun collectEvents() {
        // Every event the agent emits lands in events; set before each test so that assertions
        // read only this test's output.
        Dynatrace.eventSink = { events += it }
    }

    @After
    fun resetAgent() {
        // Subscribers are cleared first so that the default options applied next do not reach a
        // listener a test registered.
        Dynatrace.configurationSubscribers.clear()
        Dynatrace.applyUserPrivacyOptions(UserPrivacyOptions.builder().build())
        // The clear runs to completion before the next test starts; without it, a capture setting
        // saved by one test would carry into the next.
        runBlocking { Dynatrace.serverConfigurationDataSource.clearServerConfiguration() }
    }

    /**
     * User-behavior collection with crash reporting and crash replay opted in; every test that
     * expects an event calls this first.
     */
    private fun applyAppPrivacyOptions() {
        // as TotoroApplication does at start
        Dynatrace.applyUserPrivacyOptions(
            UserPrivacyOptions.builder()
                .withDataCollectionLevel(DataCollectionLevel.USER_BEHAVIOR)
                .withCrashReportingOptedIn(true)
                .withCrashReplayOptedIn(true)
                .build(),
        )
    }

    @Test
    fun privacyOptionsAreAppliedAndGateErrorReports() {
        // Each entry is one batch of changes the agent published to subscribers.
        val published = mutableListOf<Map<String, Any>>()
        Dynatrace.configurationSubscribers +=
            object : ConfigurationSubscriber {
                override fun onConfigurationChanged(configChanges: Map<String, Any>) {
                    published += configChanges
                }
            }
        val repository = DynatraceRepository()

        // Reported while the default options are still in force, so no event may result.
        repository.reportErrorCode("PaymentFailed", 400)
        assertTrue("nothing is captured before the user's options allow it", events.isEmpty())

        applyAppPrivacyOptions()
        // single() also proves that exactly one change batch was published; USER_BEHAVIOR arrives
        // as the number 2.
        assertEquals(2, published.single()["data_collection_level"])
        assertEquals(true, published.single()["crash_reporting"])
        // Applying identical options a second time must publish nothing, which the size check
        // below confirms.
        applyAppPrivacyOptions()
        assertEquals("the same options publish no second change", 1, published.size)

        repository.reportErrorCode("PaymentFailed", 400)
        repository.reportException("FLIGHT_STATUS_API", IllegalStateException("timeout"))
        // Events keep call order: the coded error first, the exception second, and both carry
        // their name under error.name.
        assertEquals(listOf("PaymentFailed", "FLIGHT_STATUS_API"), events.map { it.getString("error.name") })
        assertEquals(400, events[0].getInt("error.code"))
        // The exception event carries the exception's fully qualified class name.
        assertEquals(IllegalStateException::class.java.name, events[1].getString("exception.type"))
    }

    @Test
    fun tapOnAViewIsRecordedAsUserInteraction() {
        applyAppPrivacyOptions()
        Callback.s(ApplicationProvider.getApplicationContext())
        val activity = Robolectric.buildActivity(ButtonActivity::class.java).setup().get()
        val button = activity.button
        // Dispatches a touch 5 px inside the button's top-left corner through the window callback,
        // the path a real touch takes, with down time and event time both set to now.
        fun touch(action: Int) {
            val location = IntArray(2).also { button.getLocationInWindow(it) }
            val time = SystemClock.uptimeMillis()
            val event = MotionEvent.obtain(time, time, action, location[0] + 5f, location[1] + 5f, 0)
            activity.window.callback.dispatchTouchEvent(event)
        }

        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        Callback.q(button)
        Callback.r()
        // Advances the main looper by 600 ms so that delayed work queued by the agent runs before
        // the check.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertTrue("touches are not recorded while the server config leaves them off", events.isEmpty())

        runBlocking {
            // The default server configuration with interaction capture set to all; this is the
            // only difference between the two rounds of touches.
            Dynatrace.serverConfigurationDataSource.saveServerConfiguration(
                ServerConfigurationV4.getDefault().copy(userInteractionsCapture = listOf("all")),
            )
        }
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        Callback.q(button)
        Callback.r()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)

        // single() proves that the second round produced exactly one event, and that the first
        // round produced none.
        val interaction = events.single()
        assertEquals(true, interaction.getBoolean("characteristics.has_user_interaction"))
        assertEquals("Button", interaction.getString("ui_element.detected_name"))
        // The element name is the button's text, while the detected name is expected to be the
        // widget's simple class name.
        assertEquals("Book", interaction.getString("ui_element.name"))
    }

    @Test
    fun webRequestIsTimedWithItsStatus() {
        applyAppPrivacyOptions()
        // The interceptor answers every call with a 503 and never touches the network, so the
        // unreachable port in the URL is never contacted.
        val client =
            OkHttpClient.Builder()
                .addInterceptor { chain ->
                    Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(503)
                        .message("Service Unavailable")
                        .body("".toResponseBody())
                        .build()
                }
                .build()
        val request = Request.Builder().url("http://127.0.0.1:1/ping").build()

        // use closes the response after its status is checked.
        OkCallback.execute(client.newCall(request)).use { assertEquals(503, it.code) }

        val event = events.single()
        assertEquals("http://127.0.0.1:1/ping", event.getString("url.full"))
        assertEquals(503, event.getInt("http.response.status_code"))
        assertTrue(event.getBoolean("characteristics.has_failed_request"))
        // Only a non-negative duration is checked, because the call completes at once and may
        // measure 0 ms.
        assertTrue(event.getLong("duration") >= 0)
    }

    @Test
    fun failedWebRequestIsRecordedAndItsErrorPassedOn() {
        applyAppPrivacyOptions()
        // The interceptor throws on every call, so execute fails before any response exists.
        val client = OkHttpClient.Builder().addInterceptor { throw java.io.IOException("no route") }.build()
        val request = Request.Builder().url("http://127.0.0.1:1/ping").build()

        // runCatching keeps the test running so it can check both the exception passed on to the
        // caller and the event the agent recorded.
        val thrown = runCatching { OkCallback.execute(client.newCall(request)) }.exceptionOrNull()

        assertEquals("no route", thrown?.message)
        val event = events.single()
        assertTrue(event.getBoolean("characteristics.has_failed_request"))
        assertEquals(java.io.IOException::class.java.name, event.getString("exception.type"))
    }

    /**
     * Minimal activity that holds one 200x100 button labelled Book inside a FrameLayout; it is the
     * target of the tap test.
     */
    class ButtonActivity : Activity() {
        lateinit var button: Button

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            button = Button(this).apply {
                text = "Book"
                setOnClickListener { }
            }
            setContentView(FrameLayout(this).apply { addView(button, 200, 100) })
        }
    }
}
