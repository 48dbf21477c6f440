/*
 * Holds one conditionally required field, identified by a domain enum and a key, together with its
 * list of value strings.
 */
package com.tornetec.android.totoro.checkout.viewmodel.data

import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.travelapi.order.model.response.ConditionalRequiredDomainEnum

@StabilityInferred(parameters = 0)
data class ConditionalRequiredData(
    val fieldDomain: ConditionalRequiredDomainEnum,
    val fieldKey: String,
    val values: List<String>
)
