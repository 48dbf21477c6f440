/*
 * Send settings of a form as served: domain, answer data options, customer forcing, target and
 * token.
 */
package com.oblanor.data.models.form.submodels

import com.google.gson.JsonObject
import com.oblanor.domain.models.form.submodels.DataOptions

data class SendOptionsModel(
    val domain: String?,
    val data: List<DataOptions>?,
    val forceCustomer: Boolean?,
    val forceCustomerObject: JsonObject?,
    val target: String?,
    val token: String?,
)
