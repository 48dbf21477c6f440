/*
 * Reacts to each deployment-rules response state for a single event. Loading and Error states are
 * relayed to the listener. A Success state, when the event may be shown, loads the locally stored
 * rules and matches one to the event. It then fetches that form's data, builds its pages and opens
 * either a web view or a fragment. The host Oblanor supplies the repository, rule matcher,
 * component builder, language and the isInitialised and isSuppressed flags that gate the whole
 * flow.
 */
package com.oblanor.oblanor_android_sdk

import com.oblanor.domain.events.BuildFormDataResult
import com.oblanor.domain.events.GetFormDataEvent
import com.oblanor.domain.events.Reason
import com.oblanor.domain.events.RuleMatcherResult
import com.oblanor.domain.formstates.DeploymentRulesHttpResponseState
import com.oblanor.domain.models.deployment.responses.submodels.FormRule
import com.oblanor.domain.usecases.buildform.BuildForm
import com.oblanor.domain.usecases.getdata.GetAndSaveFormData
import com.oblanor.oblanor_android_sdk.viewstate.FormState
import com.oblanor.oblanor_android_sdk.viewstate.toViewstateReason
import com.oblanor.presentation.utils.ex.debugLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each deployment-rules state into listener callbacks. On Success it tries to show the form
 * matching eventName. Every terminal failure also cancels Oblanor.eventJob.
 */
