/*
 * Three states: Loading and Success are objects carrying no data, and only Error carries a
 * message.
 */
package com.oblanor.domain.formstates

/**
 * State of the latest deployment-rules fetch.
 */
sealed class DeploymentRulesHttpResponseState {
    data object Loading : DeploymentRulesHttpResponseState()
    data object Success : DeploymentRulesHttpResponseState()
    data class Error(val message: String) : DeploymentRulesHttpResponseState()
}
