/*
 * Contract for the deployment rules kept on the device, which RoomLocalRulesDataSource implements
 * over Room DAOs.
 */
package com.oblanor.domain.datasources

import com.oblanor.domain.models.deployment.RulesSync
import com.oblanor.domain.models.deployment.responses.submodels.FormRule

/**
 * The deployment rules kept on the device and when they were last fetched.
 */
interface LocalRulesDataSource {
    suspend fun loadRules(): List<FormRule>
    suspend fun loadRulesSync(): RulesSync?
    suspend fun ruleExists(key: String): Boolean
    suspend fun updateRule(rule: FormRule)
    suspend fun insertRule(rule: FormRule)
    suspend fun removeFormRules(surveyKey: String)
    suspend fun loadRule(key: String): FormRule?
    suspend fun removeRule(key: String)
    /**
     * In RoomLocalRulesDataSource this records the fetch time and size as sync metadata and leaves
     * the rule rows untouched.
     */
    suspend fun trimRules(size: Int)
    suspend fun saveShownForm(formKey: String)
    suspend fun loadRuleForForm(formKey: String): FormRule?
}
