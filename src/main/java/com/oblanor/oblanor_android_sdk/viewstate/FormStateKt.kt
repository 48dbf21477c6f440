/*
 * Converts domain form states and their nested reasons, feedback and redirect info into the SDK's
 * view state types. toViewstateFormState is the entry point and hands nested values to the other
 * mappers, keeping a null feedback or redirect info as null. Java callers reach these functions
 * through the FormStateKt class named by the annotation.
 */
@file:JvmName("FormStateKt")

package com.oblanor.oblanor_android_sdk.viewstate

import com.oblanor.domain.events.Reason as DomainReason
import com.oblanor.domain.formstates.FormState as DomainFormState

/**
 * Maps a domain reason to its view state counterpart.
 */
fun DomainReason.toViewstateReason(): Reason = when (this) {
    // The when has no else branch, so it compiles only while these cases cover every domain
    // reason, and each new domain reason needs a case here.
    DomainReason.DoesNotMatchesProactiveRules -> Reason.DoesNotMatchesProactiveRules
    is DomainReason.ErrorWhileFetchingForm -> Reason.ErrorWhileFetchingForm(exception = exception)
    // Object cases carry no data, so only the fetch error case copies a field, its exception.
    DomainReason.EventDoesNotExist -> Reason.EventDoesNotExist
    DomainReason.FormDoesNotExist -> Reason.FormDoesNotExist
}

/**
 * Maps a domain form state to its view state counterpart.
 */
fun DomainFormState.toViewstateFormState(): FormState = when (this) {
    is DomainFormState.Loading -> FormState.Loading(isLoading = isLoading)
    is DomainFormState.FormOpened -> FormState.FormOpened
    is DomainFormState.FormSent -> FormState.FormSent(feedback = feedback?.toViewstateFeedback())
    is DomainFormState.FormCanceled -> FormState.FormCanceled
    is DomainFormState.FormClosed -> FormState.FormClosed
    is DomainFormState.Error -> FormState.Error(
        hasErrors = hasErrors,
        message = message
    )
    is DomainFormState.HasNotBeenShown -> FormState.HasNotBeenShown(
        reason = reason.toViewstateReason()
    )
    is DomainFormState.Redirected -> FormState.Redirected(
        redirectInfo = redirectInfo?.toViewstateRedirectInfo()
    )
}

/**
 * The posted feedback as the host app sees it.
 */
fun com.oblanor.domain.models.post.Feedback.toViewstateFeedback(): Feedback = Feedback(
    survey = true,
    followUp = hasRetried,
    token = accountId,
    surveyId = pageCount,
    domain = url,
    data = data
)

/**
 * Arguments are positional and most are Strings, so reordering RedirectInfo's parameters would
 * still compile but put values into the wrong fields.
 */
fun com.oblanor.domain.models.post.RedirectInfo.toViewstateRedirectInfo(): RedirectInfo =
    RedirectInfo(event, formKey, formName, triggerMethod, url, redirectInfoError)
