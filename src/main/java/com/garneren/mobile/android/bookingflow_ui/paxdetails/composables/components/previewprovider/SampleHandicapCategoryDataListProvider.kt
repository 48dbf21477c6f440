/*
 * Feeds Compose previews one list holding a single hand-built HandicapCategory, for composables
 * that take a List<HandicapCategory>?. The category nests two HandicapSSR entries: one with no
 * questions, and one whose questions are split into two HandicapQuestionSection groups. One group
 * is shown directly and holds a single BOOLEAN question. The other is flagged displayOnHoverOnly
 * and holds four numeric questions with units. One preview therefore carries both shapes of data.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.components.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapQuestion
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapQuestionSection
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapSSR
import com.garneren.mobile.android.apolloclient.model.customersettings.QuestionType

/**
 * The type argument admits null, but values never yields null, so this provider does not preview
 * the null case.
 */
internal class SampleHandicapCategoryDataListProvider : PreviewParameterProvider<List<HandicapCategory>?> {

    /**
     * The category code WCHR matches the code of the second SSR, and selectedCategoryIndex is 1.
     * Every answer is stored as a string in expectedValue whatever its type: "true" for the
     * BOOLEAN question, and "100", "80" and "130" in cm plus "25" in kg for the NUMBER3 and
     * NUMBER2 questions. The BLND entry has an empty question list.
     */
    private val category = HandicapCategory(
        categoryLabel = "Mobility Assistance",
        categoryCode = "WCHR",
        selectedCategoryIndex = 1,
        ssr = listOf(
            HandicapSSR(
                id = "1",
                code = "BLND",
                label = "Blind",
                questions = emptyList()
            ),
            HandicapSSR(
                id = "WCHR001",
                code = "WCHR",
                label = "Wheelchair Assistance",
                questions = listOf(
                    HandicapQuestionSection(
                        sectionTitle = "Wheelchair Details",
                        sectionDescription = "Please provide information about your wheelchair requirements",
                        displayOnHoverOnly = false,
                        listQuestion = listOf(
                            HandicapQuestion(
                                key = "WHEELCHAIR_PURETECH",
                                label = "Wheelchair Puretech",
                                expectedValue = "true",
                                displayOnHoverOnly = false,
                                expectedValueType = QuestionType.BOOLEAN
                            )
                        )
                    ),
                    HandicapQuestionSection(
                        sectionTitle = "Wheelchair Dimensions",
                        sectionDescription = "dimensions",
                        displayOnHoverOnly = true,
                        listQuestion = listOf(
                            HandicapQuestion(
                                key = "WHEELCHAIR_H",
                                label = "Wheelchair height",
                                expectedValue = "100",
                                displayOnHoverOnly = true,
                                expectedValueType = QuestionType.NUMBER3,
                                unitMeasurement = "cm"
                            ),
                            HandicapQuestion(
                                key = "WHEELCHAIR_W",
                                label = "Wheelchair width",
                                expectedValue = "80",
                                displayOnHoverOnly = true,
                                expectedValueType = QuestionType.NUMBER3,
                                unitMeasurement = "cm"
                            ),
                            HandicapQuestion(
                                key = "WHEELCHAIR_L",
                                label = "Wheelchair length",
                                expectedValue = "130",
                                displayOnHoverOnly = true,
                                expectedValueType = QuestionType.NUMBER3,
                                unitMeasurement = "cm"
                            ),
                            HandicapQuestion(
                                key = "WHEELCHAIR_WEIGHT",
                                label = "Wheelchair weight",
                                expectedValue = "25",
                                displayOnHoverOnly = true,
                                expectedValueType = QuestionType.NUMBER2,
                                unitMeasurement = "kg"
                            )
                        )
                    )
                )
            )
        )
    )

    /**
     * The sequence has exactly one element, so a preview bound to this provider renders once. That
     * element is the single category built above, wrapped in a one-item list.
     */
    override val values: Sequence<List<HandicapCategory>?> = sequenceOf(
        listOf(category)
    )
}
