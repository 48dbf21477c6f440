/*
 * Survey data is kept in local form and rule stores, and reads are served from them, while network
 * calls fetch forms and deployments and post feedback, metrics, email notifications, screenshots
 * and email validations. Forms that are fetched are saved locally before they are returned, so a
 * later getForm call can read them without the network. Results from the remote sources are mapped
 * back to ResponseSource or FormResponseEvent, and any remote error is replaced by an Exception
 * with a fixed message. fetchFormRules keeps the local rules in step with the remote deployment in
 * three stages: a trim, then an upsert, then removal of stale rules.
 */
package com.oblanor.data.repo

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.oblanor.domain.datasources.LocalFormsDataSource
import com.oblanor.domain.datasources.LocalRulesDataSource
import com.oblanor.domain.datasources.RemoteDeploymentDataSource
import com.oblanor.domain.datasources.RemotePostDataSource
import com.oblanor.domain.datasources.RemoteValidationsDataSource
import com.oblanor.domain.events.FormResponseEvent
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.deployment.RulesSync
import com.oblanor.domain.models.deployment.responses.submodels.FormRule
import com.oblanor.domain.models.form.Form
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.models.post.FeedbackData
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.data.network.api.OblanorServer

class OfflineFirstOblanorSurveyRepository(
    private val remoteDeploymentDataSource: RemoteDeploymentDataSource,
    private val localFormsDataSource: LocalFormsDataSource,
    private val localRulesDataSource: LocalRulesDataSource,
    private val postDataSource: RemotePostDataSource,
    private val validationsDataSource: RemoteValidationsDataSource,
) : OblanorSurveyRepository {

    // Keys of locally stored rules that are no longer part of the remote deployment
    private fun staleRuleKeys(localRules: List<FormRule>, remoteRules: List<FormRule>): List<String> =
        localRules.map { it.ruleId }.subtract(remoteRules.map { it.ruleId }.toSet()).toList()

    /**
     * Gson serialises the list to a JSON string, and JsonParser reads it back into a tree that can
     * be added to a JsonObject. A List serialises to a JSON array, so asJsonArray holds.
     */
    private fun List<FeedbackData>.toJsonArray(): JsonElement =
        JsonParser.parseString(Gson().toJson(this)).asJsonArray

    override suspend fun saveFeedback(feedback: Feedback) {
        return localFormsDataSource.saveFeedback(feedback)
    }

    override suspend fun clearFeedback() {
        return localFormsDataSource.clearFeedback()
    }

    override suspend fun postEmailNotification(
        appKey: String,
        surveyKey: String,
        email: String,
        feedback: List<FeedbackData>?
    ): ResponseSource<Unit> {
        // Both branches add surveyKey and email. When feedback is null, the "feedback" key is left
        // out of the body altogether rather than sent as JSON null.
        val data = JsonObject().apply {
            if (feedback != null) {
                addProperty("surveyKey", surveyKey)
                addProperty("email", email)
                add("feedback", feedback.toJsonArray())
            } else {
                addProperty("surveyKey", surveyKey)
                addProperty("email", email)
            }
        }

        // Only the response type is checked. Server error details and any success payload are
        // dropped, and callers get a fixed message or Unit.
        return when (postDataSource.postEmailNotificationData(key = appKey, body = data)) {
            is ResponseSource.Error -> ResponseSource.Error(data = Exception("Failed to post email notification."))
            is ResponseSource.Success -> ResponseSource.Success(data = Unit)
        }
    }

    override suspend fun loadFeedback(): Feedback? {
        return localFormsDataSource.loadFeedback()
    }

    override suspend fun fetchForm(
        surveyKey: String,
        formKey: String
    ): FormResponseEvent {
        // Only a FormExists result touches local storage. An error or a missing form leaves any
        // form already saved under that key as it is.
        return when (val response = remoteDeploymentDataSource.getForm(surveyKey, formKey)) {
            is FormResponseEvent.Error -> FormResponseEvent.Error(Exception("Failed to fetch form."))
            FormResponseEvent.FormDoesNotExist -> FormResponseEvent.FormDoesNotExist
            is FormResponseEvent.FormExists -> {
                // The form is saved before it is returned, so getForm(formKey) can serve it
                // afterwards.
                localFormsDataSource.saveForm(response.form)
                FormResponseEvent.FormExists(response.form)
            }
        }
    }

    override suspend fun clearLocalForms() {
        return localFormsDataSource.clearForms()
    }

    override suspend fun loadLocalRules(): List<FormRule> {
        return localRulesDataSource.loadRules()
    }

    override suspend fun getForm(formKey: String): Form? {
        return localFormsDataSource.getForm(formKey)
    }

    override suspend fun loadRulesSync(): RulesSync? {
        return localRulesDataSource.loadRulesSync()
    }

    override suspend fun postFeedback(feedback: Feedback): ResponseSource<Unit> {
        return when (postDataSource.postData(feedback)) {
            is ResponseSource.Error -> ResponseSource.Error(data = Exception("Failed to post feedback."))
            is ResponseSource.Success -> ResponseSource.Success(data = Unit)
        }
    }

    override suspend fun fetchFormRules(appKey: String): ResponseSource<Unit> {
        // If the deployment request fails, no step of the sync runs and the local rules stay
        // unchanged.
        return when (val networkDeployment = remoteDeploymentDataSource.getDeployment(appKey)) {
            is ResponseSource.Error -> ResponseSource.Error(data = Exception("Failed to fetch deployment."))
            is ResponseSource.Success -> {
                val encodedRules = networkDeployment.data.deployment

                // The local store is passed the number of remote rules before the upsert loop
                // runs.
                trimRules(encodedRules.size)

                // Each remote rule is updated when its ruleId already exists and inserted
                // otherwise, so a rule that is fetched again replaces the stored one instead of
                // adding a duplicate.
                for (rule in encodedRules) {
                    if (localRulesDataSource.ruleExists(rule.ruleId)) {
                        localRulesDataSource.updateRule(rule)
                    } else {
                        localRulesDataSource.insertRule(rule)
                    }
                }

                // The rules are reloaded after the upserts, so the stale check compares against
                // the current local state.
                val localRules = loadLocalRules()

                // For example, if the local ids are A, B and C and the remote ids are B, C and D,
                // the upsert leaves A, B, C and D locally. staleRuleKeys then returns A, and only
                // A is removed.
                staleRuleKeys(
                    localRules,
                    encodedRules
                ).forEach { key -> removeRule(key) }

                ResponseSource.Success(Unit)
            }
        }
    }

    override suspend fun removeFormRules(surveyKey: String) {
        return localRulesDataSource.removeFormRules(surveyKey)
    }

    override suspend fun postMetrics(metrics: Metrics): ResponseSource<Unit> {
        return when (postDataSource.postMetricsData(metrics)) {
            is ResponseSource.Error -> ResponseSource.Error(data = Exception("Failed to post metrics."))
            is ResponseSource.Success -> ResponseSource.Success(data = Unit)
        }
    }

    override suspend fun loadRule(key: String): FormRule? {
        return localRulesDataSource.loadRule(key)
    }

    override suspend fun saveShownForm(formKey: String) {
        return localRulesDataSource.saveShownForm(formKey)
    }

    override suspend fun getFormRule(formKey: String): FormRule? {
        return localRulesDataSource.loadRuleForForm(formKey)
    }

    suspend fun removeRule(key: String) {
        return localRulesDataSource.removeRule(key)
    }

    /**
     * Unlike the other post methods, a successful response passes the server's JsonObject through
     * to the caller.
     */
    suspend fun postScreenshot(screenshot: JsonObject): ResponseSource<JsonObject> {
        return when (val response = postDataSource.postScreenShot(screenshot)) {
            is ResponseSource.Error -> ResponseSource.Error(data = Exception("Failed to post encoded screenshot."))
            is ResponseSource.Success -> ResponseSource.Success(data = response.data)
        }
    }

    suspend fun trimRules(size: Int) {
        return localRulesDataSource.trimRules(size)
    }

    override suspend fun validateEmail(domain: String, email: String): ResponseSource<Unit> {
        // The URL is the server base URL plus a fixed path, and only the email is passed to the
        // validation source.
        val url = "${OblanorServer.baseUrl}/survey/public/validate-business-email"
        return when (validationsDataSource.validateEmail(url, email)) {
            is ResponseSource.Error -> ResponseSource.Error(data = Exception("Failed to validate email."))
            is ResponseSource.Success -> ResponseSource.Success(Unit)
        }
    }
}
