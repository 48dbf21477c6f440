/*
 * Contract for fetching a deployment's rules and a single form from the server, each wrapped in a
 * result type.
 */
package com.oblanor.domain.datasources

import com.oblanor.domain.events.FormResponseEvent
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.deployment.responses.Deployment

interface RemoteDeploymentDataSource {
    suspend fun getDeployment(deploymentKey: String): ResponseSource<Deployment>
    suspend fun getForm(key: String, domain: String): FormResponseEvent
}
