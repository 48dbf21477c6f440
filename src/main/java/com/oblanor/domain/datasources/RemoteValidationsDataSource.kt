/*
 * Contract for checking an email with the server for an instance.
 */
package com.oblanor.domain.datasources

import com.oblanor.domain.events.ResponseSource

interface RemoteValidationsDataSource {
    suspend fun validateEmail(instanceId: String, email: String): ResponseSource<Unit>
}
