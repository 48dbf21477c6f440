/*
 * Returns the form for a key, using the stored copy when it is allowed and otherwise fetching from
 * the repository. Both the stale-copy path and the no-copy path map the fetch result the same way:
 * Error, FormExists and FormDoesNotExist each become the matching GetFormDataEvent.
 */
package com.oblanor.domain.usecases.getdata

import com.oblanor.domain.events.FormResponseEvent
import com.oblanor.domain.events.GetFormDataEvent
import com.oblanor.domain.extensions.isExpired
import com.oblanor.domain.repos.network.OblanorSurveyRepository

internal class GetAndSaveFormData(
    private val surveyRepository: OblanorSurveyRepository
) {

    suspend fun getOrFetchFormData(formKey: String, ownerKey: String, force: Boolean): GetFormDataEvent {
        surveyRepository.getForm(formKey)?.let { formFromDB ->
            if (!force && !isExpired(formFromDB.dateTimeFormAdded.toLong())) return GetFormDataEvent.FormDoesExists(formFromDB)
            return when (val fetchResultEvent = surveyRepository.fetchForm(formKey, ownerKey)) {
                is FormResponseEvent.Error -> GetFormDataEvent.Error(fetchResultEvent.error)
                is FormResponseEvent.FormExists -> GetFormDataEvent.FormDoesExists(fetchResultEvent.form)
                is FormResponseEvent.FormDoesNotExist -> GetFormDataEvent.FormDoesNotExist
            }
        }

        // This is reached only when no stored form exists for the key.
        return when (val fetchResultEvent = surveyRepository.fetchForm(formKey, ownerKey)) {
            is FormResponseEvent.Error -> GetFormDataEvent.Error(fetchResultEvent.error)
            is FormResponseEvent.FormExists -> GetFormDataEvent.FormDoesExists(fetchResultEvent.form)
            FormResponseEvent.FormDoesNotExist -> GetFormDataEvent.FormDoesNotExist
        }
    }
}
