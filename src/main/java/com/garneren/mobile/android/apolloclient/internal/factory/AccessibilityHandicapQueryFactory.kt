/*
 * Converts the accessibility form query result into the app's nested form model, walking from form
 * to categories, then to service requests, question sections, questions and warnings. Each mapper
 * unwraps the generated fragment wrapper on its child items and calls the next mapper down, so the
 * models mirror the response tree. Service requests are tagged with the code of the category or
 * additional SSR that owns them, and that code is passed in by the caller rather than read from
 * the request.
 */
package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.AccessibilityHandicapValuesQuery
import com.garneren.android.trinity.fragment.AccessibilityCategory
import com.garneren.android.trinity.fragment.AccessibilityHandicapQuestionSection
import com.garneren.android.trinity.fragment.AccessibilityRequestForm
import com.garneren.android.trinity.fragment.AccessibilityServiceQuestion
import com.garneren.android.trinity.fragment.AccessibilityServiceRequest
import com.garneren.android.trinity.fragment.AccessibilityServiceWarning
import com.garneren.mobile.android.apolloclient.model.customersettings.AdditionalHandicapSSR
import com.garneren.mobile.android.apolloclient.model.customersettings.AsrRequestForm
import com.garneren.mobile.android.apolloclient.model.customersettings.CustomerSettingsData
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapFormCategory
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapFormSSR
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapQuestion
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapQuestionSection
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapWarning
import com.garneren.mobile.android.apolloclient.model.customersettings.QuestionType
import com.garneren.mobile.android.apolloclient.model.customersettings.SSRLearningMoreLink
import com.garneren.mobile.android.common.util.extension.Severity

/**
 * A null Data, customerSettings, asrRequestForm or fragment gives CustomerSettingsData with a null
 * asrRequestForm rather than an error.
 */
fun AccessibilityHandicapValuesQuery.Data?.toCustomerSettings() = CustomerSettingsData(
    asrRequestForm = this?.customerSettings?.asrRequestForm?.accessibilityRequestForm?.toAsrRequestForm()
)

/**
 * handicapCategories is mapped without a null check, so an empty list gives a form with no
 * categories.
 */
fun AccessibilityRequestForm.toAsrRequestForm() = AsrRequestForm(
    handicapCategories = this.handicapCategories.map { category ->
        category.accessibilityCategory.toHandicapFormCategory()
    }
)

/**
 * groupValues is copied as is. Each question goes through toHandicapQuestion, so its type must
 * match a QuestionType constant.
 */
fun AccessibilityHandicapQuestionSection.toHandicapQuestionSection() = HandicapQuestionSection(
    name = this.name,
    description = this.description,
    groupValues = this.groupValues,
    handicapQuestions = this.handicapQuestions.map { question ->
        question.accessibilityServiceQuestion.toHandicapQuestion()
    }
)

/**
 * handicapCategoryCode comes from the caller, not from the request itself. handicapCondition and
 * learnMoreLink become null when absent, while warnings and question sections are mapped as lists.
 */
fun AccessibilityServiceRequest.toHandicapFormSSR(handicapCategoryCode: String) = HandicapFormSSR(
    id = this.id,
    handicapCategoryCode = handicapCategoryCode,
    code = this.code,
    name = this.name,
    enabled = this.enabled,
    shouldDisplay = this.shouldDisplay,
    handicapCondition = this.handicapCondition?.accessibilityServiceQuestion?.toHandicapQuestion(),
    additionalHandicapQuestion = this.additionalHandicapQuestion,
    learnMoreLink = this.learnMoreLink?.toSSRLearningMoreLink(),
    warnings = this.warnings.map { warnings ->
        warnings.accessibilityServiceWarning.toHandicapWarning()
    },
    handicapQuestionSection = this.handicapQuestionSection.map { questionSection ->
        questionSection.accessibilityHandicapQuestionSection.toHandicapQuestionSection()
    }
)

/**
 * Every SSR in handicapSSRs is tagged with this category's code: a category with code C1 gives
 * each mapped SSR the handicapCategoryCode C1.
 */
fun AccessibilityCategory.toHandicapFormCategory() = HandicapFormCategory(
    id = this.id,
    code = this.code,
    name = this.name,
    enabled = this.enabled,
    handicapFormSSRS = this.handicapSSRs.map { handicapSSRs ->
        handicapSSRs.accessibilityServiceRequest.toHandicapFormSSR(this.code)
    },
    additionalHandicapSSR = this.additionalHandicapSSR.map { additionalHandicapSSR ->
        additionalHandicapSSR.toAdditionalHandicapSSR()
    }
)

fun AccessibilityCategory.AdditionalHandicapSSR.toAdditionalHandicapSSR() = AdditionalHandicapSSR(
    code = this.accessibilityAdditionalSSR.code,
    name = this.accessibilityAdditionalSSR.name,
    question = this.accessibilityAdditionalSSR.question.accessibilityServiceQuestion.toHandicapQuestion(),
    handicapSSRs = this.accessibilityAdditionalSSR.handicapSSRs.map {
        // Inside this lambda, this refers to the AdditionalHandicapSSR receiver, so nested SSRs
        // get the additional SSR's code rather than the parent category's code.
        it.accessibilityServiceRequest.toHandicapFormSSR(this.accessibilityAdditionalSSR.code)
    }
)

/**
 * Compares the enum constant's name as a string: CRITICAL maps to Error, WARNING maps to Warning,
 * and any other name falls back to Information.
 */
fun AccessibilityServiceWarning.toHandicapWarning() = HandicapWarning(
    severity = when (severity.name) {
        "CRITICAL" -> Severity.Error
        "WARNING" -> Severity.Warning
        else -> Severity.Information
    },
    title = this.title,
    message = this.message
)

/**
 * Reads both fields from the nested learningMoreLink fragment.
 */
fun AccessibilityServiceRequest.LearnMoreLink.toSSRLearningMoreLink() = SSRLearningMoreLink(
    href = this.learningMoreLink.href,
    title = this.learningMoreLink.title
)

/**
 * QuestionType.valueOf throws IllegalArgumentException when the generated type name has no
 * constant of the same name, so the two enums must stay in step. Each warning is mapped only when
 * it is present.
 */
fun AccessibilityServiceQuestion.toHandicapQuestion() = HandicapQuestion(
    code = code,
    name = name,
    value = value,
    mandatory = mandatory,
    type = QuestionType.valueOf(type.name),
    unit = unit,
    warningFalse = this.warningFalse?.accessibilityServiceWarning?.toHandicapWarning(),
    warningTrue = this.warningTrue?.accessibilityServiceWarning?.toHandicapWarning()
)
