// Stand-in for the monitoring SDK's public entry class Dynatrace, written from the app's calls.
// It applies the user's privacy options to the agent's configuration, records reported errors,
// web requests and user interactions as events (through the agent's own handlers in
// src/main/java/com/dynatrace), and hands each event to eventSink. The beacon server cannot be had:
// the sink writes events to the log; nothing is sent over the network.
package com.dynatrace.android.agent

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.MotionEvent
import android.view.Window
import com.dynatrace.agent.di.SessionInformationProvider
import com.dynatrace.agent.lifecycle.callback.BaseActivityLifecycleCallbacks
import com.dynatrace.agent.metrics.SessionInformationMetrics
import com.dynatrace.agent.storage.preference.InMemoryServerConfigurationDataSource
import com.dynatrace.agent.userinteraction.OneAgentUserInteractionManagerBridgeImpl
import com.dynatrace.agent.userinteraction.OneAgentUserInteractionManagerImpl
import com.dynatrace.agent.userinteraction.handler.UserInteractionHandlerFactoryImpl
import com.dynatrace.agent.userinteraction.model.TouchUserInteractionGenerator
import com.dynatrace.agent.userinteraction.util.UserInteractionLogger
import com.dynatrace.android.agent.conf.ConfigurationPublisher
import com.dynatrace.android.agent.conf.ConfigurationSubscriber
import com.dynatrace.android.agent.conf.UserPrivacyOptions
import com.dynatrace.android.agent.useraction.OneAgentUserInteractionManagerBridge
import com.dynatrace.android.agent.util.Utility
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject

object Dynatrace {
    private const val TAG = "dtxEventGeneration"

    internal val configurationSubscribers = mutableSetOf<ConfigurationSubscriber>()
    internal val configurationPublisher = ConfigurationPublisher(subscribers = configurationSubscribers)
    internal val serverConfigurationDataSource = InMemoryServerConfigurationDataSource()
    internal var eventSink: (JSONObject) -> Unit = { Utility.log(TAG, "event: $it") }

    private val instanceId = UUID.randomUUID().mostSignificantBits.let { if (it < 0) -it else it }

    @Volatile
    internal var userPrivacyOptions: UserPrivacyOptions = UserPrivacyOptions.builder().build()
        private set

    @Volatile
    internal var userInteractionBridge: OneAgentUserInteractionManagerBridge? = null
        private set

    internal val sessionInformationProvider = SessionInformationProvider { sessionInformation() }

    private fun sessionInformation() =
        SessionInformationMetrics(
            instanceId = instanceId.toString(),
            sessionId = "${instanceId}_1-1",
            isGrailEventsCanBeCaptured = true,
            crashReporting = userPrivacyOptions.crashReportingOptedIn,
            sessionActive = true,
            dataCollectionLevel = userPrivacyOptions.dataCollectionLevel.level,
        )

    @JvmStatic
    fun applyUserPrivacyOptions(options: UserPrivacyOptions) {
        userPrivacyOptions = options
        configurationPublisher.applyTransform { builder ->
            builder
                .setDataCollectionLevel(options.dataCollectionLevel.level.serialized)
                .setCrashReporting(options.crashReportingOptedIn)
        }
    }

    @JvmStatic
    fun reportError(errorName: String, errorCode: Int) {
        record(JSONObject().put("characteristics.has_error", true).put("error.name", errorName).put("error.code", errorCode))
    }

    @JvmStatic
    fun reportError(errorName: String, throwable: Throwable) {
        // This stub puts only the exception's class name and message into the event, while the
        // SDK's reportError with a Throwable also reports the exception's stack trace.
        record(
            JSONObject()
                .put("characteristics.has_exception", true)
                .put("error.name", errorName)
                .put("exception.type", throwable.javaClass.name)
                .put("exception.message", throwable.message ?: JSONObject.NULL),
        )
    }

    /** Stamps the event and hands it on, unless the user's data collection level forbids capture. */
    internal fun record(event: JSONObject) {
        if (!sessionInformation().isDataCaptureEnabled) {
            Utility.a(TAG, "event dropped, DataCollectionLevel is Off")
            return
        }
        if (!event.has("start_time")) event.put("start_time", System.currentTimeMillis()).put("duration", 0)
        eventSink(event)
    }

    /** Starts user interaction capture for the application: touches of every activity's window and clicks. */
    @Synchronized
    internal fun startup(application: Application) {
        if (userInteractionBridge != null) return
        val manager =
            OneAgentUserInteractionManagerImpl(
                UserInteractionHandlerFactoryImpl(
                    CoroutineScope(SupervisorJob() + Dispatchers.Main),
                    UserInteractionLogger(),
                    { record(it) },
                    TouchUserInteractionGenerator(),
                    serverConfigurationDataSource,
                ),
                sessionInformationProvider,
            )
        val bridge = OneAgentUserInteractionManagerBridgeImpl(manager)
        userInteractionBridge = bridge
        application.registerActivityLifecycleCallbacks(
            object : BaseActivityLifecycleCallbacks() {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    val window = activity.window ?: return
                    val original: Window.Callback = window.callback ?: return
                    window.callback =
                        object : Window.Callback by original {
                            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                                bridge.onTouchEvent(window.decorView, event)
                                return original.dispatchTouchEvent(event)
                            }
                        }
                }
            },
        )
    }
}