public class RulesResponseCollector(
    private val formStateListener: ((FormState) -> Unit)?,
    private val host: Oblanor,
    private val eventName: String,
    private val ignoreProactiveRules: Boolean,
) : FlowCollector<DeploymentRulesHttpResponseState> {
    override suspend fun emit(value: DeploymentRulesHttpResponseState) {
        handleRulesResponseState(value)
    }

    private suspend fun handleRulesResponseState(rulesResponseState: DeploymentRulesHttpResponseState) {
        debugLog("Oblanor.kt", "Get deployment rules response state is ${rulesResponseState.javaClass.simpleName}")
        when (rulesResponseState) {
            DeploymentRulesHttpResponseState.Loading -> {
                debugLog("Oblanor.kt", "Get deployment rules response state is ${rulesResponseState.javaClass.simpleName}")
                // Loading is reported only while host.isEventPending is true, so a Loading state
                // with no pending event produces no callback.
                if (host.isEventPending) formStateListener?.invoke(FormState.Loading(isLoading = true))
            }

            DeploymentRulesHttpResponseState.Success -> {
                // All four must hold: a non-empty event name, a deployment key that is neither
                // null nor empty, and neither isInitialised nor isSuppressed set on the host.
                if (eventName.isNotEmpty() && !Oblanor.deploymentKeyFlow.value.isNullOrEmpty() && !host.isInitialised && !host.isSuppressed) {
                    formStateListener?.invoke(FormState.Loading(isLoading = true))

                    debugLog("Oblanor.kt", "Starting show event logic... event name: $eventName...")

                    // Success is matched as a single object and carries no payload, so the rules
                    // are read from local storage instead.
                    val rules = host.surveyRepository.loadLocalRules()
                    showMatchedEvent(rules)

                    // This runs after showMatchedEvent returns, so loading ends after whichever
                    // HasNotBeenShown, Error or FormOpened callback that method sent.
                    formStateListener?.invoke(FormState.Loading(isLoading = false))
                } else {
                    debugLog(
                        "Oblanor.kt",
                        "One of the following expressions is false: is eventName not empty = ${eventName.isNotEmpty()}, is deployment key not empty = ${!Oblanor.deploymentKeyFlow.value.isNullOrEmpty()}, is form not open already = ${!host.isInitialised}, is form launched = ${!host.isSuppressed}"
                    )

                    // No Error state is sent on this path, so the listener only sees loading end
                    // before eventJob is cancelled.
                    formStateListener?.invoke(FormState.Loading(isLoading = false))
                    Oblanor.eventJob?.cancel()
                }
            }

            is DeploymentRulesHttpResponseState.Error -> {
                debugLog("Oblanor.kt", "Error during the Http call: ${rulesResponseState.message}")

                // Loading is switched off before the Error is sent, so the listener always gets
                // the two in that order.
                formStateListener?.invoke(FormState.Loading(isLoading = false))
                formStateListener?.invoke(
                    FormState.Error(
                        message = rulesResponseState.message,
                        hasErrors = true
                    )
                )
                Oblanor.eventJob?.cancel()
            }

            else -> Unit
        }
    }

    /**
     * Runs match, data fetch, build and show in sequence, and stops at the first failing stage
     * after reporting it to the listener.
     */
    private suspend fun showMatchedEvent(rules: List<FormRule>) {
        val ruleMatcherResult = host.eventRuleMatcher.findMatchingRule(eventName, rules, ignoreProactiveRules)
        when (ruleMatcherResult) {
            is RuleMatcherResult.DoesNotMatchesRule -> {
                // A non-match is reported with its mapped reason and, unlike the failures further
                // on, does not cancel eventJob.
                formStateListener?.invoke(
                    FormState.HasNotBeenShown(
                        reason = ruleMatcherResult.reason.toViewstateReason()
                    )
                )
            }

            is RuleMatcherResult.MatchesRule -> {
                val rule = ruleMatcherResult.rule
                val getAndSaveFormData = GetAndSaveFormData(host.surveyRepository)
                // The fetch is forced whenever host.isSurveyActive is true, and the rule's
                // ruleProviderDomain is passed as the owner key.
                val getFormDataEvent = getAndSaveFormData.getOrFetchFormData(
                    formKey = rule.formKey,
                    ownerKey = rule.ruleProviderDomain,
                    force = host.isSurveyActive,
                )
                when (getFormDataEvent) {
                    is GetFormDataEvent.Error -> {
                        formStateListener?.invoke(
                            FormState.Error(
                                message = getFormDataEvent.error.message.toString(),
                                hasErrors = true,
                            )
                        )
                        Oblanor.eventJob?.cancel()
                    }

                    GetFormDataEvent.FormDoesNotExist -> {
                        // A missing form is reported as not shown, with the domain
                        // FormDoesNotExist reason, rather than as an error.
                        formStateListener?.invoke(FormState.HasNotBeenShown(reason = Reason.FormDoesNotExist.toViewstateReason()))
                        Oblanor.eventJob?.cancel()
                    }

                    is GetFormDataEvent.FormDoesExists -> {
                        val formSurveyEntity = getFormDataEvent.entity

                        // The rule's trigger goes into the build together with the host language,
                        // and the same trigger is later passed to the fragment.
                        val buildFormDataResult =
                            BuildForm(host.componentBuilder).build(
                                form = formSurveyEntity,
                                triggerType = rule.trigger,
                                language = host.language
                            )
                        when (buildFormDataResult) {
                            is BuildFormDataResult.BuildingError -> {
                                formStateListener?.invoke(
                                    FormState.Error(
                                        message = buildFormDataResult.throwable.message.toString(),
                                        hasErrors = true
                                    )
                                )
                                Oblanor.eventJob?.cancel()
                            }

                            is BuildFormDataResult.Built -> {
                                with(host.surveyRepository) {
                                    // The form is saved as shown before either show call runs, so
                                    // it stays recorded even if displaying it throws.
                                    this@with.saveShownForm(rule.formKey)
                                }

                                // isWebView is nullable: only an explicit true picks the web view,
                                // and both null and false open the fragment.
                                if (rule.isWebView == true) {
                                    host.showWebViewForm(eventName, rule.formKey, buildFormDataResult.formPages, buildFormDataResult.parameters)
                                } else {
                                    host.showFormFragment(
                                        eventName,
                                        rule.formKey,
                                        buildFormDataResult.formPages,
                                        buildFormDataResult.parameters.lightTheme,
                                        buildFormDataResult.parameters.darkTheme,
                                        "",
                                        buildFormDataResult.parameters.themeVariants,
                                        Oblanor.themeMode,
                                        buildFormDataResult.parameters,
                                        rule.trigger
                                    )
                                }
                                // Setting both flags makes the Success check fail for this host
                                // from now on, so later rule states cancel eventJob instead of
                                // opening a second form.
                                host.isInitialised = true
                                host.isSuppressed = true
                                formStateListener?.invoke(FormState.FormOpened)
                            }
                        }
                    }
                }
            }
        }
    }
}
