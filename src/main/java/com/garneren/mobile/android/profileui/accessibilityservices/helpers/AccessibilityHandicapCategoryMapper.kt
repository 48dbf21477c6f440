package com.garneren.mobile.android.profileui.accessibilityservices.helpers

import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapFormCategory
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapFormSSR
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapQuestion
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapSSR
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlow
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlowScreenComponent

/**
 * Uses the answer recorded for this question's code. A question with no code, or with no recorded
 * answer, keeps its existing value.
 */
private fun HandicapQuestion.applyAnswer(
    answerByQuestionCode: Map<String, String>
): HandicapQuestion {
    val answer = code?.let(answerByQuestionCode::get)
    return copy(
        value = answer ?: value
    )
}

/**
 * Converts the screens of a flow into ready-to-display handicap categories
 * with answers already applied to questions.
 *
 * Returns exactly one category when a [HandicapFormCategory] with a code was selected in the screens;
 * otherwise returns an empty list.
 */
fun List<PWDFlow.Screen>.toHandicapCategories(): List<HandicapCategory> {
    data class ExtractedSsr(
        val code: String, // unique code for the SSR (used as key in the map below) ; if duplicate in the same category, code should be unique
        val dataClass: HandicapFormSSR                                                // non-editable data class
    )

    // ---- extractions ----
    var extractedCategory: HandicapFormCategory? = null
    val extractedSsrs = mutableListOf<ExtractedSsr>()
    // Answers are keyed by SSR code (including any suffix), then by question code. A later answer
    // to the same question on a later screen replaces the earlier one.
    val answerByQuestionCodeBySsrId = mutableMapOf<String, MutableMap<String, String>>()

    // Holds the last non-empty additionalHandicapCode seen on any earlier screen. It is never
    // reset, so it can apply to an SSR selected several screens later.
    var partialSsrCode: String? = null
    forEach { screen ->
        screen.additionalHandicapCode
            .takeIf { it.isNotNullOrEmpty() }
            ?.let { partialSsrCode = it }

        // ---- get category or SSR from the form ----
        val dataClass = screen.components
            .filterIsInstance<PWDFlowScreenComponent.RadioBtnGroup>()
            .firstNotNullOfOrNull { it.selectedItem.value }
            ?.dataClass

        // Only the first radio group with a selection decides the screen. If several screens
        // select a category, the last one wins.
        when (dataClass) {
            is HandicapFormCategory -> {
                extractedCategory = dataClass
            }

            is HandicapFormSSR -> {
                val ssrCode = dataClass.code
                    ?.let { ssrCode ->
                        // Check if ssrCode is already in extractedSsrs, if so, append partialSsrCode to it
                        if (extractedSsrs.any { it.code == ssrCode }) {
                            // The suffix is added only when the plain code is already taken. For
                            // example, "A" seen twice with partial code "P" gives "A" and "A-P".
                            // With no partial code, the duplicate keeps the plain code.
                            listOfNotNull(ssrCode, partialSsrCode).joinToString("-")
                        } else {
                            ssrCode
                        }
                    }
                    ?.let { code ->
                        ExtractedSsr(
                            code = code,
                            dataClass = dataClass
                        )
                    }
                if (ssrCode != null) {
                    extractedSsrs.add(ssrCode)
                    // Creating the empty map here is what lets getValue below succeed, so this
                    // must run before the answer collection.
                    answerByQuestionCodeBySsrId[ssrCode.code] = mutableMapOf()
                }
            }

            else -> Unit
        }

        // ---- get answers from visible components on this screen ----
        extractedSsrs.lastOrNull()
            ?.let { targetSsr ->
                screen.components
                    .mapNotNull { it.toSsrValueInput() }
                    .forEach { answer ->
                        answerByQuestionCodeBySsrId
                            .getValue(targetSsr.code)[answer.code] = answer.value
                    }
            }
    }
    // Return an empty list if no category with a code was found.
    return extractedCategory?.let { category ->
        category.code?.let { categoryCode ->
            listOf(
                HandicapCategory(
                    name = category.name,
                    code = categoryCode,
                    max = extractedSsrs.size,
                    ssrs = extractedSsrs.map { extractedSsr ->
                        val ssrCode = extractedSsr.code
                        // max is simply the number of extracted SSRs.
                        val ssr = extractedSsr.dataClass
                        HandicapSSR(
                            id = ssr.id,
                            code = ssrCode,
                            name = ssr.name,
                            dataSections = ssr.handicapQuestionSection?.map { section ->
                                section.copy(
                                    handicapQuestions = section.handicapQuestions?.map { question ->
                                        val answerByQuestionCode =
                                            answerByQuestionCodeBySsrId[ssrCode].orEmpty()
                                        question.applyAnswer(answerByQuestionCode)
                                    }
                                )
                            }
                        )
                    }
                )
            )
        }
    } ?: emptyList()
}
