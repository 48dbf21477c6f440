/*
 * Fetches deployment rules and survey forms through the deployment API and turns every outcome
 * into a domain result instead of a thrown error. Each method builds a full URL from
 * OblanorServer.baseUrl and calls the API. It then maps the body with toDeployment or toForm, so
 * callers never see network types. CancellationException is rethrown so that cancelling the
 * calling coroutine still works.
 */
package com.oblanor.data.network.datasources

import com.oblanor.data.events.FormResponse
import com.oblanor.data.mappers.toDeployment
import com.oblanor.data.mappers.toForm
import com.oblanor.data.network.api.OblanorDeployAPI
import com.oblanor.data.network.api.OblanorServer
import com.oblanor.domain.datasources.RemoteDeploymentDataSource
import com.oblanor.domain.events.FormResponseEvent
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.deployment.responses.Deployment
import kotlin.coroutines.cancellation.CancellationException

internal class RetrofitRemoteDeploymentDataSource(
    private val deploymentApi: OblanorDeployAPI
) : RemoteDeploymentDataSource {
    /**
     * Throws only on coroutine cancellation. Failures from the HTTP status, a null body, a non-200
     * in-body code or any other exception all come back as ResponseSource.Error.
     */
    override suspend fun getDeployment(deploymentKey: String): ResponseSource<Deployment> {
        return try {
            val url = "${OblanorServer.baseUrl}/config/mobile/${deploymentKey}"
            val response = deploymentApi.getDeploymentRules(url)
            if (response.isSuccessful) {
                val deploymentModel = response.body()
                if (deploymentModel != null) {
                    // A 2xx HTTP status is not enough, because the body carries its own code and
                    // only 200 counts as success; for example, HTTP 200 with a body code of 404
                    // becomes an Error whose message ends in 404.
                    if (deploymentModel.code == 200) {
                        ResponseSource.Success(
                            deploymentModel.toDeployment()
                        )
                    } else {
                        ResponseSource.Error(
                            Exception("Request Error deployment rules. Response code is: ${deploymentModel.code}")
                        )
                    }
                } else {
                    ResponseSource.Error(Exception("Response body is null"))
                }
            } else {
                // errorBody()?.string() can be null, so the Exception message is null when the
                // server sent no error body.
                ResponseSource.Error(Exception(response.errorBody()?.string()))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only the message is carried into a new Exception, so the original type and stack
            // trace are lost.
            ResponseSource.Error(Exception(e.message))
        }
    }

    override suspend fun getForm(key: String, domain: String): FormResponseEvent {

        try {
            // withBase=true is always sent, and key and domain are inserted as given.
            val url = "${OblanorServer.baseUrl}/survey/public/json-stream?key=$key&domain=$domain&withBase=true"
            val response = deploymentApi.getForm(url)
            if (response.isSuccessful) {
                val formResponse = response.body()
                return if (formResponse != null) {
                    // The when is exhaustive over FormResponse, so it needs no else branch. An
                    // in-body Error passes its own error through, while the HTTP and exception
                    // paths build new Exceptions.
                    when(formResponse) {
                        is FormResponse.FormExists -> {
                            FormResponseEvent.FormExists(form = formResponse.form.toForm())
                        }
                        is FormResponse.Error -> {
                            FormResponseEvent.Error(formResponse.error)
                        }
                        FormResponse.FormDoesNotExist -> {
                            FormResponseEvent.FormDoesNotExist
                        }
                    }
                } else {
                    FormResponseEvent.Error(Exception("Response body is null"))
                }
            } else {
                return FormResponseEvent.Error(Exception(response.errorBody()?.string()))
            }
        }
        catch (e: CancellationException){
            throw e
        }
        catch (e: Exception){
            return FormResponseEvent.Error(Exception(e.message))
        }
    }
}
