/*
 * Converts network send options into the domain SendOptions, with defaults for absent values.
 */
package com.oblanor.data.mappers

import com.oblanor.data.models.form.submodels.SendOptionsModel
import com.oblanor.domain.models.submodels.SendOptions

/**
 * data becomes formData and target becomes httpPayload. Null strings become "", null data becomes
 * an empty list, and null forceCustomer becomes false.
 */
fun SendOptionsModel.toSendOptions(): SendOptions = SendOptions(
    domain = this.domain ?: "",
    formData = this.data ?: emptyList(),
    forceCustomer = this.forceCustomer ?: false,
    forceCustomerObject = this.forceCustomerObject,
    httpPayload = this.target ?: "",
    token = this.token ?: ""
)
