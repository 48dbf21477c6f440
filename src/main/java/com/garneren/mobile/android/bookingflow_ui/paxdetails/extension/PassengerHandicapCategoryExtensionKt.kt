/*
 * Turns the handicap categories chosen for a passenger into accessibility-service request details.
 * Each SSR in each category becomes one detail, tagged with the category code and carrying a map
 * from the SSR's answered question codes to their values.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.extension

import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapQuestion
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapQuestionSection
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapSSR
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.order.model.request.RequestAccessibilityServicesDetails

/**
 * A category whose ssrs is null adds nothing, so an empty input, or categories without SSRs, give
 * an empty list.
 */
fun List<HandicapCategory>.toAccessibilityServicesDetails(): List<RequestAccessibilityServicesDetails> =
    flatMap { handicapCategory ->
        handicapCategory.ssrs.orEmpty().map { handicapSSR ->
            handicapSSR.toRequestDetails(handicapCategory.code)
        }
    }

private fun HandicapSSR.toRequestDetails(handicapCode: String?) =
    RequestAccessibilityServicesDetails(
        categoryCode = handicapCode,
        ssrCode = this.code,
        fieldValue = toDataMap(this),
    )

private fun toDataMap(handicapSSR: HandicapSSR): Map<String, Any> {
    // With no data sections the map is empty. Otherwise questions from all sections are merged
    // into one map, so a code repeated across sections keeps the value seen last.
    if (handicapSSR.dataSections.isNullOrEmpty()) return mapOf()
    val dataMap = mutableMapOf<String, Any>()
    handicapSSR.dataSections.orEmpty().forEach { dataSection: HandicapQuestionSection ->
        dataSection.handicapQuestions.orEmpty().forEach { handicapQuestion: HandicapQuestion ->
            val code = handicapQuestion.code
            val value = handicapQuestion.value
            // Questions with a null or empty code, or with a null value, are left out of the map.
            if (code.isNotNullOrEmpty() && value != null) {
                dataMap[code] = value
            }
        }
    }
    return dataMap
}
