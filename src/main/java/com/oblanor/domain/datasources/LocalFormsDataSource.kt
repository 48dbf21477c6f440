package com.oblanor.domain.datasources

import com.oblanor.domain.models.form.Form
import com.oblanor.domain.models.post.Feedback

/**
 * Cached forms and the feedback that could not be posted yet.
 */
interface LocalFormsDataSource {
    suspend fun saveFeedback(feedback: Feedback)
    suspend fun clearFeedback()
    suspend fun loadFeedback(): Feedback?
    suspend fun saveForm(form: Form)
    suspend fun clearForms()
    suspend fun getForm(formKey: String): Form?
}
