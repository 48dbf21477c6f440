/*
 * Matches a field named "payer_name" in any letter case, so "Payer_Name" passes.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

import com.jalvenex.mobilesdk.core.model.APMsOutput

internal object PayerNameFieldFilter : (APMsOutput.Field) -> Boolean {

    override fun invoke(field: APMsOutput.Field): Boolean {
        return field.name.compareTo("payer_name", ignoreCase = true) == 0
    }
}
