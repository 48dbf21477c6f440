/*
 * Declares the suspending data-access calls for three kinds of stored data. Form rules are looked
 * up by rule id, local id or form key; cached forms by survey key; feedback through its latest
 * entry. Nullable return types mark lookups that can find no row, while the list and existence
 * calls always return a value.
 */
package com.oblanor.data.localdb

import com.oblanor.data.localdb.model.FeedbackEntity
import com.oblanor.data.localdb.model.FormEntity
import com.oblanor.data.localdb.model.FormRuleEntity
import com.oblanor.domain.models.deployment.responses.submodels.Clock
import com.oblanor.domain.models.deployment.responses.submodels.Date
import com.oblanor.domain.models.deployment.responses.submodels.Target

/**
 * Deployment rules, cached forms and unsent feedback (queries in DeploymentDao_Impl).
 */
interface DeploymentDao {
    suspend fun insertRule(rule: FormRuleEntity)
    suspend fun insertFeedback(entity: FeedbackEntity)
    suspend fun deleteRuleById(ruleId: String)
    /**
     * Takes each rule field separately rather than an entity. The list, Date and Clock arguments
     * are types for which Converters holds JSON conversions.
     */
    suspend fun updateRule(
        ruleId: String, formKey: String, percentage: String?, trigger: String, session: Int,
        target: List<Target>?, date: Date?, clock: Clock?, isWebView: Boolean?,
        events: List<String>, domain: String,
    )
    suspend fun updateShownTimestamp(formKey: String, timestamp: String)
    suspend fun deleteAllForms()
    suspend fun deleteAllFeedback()
    suspend fun upsertForm(form: FormEntity)
    suspend fun getAllForms(): List<FormEntity>
    suspend fun getForm(surveyKey: String): FormEntity?
    suspend fun getAllRules(): List<FormRuleEntity>
    suspend fun getRuleByFormKey(formKey: String): FormRuleEntity?
    suspend fun getRuleByRuleId(ruleId: String): FormRuleEntity?
    suspend fun existsRuleByLocalId(localId: String): Boolean
    suspend fun getLatestFeedback(): FeedbackEntity?
}
