/*
 * Loads deployment rules for a form and reports progress through a StateFlow. Each fetchRules call
 * first sets Loading, then ends in either Error or Success. The network is skipped when a
 * rules-sync record exists, has not expired and the call is not forced. A forced fetch that
 * succeeds also clears the locally stored forms.
 */
package com.oblanor.domain.usecases.getdata

import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.extensions.isExpired
import com.oblanor.domain.formstates.DeploymentRulesHttpResponseState
import com.oblanor.domain.models.deployment.RulesSync
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GetRulesDeploymentOnTimeInterval(
    private val surveyRepository: OblanorSurveyRepository
) {
    /**
     * The state is Loading until the first call finishes. As a StateFlow, it keeps only the latest
     * value for collectors.
     */
    private val mutableState: MutableStateFlow<DeploymentRulesHttpResponseState> =
        MutableStateFlow(DeploymentRulesHttpResponseState.Loading)
    val state: StateFlow<DeploymentRulesHttpResponseState> = mutableState.asStateFlow()

    /**
     * Force always wins. A missing sync record is treated as never synced, so the rules are
     * fetched. Otherwise they are fetched only once the record's timestamp has expired.
     */
    private fun shouldFetchRules(sync: RulesSync?, force: Boolean): Boolean {
        return when {
            force -> true
            sync == null -> true
            else -> isExpired(sync.timestamp)
        }
    }

    suspend fun fetchRules(formKey: String?, force: Boolean) {
        mutableState.value = DeploymentRulesHttpResponseState.Loading
        // A null key ends in Error without any repository call.
        if (formKey == null) {
            mutableState.value = DeploymentRulesHttpResponseState.Error("Form key is null.")
            return
        }

        surveyRepository.loadRulesSync().let { getResult ->
            if (!shouldFetchRules(getResult, force)) {
                // Here Success means the synced rules are still valid and no fetch was made.
                mutableState.value = DeploymentRulesHttpResponseState.Success
                return
            }

            surveyRepository.fetchFormRules(formKey).let { dataSourceResult ->
                when (dataSourceResult) {
                    is ResponseSource.Error -> {
                        mutableState.value =
                            DeploymentRulesHttpResponseState.Error("Error while fetching rules. error message: ${dataSourceResult.error.message}")
                    }
                    is ResponseSource.Success -> {
                        // Local forms are cleared only after a forced fetch succeeds, so a forced
                        // fetch that fails leaves them in place.
                        if (force) surveyRepository.clearLocalForms()
                        mutableState.value = DeploymentRulesHttpResponseState.Success
                    }
                }
            }
        }
    }
}
