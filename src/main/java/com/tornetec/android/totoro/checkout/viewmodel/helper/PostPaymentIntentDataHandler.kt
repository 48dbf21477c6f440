/*
 * Turns the data string of a post-payment intent into a resume-payment request body. If the string
 * carries a non-empty redirectResult query value, only that value is sent; otherwise the raw
 * string is sent as actionResponse.
 */
package com.tornetec.android.totoro.checkout.viewmodel.helper

import android.net.Uri
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.order.model.request.ResumePaymentRequestBody

object PostPaymentIntentDataHandler {

    private fun parseRedirectResult(value: String): String? {
        return try {
            // The "?" prefix lets a bare string such as "redirectResult=abc&x=1" parse as a query,
            // giving "abc".
            val uri = Uri.parse("?${value}")
            uri.getQueryParameter("redirectResult")
        } catch (ex: Exception) {
            null
        }
    }

    fun buildResumeRequest(intentData: String?): ResumePaymentRequestBody? {
        val redirectResult = intentData?.let { parseRedirectResult(it) }
        return if (redirectResult.isNotNullOrEmpty()) {
            ResumePaymentRequestBody(
                redirectResult = redirectResult
            )
        } else {
            ResumePaymentRequestBody(
                actionResponse = intentData
            )
        }
    }
}
