/*
 * Turns customer settings data, handicap categories, SSRs and their questions into screens of
 * components for a step-by-step accessibility request flow. Each radio button or continue button
 * carries a nextFlow lambda that builds the following screen only when it is invoked, so the flow
 * is assembled one step at a time from the current choice. The only shared state is
 * pwdFlowScreens, which this class reads but never writes. It is read when a lambda runs to find
 * the selected category and to count screens already tied to an additional handicap code.
 * buildScreen gives every screen the same frame: a title, the content, a continue button and a
 * back button. A source that yields no components ends the flow instead.
 */
package com.garneren.mobile.android.profileui.accessibilityservices.repositories

import androidx.compose.runtime.mutableStateListOf
import com.garneren.mobile.android.apolloclient.model.customersettings.AdditionalHandicapSSR
import com.garneren.mobile.android.apolloclient.model.customersettings.CustomerSettingsData
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapFormCategory
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapFormSSR
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapQuestion
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapQuestionSection
import com.garneren.mobile.android.apolloclient.model.customersettings.QuestionType
import com.garneren.mobile.android.apolloclient.model.customersettings.SSRLearningMoreLink
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlow
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlow.Screen
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlowScreenComponent
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlowScreenComponent.Divider
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlowScreenComponent.InputNumber
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlowScreenComponent.InputText
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlowScreenComponent.NavigationButton.BackButton
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlowScreenComponent.NavigationButton.ContinueButton
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlowScreenComponent.RadioBtnGroup
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlowScreenComponent.Text
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlowScreenComponent.TextLink
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlowScreenComponent.Title
import kotlinx.coroutines.flow.StateFlow

/**
 * pwdFlowScreens holds the screens already produced, and its current value is read each time
 * isSingleStep or findSelectedCategory runs, so results depend on how far the flow has gone.
 */
