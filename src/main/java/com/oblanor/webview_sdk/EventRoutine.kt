/*
 * Drives one named event through the SDK while the activity is at least STARTED. One coroutine
 * watches the rules fetch state. On success it matches the event against the stored rules, gets
 * the matched form's data, builds it and opens it as a web view, reporting each step to the
 * optional formStateListener. A second coroutine forwards form states from FormMetaDataBridge to
 * the same listener. The isFormOpen and isFormLaunched flags on the Oblanor instance gate opening,
 * and failures cancel Oblanor.fetchJob.
 */
package com.oblanor.webview_sdk

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.oblanor.domain.events.BuildFormDataResult
import com.oblanor.domain.events.GetFormDataEvent
import com.oblanor.domain.events.Reason
import com.oblanor.domain.events.RuleMatcherResult
import com.oblanor.domain.formstates.DeploymentRulesHttpResponseState
import com.oblanor.domain.usecases.buildform.BuildForm
import com.oblanor.domain.usecases.getdata.GetAndSaveFormData
import com.oblanor.presentation.utils.FormMetaDataBridge
import com.oblanor.presentation.utils.ex.debugLog
import com.oblanor.oblanor_android_sdk.viewstate.FormState
import com.oblanor.oblanor_android_sdk.viewstate.toViewstateFormState
import com.oblanor.oblanor_android_sdk.viewstate.toViewstateReason
import kotlinx.coroutines.launch

/**
 * Returns only when the activity is destroyed, because repeatOnLifecycle suspends until then;
 * ignoreProactiveRules is handed unchanged to the rule matcher.
 */
