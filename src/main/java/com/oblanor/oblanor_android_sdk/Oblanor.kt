/*
 * Acts as the SDK entry point: the companion's initialise registers dependencies in the Sword
 * registry, stores the deployment key and theme, and starts a background deployment fetch, while
 * each instance resolves those dependencies in its constructor. triggerEvent cancels earlier event
 * work and observes the named event in the host activity's lifecycleScope. showFormFragment and
 * showWebViewForm each capture a screenshot of the host window before handing off to the native or
 * web view form. Jobs, dispatchers, theme mode and the deployment key live in the companion and
 * are shared by every instance, so initialise has to run before an instance is constructed.
 */
package com.oblanor.oblanor_android_sdk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.oblanor.domain.exceptions.NoActivitySuppliedException
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.layout.ThemeVariant
import com.oblanor.domain.repos.components.ComponentBuilder
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.domain.time.Time
import com.oblanor.domain.usecases.getdata.GetRulesDeploymentOnTimeInterval
import com.oblanor.domain.usecases.showeventlogic.EventRuleMatcher
import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel
import com.oblanor.lite.ui.WebViewViewModel
import com.oblanor.oblanor_android_sdk.theme.ThemeMode
import com.oblanor.oblanor_android_sdk.viewstate.FormState
import com.oblanor.oblanor_android_sdk.viewstate.toViewstateFormState
import com.oblanor.presentation.utils.FormMetaDataBridge
import com.oblanor.presentation.utils.dialog.BottomDialogFragmentLauncher
import com.oblanor.presentation.utils.ex.captureWindowBitmap
import com.oblanor.presentation.utils.ex.debugLog
import com.oblanor.presentation.utils.log.LoggingBridge
import com.oblanor.sword.OblanorDependencies
import com.oblanor.sword.Sword
import java.util.Locale
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

class Oblanor : Activity {
    internal val surveyRepository: OblanorSurveyRepository
    internal val componentBuilder: ComponentBuilder
    private val time: Time
    private val androidVersion: String
    internal val eventRuleMatcher: EventRuleMatcher
    /**
     * showFormFragment, showWebViewForm and triggerEvent read appCompatActivity first and fall
     * back to fragmentActivity. Either type works because AppCompatActivity is a FragmentActivity
     * subclass.
     */
    private var appCompatActivity: AppCompatActivity? = null
    private var fragmentActivity: FragmentActivity? = null
    /**
     * This is the two-letter language code of the default locale when the instance is built, for
     * example "en" for en_US. It is a var, so it can be replaced after construction.
     */
    internal var language: String
    internal var isInitialised = false
    internal var isSuppressed = false
    internal var isSurveyActive = false
    internal var isEventPending = false
    internal val dialogLauncher = BottomDialogFragmentLauncher()
    /**
     * This is a cold flow, so each collector gets FormMetaDataBridge.formStates converted to the
     * viewstate FormState through toViewstateFormState.
     */
    private val formStateFlow: Flow<FormState>

    constructor(
        activity: AppCompatActivity
    ) : this() {
        // The delegated no-arg constructor runs before this block, so a missing dependency throws
        // from this() and is not caught here. The try only covers storing the activity and
        // logging.
        try {
            this.appCompatActivity = activity
            debugLog(
                "Oblanor.kt",
                "Oblanor SDK has been constructed from an Activity, initialising get deployment interval..."
            )
        } catch (ex: Exception) {
            Log.d(
                "Oblanor.kt",
                "Error occurred during the construction of Oblanor.kt (with AppCompatActivity), check following stacktrace."
            )
            ex.printStackTrace()
        }
    }