class AccessibilityServicesRepository(
    val stringProvider: StringProvider,
    private val pwdFlowScreens: StateFlow<List<PWDFlow.Screen>>
) {
    // MAS category allows two screens with an additional handicap code, other categories one
    private val isSingleStep: Boolean
        get() = pwdFlowScreens.value.count {
            // The getter is true while fewer screens carry an additional handicap code than the
            // limit allows. For example, an MAS category with one such screen gives 1 < 2, so
            // true, while another category with one gives 1 < 1, so false. With no selected
            // category the nullable equals yields false and the limit is 1.
            it.additionalHandicapCode != null
        } < if (findSelectedCategory()?.code.equals("MAS", true)) 2 else 1

    /**
     * Puts components into a screen: a Title from name first, then the components, a continue
     * button if none is present, and always a back button last. For example, name "Wheelchair"
     * with [RadioBtnGroup] becomes [Title, RadioBtnGroup, ContinueButton, BackButton].
     */
    private fun buildScreen(
        name: String? = null,
        components: List<PWDFlowScreenComponent>?,
        additionalHandicapCode: String? = null
    ): PWDFlow {
        return if (components?.isNotEmpty() == true) {
            val componentsList = ArrayList<PWDFlowScreenComponent>()

            // Section builders already add their own Title, so this check stops a second title
            // from appearing.
            if (name?.isNotNullOrEmpty() == true && components.none { it is Title }) {
                componentsList.add(Title(name))
            }

            componentsList.addAll(components)

            // buildQuestionSectionComponents adds a ContinueButton that carries its nextFlow.
            // Keeping that one stops a second, plain button from being added.
            if (componentsList.none { it is ContinueButton }) {
                componentsList.add(ContinueButton())
            }

            // The back button is added on every screen and is always the final component.
            componentsList.add(BackButton())

            Screen(componentsList, additionalHandicapCode)
        } else {
            // A null or empty component list, for example from an unsupported source in
            // toComponents, ends the flow with PWDFlow.End.
            defaultEndFlow()
        }
    }

    // Creates a PWDFlowScreen from the source data
    // It build source data into components, adds a title if not already present and adds a continue button if missing
    // At the end, it'll automatically add a back button
    // It can handle specific data types but will return the end flow otherwise
    fun createScreen(
        name: String? = null,
        source: Any?,
        additionalHandicapCode: String? = null
    ): PWDFlow = buildScreen(name, toComponents(source), additionalHandicapCode)

    /**
     * These two helpers pass prebuilt components straight to buildScreen. The helpers below go
     * through createScreen, so the source type decides which builder runs.
     */
    private fun createSsrScreenWithList(
        ssr: HandicapFormSSR,
        list: List<PWDFlowScreenComponent>
    ): PWDFlow = buildScreen(ssr.name ?: "", list)

    private fun createSsrScreen(ssr: HandicapFormSSR): PWDFlow =
        buildScreen(ssr.name ?: "", buildSsrQuestionComponents(ssr))

    /**
     * Radio and detail SSR screens are built the same way: both go through toComponents into
     * buildSsrComponents.
     */
    private fun createSsrRadioScreen(ssr: HandicapFormSSR): PWDFlow =
        createScreen(ssr.name ?: "", ssr)

    private fun createSsrDetailScreen(ssr: HandicapFormSSR): PWDFlow =
        createScreen(ssr.name ?: "", ssr)

    private fun createCategoryScreen(category: HandicapFormCategory): PWDFlow =
        createScreen(category.name ?: "", category)

    /**
     * The list of SSRs becomes a radio group, and the screen keeps the additional SSR code, which
     * isSingleStep counts afterwards.
     */
    private fun createAdditionalSsrScreen(
        ssr: AdditionalHandicapSSR,
        list: List<HandicapFormSSR>
    ): PWDFlow = createScreen(ssr.name ?: "", list, ssr.code)

    // Builds components from the source data based on its types
    private fun toComponents(source: Any?): List<PWDFlowScreenComponent>? = when (source) {
        is CustomerSettingsData -> buildCategoryComponents(source)
        is HandicapFormCategory -> buildSsrCategoryComponents(source)
        is HandicapFormSSR -> buildSsrComponents(source)
        is AdditionalHandicapSSR -> buildAdditionalSsrComponents(source)
        is List<*> -> {
            // A list holding any element that is not a HandicapFormSSR yields null and so ends the
            // flow. An empty list passes this check and produces a radio group with no items.
            if (source.any { it !is HandicapFormSSR }) {
                null
            } else {
                // The cast holds because every element was checked just above.
                @Suppress("UNCHECKED_CAST")
                buildSsrRadioGroups(source as List<HandicapFormSSR>)
            }
        }

        else -> null
    }

    // Builds components for a single HandicapFormSSR
    // the condition is the first and only question of the ssr,
    // if there is no condition, it will create the question components from the ssr's questions
    fun buildSsrComponents(handicapFormSSR: HandicapFormSSR): List<PWDFlowScreenComponent>? {
        // buildSingleQuestionComponents never returns null, so a present condition always returns
        // its components here. Its continue button then leads to the SSR's section questions, and
        // the fallback below runs only when handicapCondition is null.
        handicapFormSSR.handicapCondition?.let {
            buildSingleQuestionComponents(
                handicapCondition = it,
                link = handicapFormSSR.learnMoreLink,
                nextFlow = { createSsrScreen(handicapFormSSR) }
            )?.let { components ->
                return components
            }
        }

        // fall back to this if no condition
        return buildSsrQuestionComponents(handicapFormSSR)
    }

    // Builds components for a single HandicapFormSSR
    // If there is no additional question or section questions, it will return null
    fun buildSsrQuestionComponents(handicapFormSSR: HandicapFormSSR): List<PWDFlowScreenComponent>? {
        // Only while isSingleStep holds, the SSR's additionalHandicapQuestion code is matched
        // against the selected category's additional SSRs, and the match becomes a yes/no
        // question. In every other case qComponents stays null.
        val qComponents = if (isSingleStep) {
            handicapFormSSR.additionalHandicapQuestion?.let { additionalQ ->
                findSelectedCategory()?.additionalHandicapSSR?.find { it?.code == additionalQ }
                    ?.let { additionalHandicapSSR ->
                        buildAdditionalSsrComponents(additionalHandicapSSR)
                    }
            }
        } else {
            null
        }

        val sections = handicapFormSSR.handicapQuestionSection
        return when {
            // With sections, the additional question becomes the screen after them through the
            // continue button, or the flow ends if there is none. Without sections, the additional
            // question is returned directly, and a null result ends the flow in buildScreen.
            sections.isNotEmptyCollection() -> {
                val nextFlow: () -> PWDFlow = if (qComponents != null) {
                    { createSsrScreenWithList(handicapFormSSR, qComponents) }
                } else {
                    // defaultEndFlow is already a function value, so it is assigned without
                    // wrapping.
                    defaultEndFlow
                }
                buildQuestionSectionComponents(
                    handicapQuestionSections = sections.orEmpty(),
                    link = handicapFormSSR.learnMoreLink,
                    nextFlow = nextFlow
                )
            }

            else -> qComponents
        }
    }

    // Builds components for a list of HandicapQuestionSection
    // the name of the first question becomes the title, and questions are displayed in column when there is one
    // each section with questions gets its name as a text, its question components,
    // and a divider unless it is the last section
    // a continue button is only added when neither nextFlowTrue nor nextFlowFalse is given
    fun buildQuestionSectionComponents(
        handicapQuestionSections: List<HandicapQuestionSection>,
        link: SSRLearningMoreLink? = null,
        includeCodes: Boolean = true,
        nextFlow: (() -> PWDFlow)? = null,
        nextFlowTrue: (() -> PWDFlow)? = null,
        nextFlowFalse: (() -> PWDFlow)? = null,
    ): List<PWDFlowScreenComponent> {
        // A Compose snapshot state list, returned through the read-only List type.
        val list =
            mutableStateListOf<PWDFlowScreenComponent>()
        // The title is the first question across all sections, skipping sections whose question
        // list is null. For example, sections A(q1, q2) and B(q3) give q1's name.
        val questions = handicapQuestionSections
            .mapNotNull { it.handicapQuestions }
            .flatten()
            .firstOrNull()
        val title = questions?.name

        if (title?.isNotNullOrEmpty() == true) {
            list.add(Title(title))
        }

        // Column mode applies only when the sections hold exactly one question, and it removes
        // that radio group's own title.
        val questionCount = handicapQuestionSections.sumOf { it.handicapQuestions?.size ?: 0 }
        // With one question in total, its radio group drops its own text, so the name appears once
        // as the screen title. With three questions, each group keeps its text and the first
        // question's name also appears as the title.
        val displayInColumn = questionCount == 1
        link?.let {
            list.add(TextLink(it.title, it.href))
        }

        // Sections whose question list is null are skipped entirely, so they get no name text and
        // no divider.
        handicapQuestionSections.forEach { handicapQuestionSection ->
            val sectionQuestions = handicapQuestionSection.handicapQuestions ?: return@forEach

            if (sectionQuestions.isNotEmptyCollection()) {
                handicapQuestionSection.name?.takeIf { it.isNotNullOrEmpty() }?.let {
                    list.add(Text(it, true))
                }

                list.addAll(
                    buildQuestionListComponents(
                        sectionQuestions,
                        displayInColumn,
                        includeCodes,
                        nextFlowTrue,
                        nextFlowFalse
                    )
                )

                // The section is compared with the last element by equals, so only the final
                // section has no divider after it.
                if (handicapQuestionSections.last() != handicapQuestionSection) {
                    list.add(Divider())
                }
            }
        }

        // When either branch lambda is given, the radio buttons drive navigation and no continue
        // button is added here. buildScreen then appends a plain ContinueButton, because none is
        // present.
        if (nextFlowTrue == null && nextFlowFalse == null) {
            list.add(
                ContinueButton(
                    nextFlow = nextFlow
                )
            )
        }

        return list
    }

    // Builds a component for each question
    // a boolean question becomes a yes/no radio group, without title when displayed in column
    // free text questions become text inputs and number questions become number inputs
    // the radio group keeps the question's code only if includeCodes is true
    fun buildQuestionListComponents(
        handicapQuestions: List<HandicapQuestion>,
        displayInColumn: Boolean,
        includeCodes: Boolean,
        nextFlowTrue: (() -> PWDFlow)?,
        nextFlowFalse: (() -> PWDFlow)?
    ): List<PWDFlowScreenComponent> {
        // Questions whose type is null add nothing, so the result can be shorter than the input.
        val components = mutableListOf<PWDFlowScreenComponent>()

        handicapQuestions.forEach { handicapQuestion ->
            val qTitle = handicapQuestion.name ?: ""

            val component = when (handicapQuestion.type) {
                // build boolean radio features
                QuestionType.BOOLEAN -> {
                    // Both buttons carry the question as dataClass. The true button follows
                    // nextFlowTrue and the false button follows nextFlowFalse.
                    val radioTrue = RadioBtnGroup.RadioBtn(
                        textRes = yesLabelRes,
                        dataClass = handicapQuestion,
                        nextFlow = nextFlowTrue
                    )

                    val radioFalse = RadioBtnGroup.RadioBtn(
                        textRes = noLabelRes,
                        dataClass = handicapQuestion,
                        nextFlow = nextFlowFalse
                    )

                    // Each warning is paired with the button of the answer it belongs to, and a
                    // missing warning gives no card.
                    val warningTrueCard = handicapQuestion.warningTrue?.let {
                        createNotificationCard(it, radioTrue)
                    }
                    val warningFalseCard = handicapQuestion.warningFalse?.let {
                        createNotificationCard(it, radioFalse)
                    }

                    // The text is dropped in column mode and the code is dropped when includeCodes
                    // is false. mandatory is true only when the flag is exactly true, so null
                    // counts as false.
                    RadioBtnGroup(
                        text = qTitle.takeIf { !displayInColumn },
                        items = listOf(radioTrue, radioFalse),
                        code = handicapQuestion.code.takeIf { includeCodes },
                        displayInColumn = displayInColumn,
                        notificationCards = listOfNotNull(warningTrueCard, warningFalseCard),
                        mandatory = handicapQuestion.mandatory == true
                    )
                }
                // build free input features
                QuestionType.FREETEXT -> {
                    // Plain FREETEXT passes no maxLength, so the InputText default applies. The
                    // variants below differ only by a limit of 20 or 500.
                    InputText(
                        code = handicapQuestion.code,
                        placeholder = qTitle,
                        mandatory = handicapQuestion.mandatory == true,
                    )
                }

                QuestionType.FREETEXT20 -> {
                    InputText(
                        code = handicapQuestion.code,
                        placeholder = qTitle,
                        mandatory = handicapQuestion.mandatory == true,
                        maxLength = 20
                    )
                }

                QuestionType.FREETEXT500 -> {
                    InputText(
                        code = handicapQuestion.code,
                        placeholder = qTitle,
                        mandatory = handicapQuestion.mandatory == true,
                        maxLength = 500
                    )
                }

                // build number features
                QuestionType.NUMBER2 -> {
                    // NUMBER2 and NUMBER3 differ only by a maxLength of 2 or 3.
                    InputNumber(
                        code = handicapQuestion.code,
                        placeholder = qTitle,
                        mandatory = handicapQuestion.mandatory == true,
                        maxLength = 2
                    )
                }

                QuestionType.NUMBER3 -> {
                    InputNumber(
                        code = handicapQuestion.code,
                        placeholder = qTitle,
                        mandatory = handicapQuestion.mandatory == true,
                        maxLength = 3
                    )
                }

                // Because the when is an expression, any new QuestionType value must get a branch
                // here before this compiles.
                null -> null
            }

            component?.let(components::add)
        }

        return components
    }

    // Builds components for a list of HandicapFormSSR
    // it will create a radio group with all the related ssr filtered by displayed
    // if the ssr is enabled, it will be able to be selected and execute the nextFlow onAction
    fun buildSsrRadioGroups(handicapFormSSRS: List<HandicapFormSSR>): List<PWDFlowScreenComponent> {
        // SSRs with shouldDisplay false are dropped, while disabled ones stay with enabled false.
        // Each button opens its SSR's screen through createSsrRadioScreen.
        val radioButtons = handicapFormSSRS.filter { it.shouldDisplay }.map {
            RadioBtnGroup.RadioBtn(
                text = it.name ?: "",
                enabled = it.enabled,
                dataClass = it,
                nextFlow = { createSsrRadioScreen(it) }
            )
        }

        return mutableStateListOf(
            RadioBtnGroup(
                items = radioButtons,
            )
        )
    }

    /**
     * True when the SSR has a condition, an additional question or non-empty sections, which
     * decides whether selecting it opens a detail screen or ends the flow.
     */
    fun HandicapFormSSR.hasHandicapContent(): Boolean {
        return handicapCondition != null ||
                additionalHandicapQuestion != null ||
                handicapQuestionSection.isNotEmptyCollection()
    }

    // Builds a single question component list for an AdditionalHandicapSSR
    fun buildAdditionalSsrComponents(
        additionalHandicapSSR: AdditionalHandicapSSR
    ): List<PWDFlowScreenComponent> {
        // Codes are left out of the question. Yes leads to a radio list of the additional SSR's
        // handicapSSRs, tagged with its code, when that list exists. No, or a missing list, ends
        // the flow.
        return buildSingleQuestionComponents(
            handicapCondition = additionalHandicapSSR.question,
            includeCodes = false,
            nextFlowTrue = additionalHandicapSSR.handicapSSRs?.let {
                { createAdditionalSsrScreen(additionalHandicapSSR, it) }
            } ?: defaultEndFlow,
            nextFlowFalse = defaultEndFlow
        )
    }

    fun findSelectedCategory(): HandicapFormCategory? {
        // Walks the screens in order, takes each radio group's selected item and returns the first
        // whose dataClass is a HandicapFormCategory. It returns null until a category has been
        // chosen.
        val selectedCategory = pwdFlowScreens.value.flatMap { screen ->
            screen.components.filterIsInstance<RadioBtnGroup>().mapNotNull {
                it.selectedItem.value
            }
        }.firstNotNullOfOrNull {
            it.dataClass as? HandicapFormCategory
        }

        return selectedCategory
    }

    /**
     * Wraps one question in an unnamed section. A null condition gives an empty section, which
     * yields no title and no question, leaving only the link if given and, when no branch lambda
     * is passed, a continue button. With branch lambdas and no link the list is empty, so
     * buildScreen ends the flow.
     */
    fun buildSingleQuestionComponents(
        handicapCondition: HandicapQuestion?,
        link: SSRLearningMoreLink? = null,
        includeCodes: Boolean = true,
        nextFlow: (() -> PWDFlow)? = null,
        nextFlowTrue: (() -> PWDFlow)? = null,
        nextFlowFalse: (() -> PWDFlow)? = null,
    ): List<PWDFlowScreenComponent> =
        buildQuestionSectionComponents(
            handicapQuestionSections = listOf(
                HandicapQuestionSection(
                    name = null,
                    description = null,
                    groupValues = null,
                    handicapQuestions = listOfNotNull(handicapCondition)
                )
            ),
            link = link,
            includeCodes = includeCodes,
            nextFlow = nextFlow,
            nextFlowTrue = nextFlowTrue,
            nextFlowFalse = nextFlowFalse
        )

    fun buildCategoryComponents(
        customerSettingsData: CustomerSettingsData
    ): List<PWDFlowScreenComponent> {
        // Every category becomes a button, with no shouldDisplay filter. A missing form or
        // category list gives a group with no buttons, and each button opens that category's SSR
        // list.
        val radioButtons = customerSettingsData.asrRequestForm?.handicapCategories?.map {
            RadioBtnGroup.RadioBtn(
                text = it.name ?: "",
                enabled = it.enabled,
                dataClass = it,
                nextFlow = { createCategoryScreen(it) },
            )
        } ?: emptyList()

        return mutableStateListOf(RadioBtnGroup(items = radioButtons))
    }

    fun buildSsrCategoryComponents(
        handicapFormCategory: HandicapFormCategory
    ): List<PWDFlowScreenComponent> {
        val radioButtons = mutableListOf<RadioBtnGroup.RadioBtn>()
        val notificationCard = mutableListOf<RadioBtnGroup.NotificationCard>()
        // A null SSR list yields a single radio group with no buttons and no cards.
        handicapFormCategory.handicapFormSSRS?.let { handicapFormSSR ->
            handicapFormSSR.filter { it.shouldDisplay }.map {
                val radioBtn = RadioBtnGroup.RadioBtn(
                    text = it.name ?: "",
                    enabled = it.enabled,
                    dataClass = it,
                    nextFlow = if (it.hasHandicapContent()) {
                        { createSsrDetailScreen(it) }
                    } else {
                        // SSRs without content finish the flow as soon as they are chosen.
                        defaultEndFlow
                    },
                )
                radioButtons.add(radioBtn)

                // The warnings of all SSRs are gathered into one list on the group, each paired
                // with the button of its own SSR.
                notificationCard.addAll(
                    it.warnings?.map {
                        createNotificationCard(it, radioBtn)
                    } ?: emptyList()
                )
            }
        }

        return mutableStateListOf(
            RadioBtnGroup(
                items = radioButtons,
                notificationCards = notificationCard
            )
        )
    }

    /**
     * yesLabelRes and noLabelRes are the string resource ids used as labels for the true and false
     * buttons of boolean questions. defaultEndFlow is the shared lambda for every branch that
     * finishes the flow.
     */
    companion object {
        val yesLabelRes = com.garneren.mobile.android.ui.base.R.string.Q1
        val noLabelRes = com.garneren.mobile.android.ui.base.R.string.P1
        val defaultEndFlow: () -> PWDFlow.End = { PWDFlow.End }
    }
}