internal suspend fun eventRoutine(
    oblanor: Oblanor,
    fragmentActivity: FragmentActivity,
    formStateListener: ((FormState) -> Unit)?,
    eventName: String,
    ignoreProactiveRules: Boolean
) {
    // Each time the lifecycle reaches STARTED both collectors below are launched afresh, and both
    // are cancelled when it drops below STARTED, so collection begins again after a stop and
    // restart.
    fragmentActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Listener calls and the form launch in this collector run on Oblanor.mainDispatcher.
        launch(Oblanor.mainDispatcher) {
            Oblanor.getRulesDeploymentOnTimeInterval.state
                .collect { response ->
                    "Oblanor.kt".debugLog(
                        "Get deployment rules response state is " + response::class.java.simpleName
                    )
                    when {
                        // An HTTP failure clears loading, reports an error and cancels
                        // Oblanor.fetchJob; return@collect only skips to the next emitted state
                        // and does not end collection.
                        response is DeploymentRulesHttpResponseState.Error -> {
                            "Oblanor.kt".debugLog("Error during the Http call: ${response.message}")
                            formStateListener?.invoke(FormState.Loading(false))
                            formStateListener?.invoke(FormState.Error(response.message, true))
                            Oblanor.fetchJob?.cancel()
                            return@collect
                        }

                        response == DeploymentRulesHttpResponseState.Loading -> {
                            "Oblanor.kt".debugLog(
                                "Get deployment rules response state is " + response::class.java.simpleName
                            )
                            // Loading(true) is sent here only when isLoadingShown is set, whereas
                            // the Success branch sends it unconditionally before matching.
                            if (oblanor.isLoadingShown) formStateListener?.invoke(FormState.Loading(true))
                            return@collect
                        }

                        response == DeploymentRulesHttpResponseState.Success -> {
                            val deploymentKey = Oblanor.deploymentKeyFlow.value
                            // All four checks must hold: a non-empty event name, a non-empty
                            // deployment key, and no form of this instance already open or
                            // launched; otherwise the else branch below runs.
                            if (eventName.isNotEmpty()
                                && !deploymentKey.isNullOrEmpty()
                                && !oblanor.isFormOpen
                                && !oblanor.isFormLaunched
                            ) {
                                formStateListener?.invoke(FormState.Loading(true))
                                "Oblanor.kt".debugLog("Starting show event logic... event name: $eventName...")
                                // Rules are read from the repository, since the Success state is
                                // compared as a single value and carries none.
                                val rules = oblanor.surveyRepository.getFormRules()
                                oblanor.eventRuleMatcher.findMatchingRule(
                                    eventName,
                                    rules,
                                    ignoreProactiveRules
                                ).let { event ->
                                    when (event) {
                                        is RuleMatcherResult.DoesNotMatchesRule -> {
                                            // The matcher's reason is converted to the view-state
                                            // type; unlike the other failure paths, this one
                                            // leaves fetchJob running.
                                            formStateListener?.invoke(FormState.HasNotBeenShown(event.reason.toViewstateReason()))
                                        }

                                        is RuleMatcherResult.MatchesRule -> {
                                            val rule = event.rule
                                            // Form data is requested by the matched rule's form
                                            // and survey keys, with oblanor.shouldRefresh as the
                                            // refresh flag; each of the three outcomes is reported
                                            // to the listener.
                                            GetAndSaveFormData(oblanor.surveyRepository)
                                                .getOrFetchFormData(
                                                    rule.formKey,
                                                    rule.surveyKey,
                                                    oblanor.shouldRefresh
                                                ).let {
                                                    when {
                                                        it is GetFormDataEvent.Error -> {
                                                            // exception.message may be null, and toString() on
                                                            // null gives the text "null", so the listener can
                                                            // receive "null" as the error message.
                                                            formStateListener?.invoke(
                                                                FormState.Error(
                                                                    it.exception.message.toString(),
                                                                    true
                                                                )
                                                            )
                                                            Oblanor.fetchJob?.cancel()
                                                        }

                                                        it is GetFormDataEvent.FormDoesExists -> {
                                                            // Building uses the rule's useToggleTranslations
                                                            // setting and oblanor.language, which starts as the
                                                            // default locale's language code such as "en".
                                                            BuildForm(oblanor.componentBuilder)
                                                                .build(
                                                                    it.formDefinition,
                                                                    rule.useToggleTranslations,
                                                                    oblanor.language
                                                                ).let { result ->
                                                                    when {
                                                                        result is BuildFormDataResult.BuildingError -> {
                                                                            formStateListener?.invoke(
                                                                                FormState.Error(
                                                                                    result.exception.message.toString(),
                                                                                    true
                                                                                )
                                                                            )
                                                                            Oblanor.fetchJob?.cancel()
                                                                        }

                                                                        result is BuildFormDataResult.Built -> {
                                                                            // isWebView is nullable, so a null value is treated
                                                                            // like false and the form is reported as an error
                                                                            // instead of being shown.
                                                                            if (rule.isWebView == true) {
                                                                                oblanor.showWebViewForm(
                                                                                    eventName,
                                                                                    rule.formKey,
                                                                                    result.formData,
                                                                                    result.formParameters
                                                                                )
                                                                                // The dialog is shown by a coroutine that
                                                                                // showWebViewForm launches later, so these flags are
                                                                                // set before the form is visible and stop any
                                                                                // further Success from opening a second form.
                                                                                oblanor.isFormOpen = true
                                                                                oblanor.isFormLaunched = true
                                                                                formStateListener?.invoke(
                                                                                    FormState.FormOpened
                                                                                )
                                                                                // Leaving the collect block here skips the
                                                                                // Loading(false) call below, so FormOpened is the
                                                                                // last state this branch reports.
                                                                                return@collect
                                                                            } else {
                                                                                // The built form is discarded and fetchJob is left
                                                                                // running.
                                                                                formStateListener?.invoke(
                                                                                    FormState.Error(
                                                                                        "This form is not a webview thus will not be open on this SDK.",
                                                                                        true
                                                                                    )
                                                                                )
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                        }

                                                        // A missing form counts as not shown rather than as
                                                        // an error, though fetchJob is still cancelled.
                                                        it == GetFormDataEvent.FormDoesNotExist -> {
                                                            formStateListener?.invoke(
                                                                FormState.HasNotBeenShown(
                                                                    Reason.FormDoesNotExist.toViewstateReason()
                                                                )
                                                            )
                                                            Oblanor.fetchJob?.cancel()
                                                        }
                                                    }
                                                }
                                        }
                                    }
                                    // Runs after every matcher outcome except a successfully
                                    // opened web view, ending the Loading(true) sent above.
                                    formStateListener?.invoke(FormState.Loading(false))
                                }
                            } else {
                                "Oblanor.kt".debugLog(
                                    "One of the following expressions is false: is eventName not empty = ${eventName.isNotEmpty()}, " +
                                            "is deployment key not empty = ${deploymentKey.isNullOrEmpty() == false}, " +
                                            "is form not open already = ${!oblanor.isFormOpen}, " +
                                            "is form launched = ${!oblanor.isFormLaunched}"
                                )
                                // When any check fails nothing is matched: loading is cleared and
                                // Oblanor.fetchJob is cancelled.
                                formStateListener?.invoke(FormState.Loading(false))
                                Oblanor.fetchJob?.cancel()
                            }
                        }
                    }
                }
        }
        // Only this collector's job is stored in Oblanor.eventJob, and the reference is replaced
        // on every lifecycle restart.
        Oblanor.eventJob = launch(Oblanor.mainDispatcher) {
            FormMetaDataBridge.formStates()
                .collect { formState ->
                    "Oblanor.kt".debugLog("Form state is: " + formState::class.java.simpleName)
                    // Each bridge state is converted to the view-state FormState before reaching
                    // the listener, the same mapping Oblanor.formStateFlow applies.
                    formStateListener?.invoke(formState.toViewstateFormState())
                }
        }
    }
}
