/*
 * Builds one hard-coded accessibility category and renders it through HandicapCategoryCard so the
 * card can be viewed in a theme preview. The category holds two SSR entries that differ in shape.
 * The BLND entry has no question sections. The WCHR001 entry has an optional section with a yes/no
 * question and a required section of four measurements. A StringProvider built from the
 * composition's Context is passed to the card along with a fixed test tag suffix and an action
 * handler that does nothing.
 */
package com.garneren.mobile.android.profileui.accessibilityservices.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapQuestion
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapQuestionSection
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapSSR
import com.garneren.mobile.android.apolloclient.model.customersettings.QuestionType
import com.garneren.mobile.android.common.util.provider.StringProvider

/**
 * The function is private and not called anywhere in this file, so its output is seen only through
 * the preview annotation.
 */
@ThemePreviews
@Composable
private fun AccessibilityServicesAddedListPreview() {
    // LocalContext.current reads the Android Context from the composition, so this line only works
    // inside a composable call.
    val context = LocalContext.current
    // The provider is not wrapped in remember, so a new instance is created on every recomposition
    // of the preview.
    val stringProvider = StringProvider(context)

    // defaultSSRCode "WCHR" matches the code of the second entry, not the first. Every answer is
    // stored as a string, whether "true" for the BOOLEAN question, "100", "80" and "130" for the
    // NUMBER3 questions in cm, or "25" for the NUMBER2 question in kg. The last HandicapQuestion
    // argument is passed positionally as null after the named ones.
    val handicapCategory = HandicapCategory(
        category = "Mobility Assistance",
        defaultSSRCode = "WCHR",
        priority = 1,
        handicapSSRs = listOf(
            HandicapSSR(
                id = "1",
                code = "BLND",
                label = "Blind",
                sections = emptyList()
            ),
            HandicapSSR(
                id = "WCHR001",
                code = "WCHR",
                label = "Wheelchair Assistance",
                sections = listOf(
                    HandicapQuestionSection(
                        title = "Wheelchair Details",
                        description = "Please provide information about your wheelchair requirements",
                        required = false,
                        questions = listOf(
                            HandicapQuestion(
                                id = "WHEELCHAIR_PURETECH",
                                label = "Wheelchair Puretech",
                                answer = "true",
                                required = false,
                                type = QuestionType.BOOLEAN,
                                unit = null,
                                options = null,
                                null,
                            )
                        )
                    ),
                    HandicapQuestionSection(
                        title = "Wheelchair Dimensions",
                        description = "dimensions",
                        required = true,
                        questions = listOf(
                            HandicapQuestion(
                                id = "WHEELCHAIR_H",
                                label = "Wheelchair height",
                                answer = "100",
                                required = true,
                                type = QuestionType.NUMBER3,
                                unit = "cm",
                                options = null,
                                null,
                            ),
                            HandicapQuestion(
                                id = "WHEELCHAIR_W",
                                label = "Wheelchair width",
                                answer = "80",
                                required = true,
                                type = QuestionType.NUMBER3,
                                unit = "cm",
                                options = null,
                                null,
                            ),
                            HandicapQuestion(
                                id = "WHEELCHAIR_L",
                                label = "Wheelchair length",
                                answer = "130",
                                required = true,
                                type = QuestionType.NUMBER3,
                                unit = "cm",
                                options = null,
                                null,
                            ),
                            HandicapQuestion(
                                id = "WHEELCHAIR_WEIGHT",
                                label = "Wheelchair weight",
                                answer = "25",
                                required = true,
                                type = QuestionType.NUMBER2,
                                unit = "kg",
                                options = null,
                                null,
                            )
                        )
                    )
                )
            )
        )
    )

    // Because onAction is an empty lambda, any action the card reports is dropped in the preview.
    HandicapCategoryCard(
        stringProvider = stringProvider,
        testTagSuffix = "preview_",
        handicapCategory = handicapCategory,
        onAction = {},
    )
}
