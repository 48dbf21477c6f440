package com.oblanor.domain.repos.network

import com.oblanor.domain.events.FormResponseEvent
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.deployment.RulesSync
import com.oblanor.domain.models.deployment.responses.submodels.FormRule
import com.oblanor.domain.models.form.Form
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.models.post.FeedbackData

/**
 * Everything the SDK reads from or sends to the feedback server, with its local cache.
 */
interface OblanorSurveyRepository {
    suspend fun saveFeedback(feedback: Feedback)
    suspend fun clearFeedback()
    suspend fun postEmailNotification(appKey: String, surveyKey: String, email: String, feedback: List<FeedbackData>?): ResponseSource<Unit>
    suspend fun loadFeedback(): Feedback?
    suspend fun fetchForm(surveyKey: String, formKey: String): FormResponseEvent
    suspend fun clearLocalForms()
    suspend fun loadLocalRules(): List<FormRule>
    suspend fun getForm(formKey: String): Form?
    suspend fun loadRulesSync(): RulesSync?
    suspend fun postFeedback(feedback: Feedback): ResponseSource<Unit>
    suspend fun fetchFormRules(appKey: String): ResponseSource<Unit>
    suspend fun removeFormRules(surveyKey: String)
    suspend fun postMetrics(metrics: Metrics): ResponseSource<Unit>
    suspend fun loadRule(key: String): FormRule?
    /** Records that the form was shown now, for the rules that wait days between showings. */
    suspend fun saveShownForm(formKey: String)
    /** The rule that shows form [formKey]. */
    suspend fun getFormRule(formKey: String): FormRule?
    suspend fun validateEmail(domain: String, email: String): ResponseSource<Unit>
}
