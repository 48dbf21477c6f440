/*
 * Asks the server whether an email may be used for an instance and reduces the answer to Success
 * or Error.
 */
package com.oblanor.data.network.datasources

import com.oblanor.data.network.api.OblanorValidationsAPI
import com.oblanor.domain.datasources.RemoteValidationsDataSource
import com.oblanor.domain.events.ResponseSource
import kotlin.coroutines.cancellation.CancellationException

internal class RetrofitRemoteValidationsDataSource(
    private val validationsApi: OblanorValidationsAPI
) : RemoteValidationsDataSource {

    override suspend fun validateEmail(instanceId: String, email: String): ResponseSource<Unit> {
        return try {
            val response = validationsApi.validateEmail(instanceId, email)
            if (response.isSuccessful) {
                val emailValidation = response.body()
                // Success needs allowMail to be true. A null body, a missing field or false all
                // give Error; for example, {"allowMail": false} gives "Email is not valid".
                if (emailValidation?.get("allowMail")?.asBoolean == true) {
                    ResponseSource.Success(Unit)
                } else {
                    ResponseSource.Error(Exception("Email is not valid"))
                }
            } else {
                ResponseSource.Error(Exception("Email validation response not successful"))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // Every caught exception is reported with the same fixed message, so the cause appears
            // only in the printed stack trace.
            ResponseSource.Error(Exception("Network error"))
        }
    }

    companion object
}
