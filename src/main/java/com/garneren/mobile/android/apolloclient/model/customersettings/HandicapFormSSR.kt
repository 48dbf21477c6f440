/*
 * Describes one SSR row in the handicap form, tied to its category by a required category code,
 * with separate enabled and shouldDisplay flags and an optional condition, question text,
 * learn-more link, warnings and question sections.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

data class HandicapFormSSR(
    val id: String,
    val handicapCategoryCode: String,
    val code: String?,
    val name: String?,
    val enabled: Boolean,
    val shouldDisplay: Boolean,
    val handicapCondition: HandicapQuestion?,
    val additionalHandicapQuestion: String?,
    val learnMoreLink: SSRLearningMoreLink?,
    val warnings: List<HandicapWarning>?,
    val handicapQuestionSection: List<HandicapQuestionSection>?
)