    constructor() : super() {
        // Each dependency is looked up first in Sword.instances and then by invoking a registered
        // provider. A missing or wrongly typed entry throws IllegalStateException.
        // injectDependencies stores the OblanorSurveyRepository, ComponentBuilder and Time
        // instances, so constructing before initialise throws unless something else registered
        // them.
        val swordInstance = Sword

        // Registered instances take precedence over providers.
        val surveyRepositoryInstance = swordInstance.instances[OblanorSurveyRepository::class.java] as? OblanorSurveyRepository
            ?: swordInstance.providers[OblanorSurveyRepository::class.java]?.invoke() as? OblanorSurveyRepository
            ?: throw IllegalStateException("No provider found for ${OblanorSurveyRepository::class.java.simpleName}")
        this.surveyRepository = surveyRepositoryInstance

        val componentBuilderInstance = swordInstance.instances[ComponentBuilder::class.java] as? ComponentBuilder
            ?: swordInstance.providers[ComponentBuilder::class.java]?.invoke() as? ComponentBuilder
            ?: throw IllegalStateException("No provider found for ${ComponentBuilder::class.java.simpleName}")
        this.componentBuilder = componentBuilderInstance

        val timeInstance = swordInstance.instances[Time::class.java] as? Time
            ?: swordInstance.providers[Time::class.java]?.invoke() as? Time
            ?: throw IllegalStateException("No provider found for ${Time::class.java.simpleName}")
        this.time = timeInstance

        // This is the device release string, such as "14". EventRuleMatcher receives it together
        // with the time provider.
        this.androidVersion = Build.VERSION.RELEASE

        this.eventRuleMatcher = EventRuleMatcher(
            timeProvider = this.time,
            runningAndroidVersion = this.androidVersion
        )

        this.language = Locale.getDefault().language

        formStateFlow = FormMetaDataBridge.formStates
            .map { it.toViewstateFormState() }
    }

    @SuppressLint("NewApi")
    internal fun showFormFragment(
        eventName: String,
        formKey: String,
        formData: List<FormNomenclatureStandardization.FormDataStructure>,
        lightTheme: Theme,
        darkTheme: Theme,
        themeVariant: String,
        themeVariants: List<ThemeVariant>,
        themeMode: ThemeMode,
        formParameters: FormNomenclatureStandardization.FormParameters,
        triggerType: String
    ) {
        try {
            val activeActivity: FragmentActivity? = appCompatActivity ?: fragmentActivity
            if (activeActivity != null) {
                // The screenshot arrives in a callback and may be null. The form is built only
                // after it arrives, inside a fresh scope on the companion mainDispatcher, and
                // ShowFormFragmentCoroutine is invoked with that coroutine scope.
                captureWindowBitmap(
                    activeActivity.window,
                    { rawScreenshot: Bitmap? ->
                        CoroutineScope(mainDispatcher).launch {
                            ShowFormFragmentCoroutine(
                                this@Oblanor,
                                themeMode,
                                formKey,
                                eventName,
                                rawScreenshot,
                                formData,
                                lightTheme,
                                themeVariant,
                                themeVariants,
                                formParameters,
                                triggerType,
                                darkTheme,
                                activeActivity
                            )(this)
                        }
                    }
                )
            }
            // With no activity, the shared event job is cancelled and the exception is thrown. The
            // catch below only logs it, so callers see no error.
            if (this.appCompatActivity == null && this.fragmentActivity == null) {
                eventJob?.cancel()
                throw NoActivitySuppliedException(
                    "No Activity or FragmentActivity has been provided. " +
                            "Please initialise Oblanor(Activity or FragmentActivity)."
                )
            }
        } catch (ex: Exception) {
            debugLog("Oblanor.kt", "Fatal error during show form event function.")
            ex.printStackTrace()
        }
    }

