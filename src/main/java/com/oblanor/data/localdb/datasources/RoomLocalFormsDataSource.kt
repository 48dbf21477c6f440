/*
 * Implements LocalFormsDataSource by handing each call to DeploymentDao. Forms are converted
 * between Form and FormEntity by the mappers, and feedback is wrapped in a FeedbackEntity row.
 */
package com.oblanor.data.localdb.datasources

import com.oblanor.data.localdb.DeploymentDao
import com.oblanor.data.localdb.model.FeedbackEntity
import com.oblanor.data.mappers.toForm
import com.oblanor.data.mappers.toFormEntity
import com.oblanor.domain.datasources.LocalFormsDataSource
import com.oblanor.domain.models.form.Form
import com.oblanor.domain.models.post.Feedback

internal class RoomLocalFormsDataSource(private val dao: DeploymentDao) : LocalFormsDataSource {
    /**
     * The entity's id is left null, so the row's id is left to the DAO's insert.
     */
    override suspend fun saveFeedback(feedback: Feedback) = dao.insertFeedback(FeedbackEntity(null, feedback))
    override suspend fun clearFeedback() = dao.deleteAllFeedback()
    override suspend fun loadFeedback(): Feedback? = dao.getLatestFeedback()?.feedback
    override suspend fun saveForm(form: Form) = dao.upsertForm(form.toFormEntity())
    override suspend fun clearForms() = dao.deleteAllForms()
    /**
     * Returns null when the DAO finds no row for formKey.
     */
    override suspend fun getForm(formKey: String): Form? = dao.getForm(formKey)?.toForm()
}
