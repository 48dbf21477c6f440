/*
 * Implements LocalRulesDataSource over two DAOs. DeploymentDao holds the rule rows, which the
 * mappers convert to and from FormRule. SyncDao holds the sync metadata, which is read back as
 * RulesSync. trimRules writes that metadata and saveShownForm stamps a rule's shown time; neither
 * adds or removes rule rows.
 */
package com.oblanor.data.localdb.datasources

import com.oblanor.data.localdb.DeploymentDao
import com.oblanor.data.localdb.SyncDao
import com.oblanor.data.localdb.model.SyncMetadataEntity
import com.oblanor.data.mappers.entityToFormRule
import com.oblanor.data.mappers.formRuleToEntity
import com.oblanor.domain.datasources.LocalRulesDataSource
import com.oblanor.domain.models.deployment.RulesSync
import com.oblanor.domain.models.deployment.responses.submodels.FormRule

internal class RoomLocalRulesDataSource(
    private val dao: DeploymentDao,
    private val syncDao: SyncDao,
) : LocalRulesDataSource {
    override suspend fun loadRules(): List<FormRule> = dao.getAllRules().map { it.entityToFormRule() }

    /**
     * lastFetch is stored as a string and parsed with toLong, so a non-numeric value throws
     * NumberFormatException. The result is null when no metadata row exists.
     */
    override suspend fun loadRulesSync(): RulesSync? =
        syncDao.getSyncMetadata()?.let { RulesSync(it.lastFetch.toLong(), it.deploymentRulesCount) }

    override suspend fun ruleExists(key: String): Boolean = dao.existsRuleByLocalId(key)

    /**
     * Passes the rule's fields one by one, keyed by ruleId; the entity's localId and
     * shownTimestamp are not among them, so an update leaves those columns to the DAO.
     */
    override suspend fun updateRule(rule: FormRule) = dao.updateRule(
        rule.ruleId, rule.formKey, rule.percentage, rule.trigger, rule.session, rule.target,
        rule.date, rule.clock, rule.isWebView, rule.events, rule.ruleProviderDomain
    )

    override suspend fun insertRule(rule: FormRule) = dao.insertRule(rule.formRuleToEntity())

    override suspend fun removeFormRules(surveyKey: String) {
        // Loads every rule row and deletes the matching ones one at a time by ruleId, so the work
        // grows with the whole table, not just the matches.
        dao.getAllRules().filter { it.formKey == surveyKey }.forEach { dao.deleteRuleById(it.ruleId) }
    }

    override suspend fun loadRule(key: String): FormRule? = dao.getRuleByRuleId(key)?.entityToFormRule()

    override suspend fun removeRule(key: String) = dao.deleteRuleById(key)

    /** Records a fetch of [size] rules now; the rule list itself is reconciled by the caller. */
    override suspend fun trimRules(size: Int) =
        syncDao.upsert(SyncMetadataEntity(0, System.currentTimeMillis().toString(), size))

    override suspend fun loadRuleForForm(formKey: String): FormRule? = dao.getRuleByFormKey(formKey)?.entityToFormRule()

    /** The shown time is kept in epoch seconds, as the rule matcher reads it. */
    override suspend fun saveShownForm(formKey: String) =
        dao.updateShownTimestamp(formKey, (System.currentTimeMillis() / 1000).toString())
}