    @SuppressLint("NewApi")
    internal fun showWebViewForm(
        eventName: String,
        deploymentKey: String,
        deploymentRules: List<FormNomenclatureStandardization.FormDataStructure>,
        formData: FormNomenclatureStandardization.FormParameters,
    ) {
        try {
            val activeActivity: FragmentActivity? = appCompatActivity ?: fragmentActivity
            if (activeActivity != null) {
                // Unlike showFormFragment, the callback passes the screenshot straight to
                // ShowWebViewFormCaptured without launching a coroutine here.
                captureWindowBitmap(
                    activeActivity.window,
                    { screenshot: Bitmap? ->
                        ShowWebViewFormCaptured(
                            deploymentKey, eventName, formData, deploymentRules, this@Oblanor, activeActivity
                        )(screenshot)
                    }
                )
            }
            // This repeats showFormFragment's no-activity handling: the shared event job is
            // cancelled, then the thrown exception is logged by the local catch.
            if (this.appCompatActivity == null && this.fragmentActivity == null) {
                eventJob?.cancel()
                throw NoActivitySuppliedException(
                    "No Activity or FragmentActivity has been provided. " +
                            "Please initialise Oblanor(Activity or FragmentActivity)."
                )
            }
        } catch (ex: Exception) {
            debugLog("Oblanor.kt", "Fatal error during show web form view event function.")
            ex.printStackTrace()
        }
    }

    fun setMetadata(key: String,
                    value: String
    ) {
        try {
            // The pair goes to FormMetaDataBridge, which is reached without an instance, so it is
            // not tied to this Oblanor object. Any failure is logged and swallowed.
            FormMetaDataBridge.setMetadata(key, value)
        }
        catch (ex: Exception) {
            debugLog("Oblanor.kt", "Fatal error during setting metadata function.")
            ex.printStackTrace()
        }
    }

    /**
     * JvmOverloads generates Java overloads taking eventName alone, eventName with useTimeRules,
     * or all three parameters.
     */
    @JvmOverloads
    fun triggerEvent(
        eventName: String,
        useTimeRules: Boolean = false,
        onStateChanged: ((FormState) -> Unit)? = null,
    ) {
        try {
            debugLog("Oblanor.kt", "Triggering event: $eventName...")
            // A new event clears any earlier suppression and marks an event as pending before the
            // previous work is cancelled.
            isSuppressed = false
            isEventPending = true

            // eventJob and pendingJob live in the companion, so a trigger on one instance also
            // cancels event work started by any other instance. Only the latest trigger keeps
            // running.
            eventJob?.cancel()
            pendingJob?.cancel()

            // The throw happens inside the try, so a missing activity is only logged and nothing
            // is launched.
            val activeActivity: FragmentActivity =
                this.appCompatActivity ?: this.fragmentActivity ?: throw NoActivitySuppliedException(
                    "No Activity or FragmentActivity has been provided. " +
                            "Please initialise Oblanor(Activity or FragmentActivity)."
                )

            // lifecycleScope cancels the observation when the host activity is destroyed. The
            // stored job lets the next triggerEvent cancel it earlier.
            eventJob = activeActivity.lifecycleScope.launch {
                observeEvent(activeActivity, onStateChanged, this@Oblanor, eventName, useTimeRules)
            }
        } catch (ex: Exception) {
            debugLog("Oblanor.kt", "Fatal error during trigger of event $eventName")
            ex.printStackTrace()
        }
    }

