/*
 * Turns answered handicap question sections into label and value pairs for display.
 * summarizeQuestionSections walks each section and either collapses it into one pair or emits one
 * pair per question, formatting every answer through formatValue, which uses appendUnit to attach
 * the question's unit. Questions with no value, or with a value that formatValue skips, drop out
 * of the result.
 */
package com.garneren.mobile.android.profileui.accessibilityservices.helpers

import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapQuestion
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapQuestionSection
import com.garneren.mobile.android.apolloclient.model.customersettings.QuestionType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.profileui.accessibilityservices.repositories.AccessibilityServicesRepository

fun List<HandicapQuestionSection>.summarizeQuestionSections(
    stringProvider: StringProvider,
): List<Pair<String, String>> {
    return this
        .map { questionsSection ->
            when {
                // Grouped section: the label joins the non-empty description and the space-joined
                // question names with ": ", and the value joins every formatted answer with ", ".
                // Example: description "Size", questions "Width" and "Height" of type NUMBER3 with
                // unit "cm" answered "60" and "0" give "Size: Width Height" to "60 cm".
                questionsSection.groupValues == true -> {
                    val title = listOfNotNull(
                        questionsSection.description.takeIf { it.isNotNullOrEmpty() },
                        questionsSection.handicapQuestions?.joinToString(" ") { question -> question.name.orEmpty() }.orEmpty()
                    ).joinToString(separator = ": ")

                    val value = questionsSection.handicapQuestions
                        ?.mapNotNull { question -> question.formatValue(stringProvider) }
                        ?.joinToString(separator = ", ")

                    // The whole section is dropped when no question yields a formatted value, so a
                    // pair never carries an empty value.
                    if (value != null && value.isNotNullOrEmpty()) listOf(title to value) else null
                }

                else -> {
                    // Ungrouped section: one pair per formatted question, labelled with its name,
                    // or an empty label when the name is null.
                    questionsSection.handicapQuestions?.mapNotNull { question ->
                        question.formatValue(stringProvider)
                            ?.let { value -> question.name.orEmpty() to value }
                    }
                }
            }
        }
        .filterNotNull()
        .flatten()
}

/**
 * Null means the question is left out of the summary; this happens for a missing value or any type
 * not listed below.
 */
private fun HandicapQuestion.formatValue(stringProvider: StringProvider): String? {
    val rawValue = value ?: return null
    return when (type) {
        // Only the exact string "true" gives the yes label; every other value, including "false",
        // gives the no label.
        QuestionType.BOOLEAN -> when (rawValue) {
            "true" -> stringProvider.restoreString(AccessibilityServicesRepository.yesLabelRes)
            else -> stringProvider.restoreString(AccessibilityServicesRepository.noLabelRes)
        }

        // A free-text answer of "-" counts as unanswered, as does "0" for the number types below.
        QuestionType.FREETEXT,
        QuestionType.FREETEXT20,
        QuestionType.FREETEXT500 -> rawValue.takeIf { it != "-" }?.appendUnit(unit)

        QuestionType.NUMBER2,
        QuestionType.NUMBER3 -> rawValue.takeIf { it != "0" }?.appendUnit(unit)

        else -> null
    }
}

/**
 * Appends a space and the unit when the unit is non-empty, so "60" with unit "cm" becomes "60 cm";
 * a null or empty unit returns the string unchanged.
 */
private fun String.appendUnit(unit: String?, withParentheses:Boolean = false): String {
    return unit
        ?.takeIf { it.isNotNullOrEmpty() }
        ?.let {
            " ".plus(if (withParentheses) " ($it)" else it)
        }
        ?.let { unit ->
            this.plus(unit)
        } ?: this
}
