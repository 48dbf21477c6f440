package com.oblanor.domain.models.submodels

import com.google.gson.JsonObject
import com.oblanor.domain.models.form.submodels.DataOptions

/**
 * Where and how a form's answers are posted.
 */
data class SendOptions(
    val domain: String,
    val formData: List<DataOptions>,
    val forceCustomer: Boolean,
    val forceCustomerObject: JsonObject?,
    val httpPayload: String,
    val token: String,
)
