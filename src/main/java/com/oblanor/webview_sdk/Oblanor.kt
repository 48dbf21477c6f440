/*
 * Holds per-instance SDK flags and dependencies, plus process-wide coroutine state in the
 * companion, and opens a built form as a web view dialog. Dependencies are resolved from Sword
 * during construction, so creating an instance throws IllegalStateException if any cannot be
 * found. eventRoutine reads the flags and calls showWebViewForm, whose dialog callbacks clear
 * isFormOpen and isLoadingShown and cancel the shared fetchJob.
 */
package com.oblanor.webview_sdk

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.oblanor.domain.exceptions.NoActivitySuppliedException
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.domain.repos.components.ComponentBuilder
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.domain.time.Time
import com.oblanor.domain.usecases.getdata.GetRulesDeploymentOnTimeInterval
import com.oblanor.domain.usecases.showeventlogic.EventRuleMatcher
import com.oblanor.lite.ui.WebViewFragment
import com.oblanor.presentation.utils.FormMetaDataBridge
import com.oblanor.presentation.utils.dialog.BottomDialogFragmentLauncher
import com.oblanor.presentation.utils.ex.captureWindow
import com.oblanor.presentation.utils.ex.debugLog
import com.oblanor.presentation.utils.ex.showDialog
import com.oblanor.sword.Sword
import com.oblanor.oblanor_android_sdk.viewstate.FormState
import com.oblanor.oblanor_android_sdk.viewstate.toViewstateFormState
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class Oblanor {
    /**
     * showWebViewForm prefers activity over fragmentActivity; if neither is set it shows nothing
     * and only logs a NoActivitySuppliedException.
     */
    internal var activity: AppCompatActivity? = null
    internal var fragmentActivity: FragmentActivity? = null
    /**
     * isFormOpen is cleared by the dialog callbacks, but isFormLaunched is never reset in this
     * class; eventRoutine refuses to open a form while either is true.
     */
    internal var isFormOpen: Boolean = false
    internal var isFormLaunched: Boolean = false
    internal var shouldRefresh: Boolean = false
    internal var isLoadingShown: Boolean = false
    internal val dialogLauncher: BottomDialogFragmentLauncher = BottomDialogFragmentLauncher()
    internal val currentDeviceAndroidVersion = Build.VERSION.RELEASE
    /**
     * Looks up a registered instance first and falls back to invoking a provider. If neither
     * yields a OblanorSurveyRepository, it throws IllegalStateException.
     */
    internal val surveyRepository: OblanorSurveyRepository =
        Sword.instances[OblanorSurveyRepository::class.java] as? OblanorSurveyRepository
            ?: Sword.providers[OblanorSurveyRepository::class.java]?.invoke() as? OblanorSurveyRepository
            ?: throw IllegalStateException("No provider found for " + OblanorSurveyRepository::class.java.simpleName)
    /**
     * Resolved like surveyRepository: registered instance first, then provider, otherwise
     * construction throws.
     */
    internal val componentBuilder: ComponentBuilder =
        Sword.instances[ComponentBuilder::class.java] as? ComponentBuilder
            ?: Sword.providers[ComponentBuilder::class.java]?.invoke() as? ComponentBuilder
            ?: throw IllegalStateException("No provider found for " + ComponentBuilder::class.java.simpleName)
    internal val time: Time =
        Sword.instances[Time::class.java] as? Time
            ?: Sword.providers[Time::class.java]?.invoke() as? Time
            ?: throw IllegalStateException("No provider found for " + Time::class.java.simpleName)
    /**
     * The matcher receives the injected time source and the device's Android release string, for
     * example "14".
     */
    internal val eventRuleMatcher: EventRuleMatcher = EventRuleMatcher(
        timeProvider = time,
        runningAndroidVersion = currentDeviceAndroidVersion
    )
    /**
     * Set once from the default locale at construction, for example "en"; later locale changes are
     * not picked up unless this is reassigned.
     */
    internal var language: String = Locale.getDefault().language

    /**
     * Any exception raised while starting the dialog is logged and swallowed, so callers such as
     * eventRoutine never see it; the dialog itself appears later from a callback.
     */
    @SuppressLint("NewApi")
    internal fun showWebViewForm(
        eventName: String,
        formKey: String,
        formData: List<FormNomenclatureStandardization.FormDataStructure>,
        formParameters: FormNomenclatureStandardization.FormParameters
    ) {
        try {
            val currentActivity = activity ?: fragmentActivity
            if (currentActivity != null) {
                val window = currentActivity.window
                // Takes a snapshot of the current screen and opens the form over it on the main thread.
                window.captureWindow { bitmap: Bitmap? ->
                    CoroutineScope(mainDispatcher).launch {
                        // action ignores its four arguments; it clears the open and loading flags
                        // and cancels fetchJob, leaving isFormLaunched set.
                        val action = WebViewFragment.Action { _, _, _, _ ->
                            fetchJob?.cancel()
                            isFormOpen = false
                            isLoadingShown = false
                        }
                        // On submission a non-null exception is emitted as an error form state on
                        // the shared scope, and fetchJob is cancelled only after that emit;
                        // without an exception it is cancelled at once.
                        val submissionAction = WebViewFragment.Action { _, _, _, exception ->
                            isFormOpen = false
                            isLoadingShown = false
                            if (exception != null) {
                                scope.launch {
                                    FormMetaDataBridge.emitFormState(
                                        com.oblanor.domain.formstates.FormState.Error(
                                            exception.message.toString(),
                                            true
                                        )
                                    )
                                    fetchJob?.cancel()
                                }
                            } else {
                                fetchJob?.cancel()
                            }
                        }
                        // formKey is passed as surveyKey and eventName as pageKey; the instance's
                        // single dialogLauncher shows the dialog on the chosen activity.
                        WebViewFragment.newInstance(
                            surveyKey = formKey,
                            bitmap = bitmap,
                            pageKey = eventName,
                            action = action,
                            submissionAction = submissionAction,
                            formParameters = formParameters,
                            formData = formData
                        ).showDialog(
                            dialogLauncher,
                            currentActivity
                        )
                    }
                }
            }
        } catch (e: Exception) {
            "Oblanor.kt".debugLog("Fatal error during show web form view event function.")
            e.printStackTrace()
            // Returning here also skips the missing-activity check below.
            return
        }
        try {
            // Reaching this with no activity means the block above did nothing; the exception is
            // thrown only to be logged by the catch below, after fetchJob is cancelled.
            if (activity == null && fragmentActivity == null) {
                fetchJob?.cancel()
                throw NoActivitySuppliedException(
                    "No Activity or FragmentActivity has been provided. " +
                            "Please initialise Oblanor(Activity or FragmentActivity)."
                )
            }
        } catch (e: Exception) {
            "Oblanor.kt".debugLog("Fatal error during show web form view event function.")
            e.printStackTrace()
        }
    }

    /**
     * Shared by every Oblanor instance, so jobs and the deployment key are process-wide.
     */
    companion object {
        /**
         * lateinit, so reading it before it is assigned throws
         * UninitializedPropertyAccessException; deploymentIntervalLoop and eventRoutine both use
         * it.
         */
        internal lateinit var getRulesDeploymentOnTimeInterval: GetRulesDeploymentOnTimeInterval
        internal var fetchJob: Job? = null
        internal var eventJob: Job? = null
        /**
         * deploymentIntervalLoop stops once this value is null; eventRoutine also requires it to
         * be non-empty before matching.
         */
        internal var deploymentKeyFlow: MutableStateFlow<String?> = MutableStateFlow(null)
        /**
         * UI work in eventRoutine and showWebViewForm is launched on mainDispatcher.
         */
        internal var mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main
        internal var ioDispatcher: CoroutineDispatcher = Dispatchers.IO


        /**
         * SupervisorJob keeps one failing child, such as the error emit in showWebViewForm, from
         * cancelling the scope's other coroutines.
         */
        internal var scope: CoroutineScope = CoroutineScope(
            Dispatchers.Default + SupervisorJob()
        )
    }

    /**
     * Maps the bridge's form states to the view-state FormState, the same conversion eventRoutine
     * uses for its listener.
     */
    val formStateFlow: Flow<FormState> = FormMetaDataBridge.formStates()
        .map { it.toViewstateFormState() }
}