    companion object {
        /**
         * Companion state is process-wide and shared by every Oblanor instance.
         */
        internal var eventJob: Job? = null
        private var deploymentJob: Job? = null
        internal var pendingJob: Job? = null
        private var application: Application? = null
        internal var deploymentKeyFlow: MutableStateFlow<String?> = MutableStateFlow(null)
        internal var rulesDeployment: GetRulesDeploymentOnTimeInterval? = null
        internal var themeMode: ThemeMode = ThemeMode.Light
        /**
         * These dispatchers are vars. showFormFragment launches on mainDispatcher, and the
         * deployment fetch runs on backgroundDispatcher.
         */
        internal var mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main
        private var backgroundDispatcher: CoroutineDispatcher = Dispatchers.IO
        /**
         * The SupervisorJob keeps a failing child from cancelling the other children of this
         * shared IO scope.
         */
        internal var scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        private fun initGetDeploymentInterval(
            logEnabled: Boolean = false,
        ) {
            try {
                // Each call builds a new scope on backgroundDispatcher instead of reusing scope,
                // and configure calls this with logEnabled left false. launch returns at once, so
                // the try catches only failures to start the coroutine, not failures inside
                // refreshDeploymentInterval.
                deploymentJob = CoroutineScope(backgroundDispatcher).launch {
                    refreshDeploymentInterval(logEnabled)
                }
            } catch (ex: Exception) {
                debugLog("Oblanor.kt", "Fatal error during initialisation of get deployment interval.")
                ex.printStackTrace()
            }
        }
        private fun configure(application: Application, themeMode: ThemeMode) {
            // Dependencies are injected first so that the Sword instances and rulesDeployment
            // exist before the deployment fetch is launched on the last line.
            injectDependencies(application)
            Oblanor.themeMode = themeMode
            Oblanor.application = application
            initGetDeploymentInterval()
        }
        private fun injectDependencies(application: Application) {
            val mopinionsDependencies = OblanorDependencies(application)

            val swordInstance = Sword

            // Each assignment replaces whatever instance was stored under that class, so a
            // repeated initialise swaps in the new dependency set.
            swordInstance.instances[OblanorSurveyRepository::class.java] = mopinionsDependencies.surveyRepository
            swordInstance.instances[ComponentBuilder::class.java] = mopinionsDependencies.componentBuilder
            swordInstance.instances[FontAwesomeProvider::class.java] = mopinionsDependencies.fontAwesomeProvider
            swordInstance.instances[Time::class.java] = mopinionsDependencies.time

            // The two view models are registered as providers rather than instances. An
            // instance-then-provider lookup therefore calls the provider instead of reading a
            // stored object.
            swordInstance.registerProvider(MainFormDialogViewModel::class.java, MainFormDialogViewModelProvider)
            swordInstance.registerProvider(WebViewViewModel::class.java, WebViewViewModelProvider)

            // This reads the repository back through the same lookup the constructor uses. Because
            // an instance was just stored, the instance branch supplies it.
            val surveyRepositoryInstance = swordInstance.instances[OblanorSurveyRepository::class.java] as? OblanorSurveyRepository
                ?: swordInstance.providers[OblanorSurveyRepository::class.java]?.invoke() as? OblanorSurveyRepository
                ?: throw IllegalStateException("No provider found for ${OblanorSurveyRepository::class.java.simpleName}")

            // The rules use case wraps that repository and is stored in the companion for the
            // deployment refresh.
            rulesDeployment = GetRulesDeploymentOnTimeInterval(surveyRepositoryInstance)
        }


        /**
         * JvmStatic exposes initialise to Java as a static method on Oblanor, and JvmOverloads
         * adds overloads for the defaulted parameters. pluginVersion is only read when
         * enableMetadata is true.
         */
        @JvmStatic
        @JvmOverloads
        fun initialise(
            application: Application,
            deploymentKey: String,
            themeMode: ThemeMode = ThemeMode.Light,
            enableLogging: Boolean = false,
            enableMetadata: Boolean = false,
            pluginVersion: String = ""
        ) {
            // The key is set before configure starts the deployment fetch, which reads it once and
            // stops on a null key. This is a StateFlow, so setting the same key again emits nothing new.
            deploymentKeyFlow.value = deploymentKey
            // configure sits outside the try, so a failure while injecting dependencies reaches
            // the caller. Failures in the logging and metadata steps below are only logged.
            configure(application, themeMode)

            try {
                // Logging is switched on only after configure has launched the deployment fetch,
                // so that fetch starts with logEnabled left false.
                if (enableLogging) LoggingBridge.enableLogging()
                if (enableMetadata) FormMetaDataBridge.setPluginVersion(pluginVersion)
                debugLog("Oblanor.kt","Oblanor SDK has been initialised with the deployment key: $deploymentKey")
            } catch (ex: Exception) {
                debugLog("Oblanor.kt", "Fatal error during initialisation.")
                ex.printStackTrace()
            }
        }
    }
}
