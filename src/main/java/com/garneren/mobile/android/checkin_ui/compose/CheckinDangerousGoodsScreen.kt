/*
 * Renders the dangerous goods step of check-in for one flight, and lets check-in run only once an
 * optional protected-species question has been dealt with. CheckinDangerousGoodsScreen reads the
 * view model's check-in and dangerous goods state and works out whether that question exists and
 * has been answered. It passes lists and callbacks down to DangerousGoodsContent, which stacks the
 * special fare notice, location texts, the grouped goods table, the question card and the footer.
 * Continue either calls checkinPassengers or marks the question as an error, and a LaunchedEffect
 * opens the confirmation screen once the state is Success with shouldNavigate set. Back handling
 * is split between BackHandler, which runs onBackPress and clears the goods list, and
 * DisableSystemBackWhenHidden, which swallows system back while that handler is disabled.
 */
package com.garneren.mobile.android.checkin_ui.compose

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPromptQuestion
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.DangerousGoodsItem
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.state.SpecialFareItem
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinViewModel
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.RadioGroup
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButtonVariant
import com.garneren.mobile.android.ui.base.compose.components.button.RadioButtonData
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedExpandableText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.addType
import com.garneren.mobile.android.ui.base.compose.components.text.toAnnotatedString
import com.garneren.mobile.android.ui.base.compose.components.text.withType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.HorizontalStepperComponent
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Entry composable for one flight's step: flightIndex is used here only for analytics, and
 * isBackHandlerEnabled decides both the system back path and whether the app bar gets a navigation
 * lambda.
 */
@Composable
fun CheckinDangerousGoodsScreen(
    viewModel: CheckinViewModel,
    flightIndex: Int,
    isBackHandlerEnabled: Boolean,
    onTermsAndConditionsClick: () -> Unit,
    showConfirmationScreen: () -> Unit,
    onBackPress: () -> Unit,
) {
    // Composed before BackHandler, so its callback is added to the dispatcher first; the two
    // callbacks are enabled in opposite cases (enabled versus not enabled), so they are never
    // active together.
    DisableSystemBackWhenHidden(enabled = isBackHandlerEnabled)
    // Leaves the screen first and then clears the dangerous goods list; the app bar's navigation
    // click runs the same pair in the same order, so both back paths leave the same state.
    BackHandler(enabled = isBackHandlerEnabled) {
        onBackPress()
        viewModel.clearDangerousGoodsList()
    }

    // Passed to the app bar as well as the scrolling column, so both work from the same scroll
    // position.
    val scrollState = rememberScrollState()

    // Tracks the view model's loading check through derivedStateOf and is used only as the loading
    // dialog's visible flag.
    val isScreenReady by remember { derivedStateOf { viewModel.isCheckinLoading() } }
    // Message for the error dialog; when it is null the dialog falls back to a fixed string
    // resource.
    val subtitle by remember { derivedStateOf { viewModel.getCheckinErrorMessage() } }

    val protectedSpeciesQuestion by remember {
        derivedStateOf {
            // Takes the first prompt question whose type matches PROTECTED_SPECIES, ignoring case;
            // later matches are ignored, and null hides the question section entirely.
            viewModel.dangerousGoodsStateValue.incomingPromptQuestionList.find { question ->
                question.type.equals(
                    "PROTECTED_SPECIES",
                    ignoreCase = true
                )
            }
        }
    }

    // Set to true by any radio answer and never set back to false while this composition lives, so
    // changing the answer keeps the gate open.
    var isProtectedSpeciesQuestionAnswered by remember { mutableStateOf(false) }
    // Turns the question card to its error colour and shows the hint text; a blocked Continue sets
    // it and any answer clears it.
    var showProtectedSpeciesError by remember { mutableStateOf(false) }

    // Gate for Continue: true when the prompt list has no PROTECTED_SPECIES question, otherwise
    // true only after an answer was picked. Example: an empty prompt list lets Continue check in
    // at once, while a list holding that question blocks it until a radio button is tapped.
    val isProtectedSpeciesQuestionHandled by remember {
        derivedStateOf {
            val dgState = viewModel.dangerousGoodsStateValue
            // Uses the same case-insensitive type test as the lookup above, so the gate and the
            // shown section agree on whether the question exists.
            if (dgState.incomingPromptQuestionList.none { it.type.equals("PROTECTED_SPECIES", ignoreCase = true) }) {
                true
            } else {
                isProtectedSpeciesQuestionAnswered
            }
        }
    }

    // The stepper is shown only when the ticket number state holds a non-empty value.
    val showTicketNumberAndStepper = viewModel.ticketNumberState.value.isNotNullOrEmpty()

    // These values are read once per composition and used by the header, the content and the
    // effect below; the dialog reads dangerousGoodsStateValue from the view model again.
    val checkinUiState = viewModel.checkinUiStateValue
    val dangerousGoodsUiState = viewModel.dangerousGoodsStateValue

    // Reports the passenger selection for this flightIndex through the screen-landing analytics
    // hook.
    ComposeAnalytics.userLandsOnScreen {
        viewModel.trackPassengerSelected(flightIndex)
    }

    // Keyed on dataState and shouldNavigate: the check-in turns the dangerous goods' Success into
    // Success again, so a check-in answered before a frame showed its Loading changes only
    // shouldNavigate. Navigation happens only when the state is Success and shouldNavigate is set.
    // The error is cleared before leaving.
    LaunchedEffect(dangerousGoodsUiState.dangerousGoodsDataState, dangerousGoodsUiState.shouldNavigate) {
        if (dangerousGoodsUiState.dangerousGoodsDataState is CheckinDataState.Success &&
            dangerousGoodsUiState.shouldNavigate
        ) {
            viewModel.clearDangerousGoodsError()
            showConfirmationScreen()
        }
    }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                modifier =
                    Modifier
                        .automationTag("checkin_dangerous_goods_screen_header"),
                title = stringResource(id = R.string.p0),
                subtitle =
                    CheckinHelper.formatRoute(
                        departureCode = checkinUiState.headerDepartureCity,
                        arrivalCode = checkinUiState.headerArrivalCity,
                        reversed = checkinUiState.isSameDayReturn,
                    ),
                subtitleContentDescription =
                    CheckinHelper.formatRoute(
                        departureCode = checkinUiState.headerDepartureCity,
                        arrivalCode = checkinUiState.headerArrivalCity,
                        reversed = checkinUiState.isSameDayReturn,
                        withDetails = true,
                    ),
                onNavigationClick =
                    if (isBackHandlerEnabled) {
                        {
                            onBackPress()
                            viewModel.clearDangerousGoodsList()
                        }
                    } else {
                        null
                    },
                scrollState = scrollState,
            )
        },
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(TrinityTheme.aeroColors.background.primary),
        ) {
            // Fixed progress of two completed segments out of three, drawn outside the scrolling
            // column.
            if (showTicketNumberAndStepper) {
                HorizontalStepperComponent(
                    segments = 3,
                    completed = 2,
                )
            }

            // Only this inner column scrolls, so the stepper above it stays in place while the
            // content moves.
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState, enabled = true),
            ) {
                Column(modifier = Modifier.padding(AeroPaddings.padding16)) {
                    // Special fares are flattened across all passengers in list order, so the same
                    // fare held by two passengers appears twice in the notice.
                    DangerousGoodsContent(
                        model = viewModel,
                        specialFares =
                            checkinUiState.checkinPassengerList.flatMap { passenger ->
                                passenger.specialFaresList
                            },
                        dangerousGoods = dangerousGoodsUiState.dangerousGoodsList,
                        checkinNotificationList = dangerousGoodsUiState.locationSpecificTexts,
                        protectedSpeciesQuestion = protectedSpeciesQuestion,
                        showProtectedSpeciesError = showProtectedSpeciesError,
                        onProtectedSpeciesAnswer = { isConfirm ->
                            isProtectedSpeciesQuestionAnswered = true
                            showProtectedSpeciesError = false

                            viewModel.updatePromptAnswer(isConfirm, protectedSpeciesQuestion?.code)
                        },
                        onTermsAndConditionsClick = onTermsAndConditionsClick,
                        onContinueClick = {
                            if (isProtectedSpeciesQuestionHandled) {
                                // Check-in runs only when the gate is open; its result comes back
                                // through the view model state watched by the LaunchedEffect
                                // above.
                                viewModel.checkinPassengers()
                            } else {
                                // Blocked: the flag switches the question card to its error
                                // background and shows the hint under it.
                                showProtectedSpeciesError = true
                            }
                        },
                    )
                }
            }
        }

        // Drawn after the content inside the scaffold, so it sits on top of it while visible.
        LoadingDialog(visible = isScreenReady, loadingText = stringResource(R.string.q3))

        // Shown only while the dangerous goods data state is Error, and its single button calls
        // clearDangerousGoodsError.
        showDialog(
            title = stringResource(R.string.n3),
            text = subtitle ?: stringResource(R.string.m3),
            buttons =
                listOf(
                    DialogButton(
                        buttonText = stringResource(R.string.s3),
                        onClick = {
                            viewModel.clearDangerousGoodsError()
                        },
                    ),
                ),
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            isShown = viewModel.dangerousGoodsStateValue.dangerousGoodsDataState is CheckinDataState.Error,
        )
    }
}

/**
 * Lays out the sections in a fixed order: special fares and location texts are skipped when their
 * lists are empty, while the goods table and the footer are always composed.
 */
@Composable
private fun DangerousGoodsContent(
    model: CheckinViewModel,
    specialFares: List<SpecialFareItem>,
    dangerousGoods: List<DangerousGoodsItem>,
    checkinNotificationList: List<CheckinNotification>,
    protectedSpeciesQuestion: CheckinPromptQuestion?,
    showProtectedSpeciesError: Boolean,
    onProtectedSpeciesAnswer: (isConfirm: Boolean) -> Unit,
    onTermsAndConditionsClick: () -> Unit,
    onContinueClick: () -> Unit,
) {
    if (specialFares.isNotEmpty()) {
        SpecialFaresNotification(specialFares = specialFares)
    }

    if (checkinNotificationList.isNotEmpty()) {
        LocationSpecificTexts(
            notificationList = checkinNotificationList,
        )
    }

    DangerousGoodsItemList(
        dangerousGoodsList = dangerousGoods,
    )

    // Protected Species section
    protectedSpeciesQuestion?.let { question ->
        val confirmAnswer =
            question.promptAnswerList.find { answer ->
                answer.code.equals("CONFIRM")
            }

        // Answer codes are matched case-sensitively against CONFIRM and REJECT, unlike the
        // question type; a missing code leaves that text null, which drops its radio button.
        val declineAnswer =
            question.promptAnswerList.find { answer ->
                answer.code.equals("REJECT")
            }

        // A null questionText becomes an empty string and a null title hides the header. Example:
        // with both answers present, index 0 reports true and index 1 false; with only REJECT
        // present its button is index 0 and reports false because confirmText is null.
        ProtectedSpeciesContent(
            questionText = question.questionText ?: "",
            headerText = question.title,
            confirmText = confirmAnswer?.answerText,
            declineText = declineAnswer?.answerText,
            isError = showProtectedSpeciesError,
            // The confirm button, when shown, comes first.
            onAnswerChanged = { index -> onProtectedSpeciesAnswer(index == 0 && confirmAnswer?.answerText != null) },
        )
    }

    DangerousGoodsFooterContent(
        model = model,
        onTermsAndConditionsClick = onTermsAndConditionsClick,
        onContinueClick = onContinueClick,
    )
}

/**
 * Footer with the terms link and Continue; each one fires an analytics call alongside its
 * callback.
 */
@Composable
private fun DangerousGoodsFooterContent(
    model: CheckinViewModel,
    onTermsAndConditionsClick: () -> Unit,
    onContinueClick: () -> Unit,
) {
    // Rebuilt from string resources on each composition; the local tag below has to match the one
    // the builder attaches.
    val clickableText = createClickableTermsAndConditionsString()
    val annotationTag = "terms_and_conditions"

    // Looks up annotations covering the tapped character. Taps outside the terms range find none
    // and do nothing, while a tap inside tracks acceptance before opening the terms.
    ClickableText(
        text = clickableText,
        modifier = Modifier.padding(top = AeroPaddings.padding32, bottom = AeroPaddings.padding24),
        onClick = { offset ->
            clickableText
                .getStringAnnotations(
                    tag = annotationTag,
                    start = offset,
                    end = offset,
                ).firstOrNull()
                ?.let {
                    model.trackTermsAccepted()
                    onTermsAndConditionsClick()
                }
        },
    )

    // Calls the screen's handler first and then trackCheckinGroups, so tracking fires on every
    // tap, including taps the question gate blocks.
    AppButton(
        text = stringResource(R.string.C2),
        onClick = {
            onContinueClick()
            model.trackCheckinGroups()
        },
    )
}

/**
 * Draws the goods as a table grouped by consecutive category and subcategory titles. A header is
 * emitted only when a title differs from the one before it, so equal titles separated by another
 * group get a second header.
 */
@Composable
private fun DangerousGoodsItemList(dangerousGoodsList: List<DangerousGoodsItem>) {
    var lastCategoryTitle: String? = null
    // Plain locals, not state: they only carry titles between iterations of this one pass and
    // start again at null on every recomposition.
    var lastSubcategoryTitle: String? = null

    dangerousGoodsList.forEachIndexed { index, item ->
        // Category Header
        val currentCategory = item.categoryTitle?.takeIf { it.isNotNullOrEmpty() && it != lastCategoryTitle }
        // A null, empty or repeated category title gives null and skips the header. Example:
        // categories A, A, B get headers before items 0 and 2, and only the second one gets the 32
        // dp spacer because its index is not 0.
        if (currentCategory != null) {
            if (index != 0) Spacer(modifier = Modifier.height(AeroDimensions.dimension32))
            lastCategoryTitle = currentCategory
            AppText(
                modifier =
                    Modifier
                        .automationTag("checkin_dangerous_goods_screen_category_title_$index")
                        .padding(top = AeroPaddings.padding16, bottom = AeroPaddings.padding8),
                text = currentCategory,
                type = AeroTextType.Headline.MD,
            )

            // The column labels use ITEM_COLUMN_WIDTH, the same width as the icon columns in each
            // item row, so with SpaceBetween each label sits above its icons.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The label tagged as hold luggage comes first, matching the allowedCheckinLuggage
                // column that comes first in each item row.
                AppText(
                    modifier =
                        Modifier
                            .automationTag("checkin_dangerous_goods_screen_hold_luggage_title_$index")
                            .width(ITEM_COLUMN_WIDTH),
                    text = stringResource(R.string.l),
                    type = AeroTextType.Body.SM.Regular,
                    textAlign = TextAlign.Center,
                )
                AppText(
                    modifier =
                        Modifier
                            .automationTag("checkin_dangerous_goods_screen_cabin_luggage_title_$index")
                            .width(ITEM_COLUMN_WIDTH),
                    text = stringResource(R.string.k),
                    type = AeroTextType.Body.SM.Regular,
                    textAlign = TextAlign.Center,
                )
            }
            // A new category resets the subcategory tracker, so a subcategory title repeated under
            // a new category still gets its header.
            lastSubcategoryTitle = null // Reset sub on new category
        }

        // Subcategory Header
        val currentSubcategory = item.subcategoryTitle?.takeIf { it.isNotNullOrEmpty() && it != lastSubcategoryTitle }
        // Same rule as for categories: a null, empty or unchanged subcategory title draws no
        // header.
        if (currentSubcategory != null) {
            lastSubcategoryTitle = currentSubcategory
            AppText(
                modifier =
                    Modifier
                        .automationTag("checkin_dangerous_goods_screen_subcategory_title_$index")
                        .fillMaxWidth()
                        .padding(top = AeroPaddings.padding12, bottom = AeroPaddings.padding8),
                text = currentSubcategory,
                type = AeroTextType.Body.SM.Bold,
            )
        }

        // Dangerous Goods Item Row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Loaded asynchronously from mobileImageSrc and tinted to the secondary text colour;
            // the null content description leaves it out of accessibility descriptions.
            AsyncImage(
                model = item.mobileImageSrc,
                contentDescription = null,
                modifier =
                    Modifier
                        .automationTag("checkin_dangerous_goods_screen_item_image_$index")
                        .size(AeroDimensions.dimension24),
                colorFilter =
                    ColorFilter.tint(
                        TrinityTheme.aeroColors.text.secondary,
                    ),
            )
            // weight(1f) gives the description all the width left after the image and the two
            // fixed columns; a null description shows as empty text.
            AppText(
                modifier =
                    Modifier
                        .automationTag("checkin_dangerous_goods_screen_item_short_description_$index")
                        .weight(1f)
                        .padding(horizontal = AeroPaddings.padding12, vertical = AeroPaddings.padding8),
                text = item.shortDescription ?: "",
            )
            // The checked-in luggage column comes first and the hand luggage column second, in the
            // same order as the header labels.
            DangerousGoodsIconColumn(
                allowedCheckinLuggage = item.allowedCheckinLuggage,
            )
            DangerousGoodsIconColumn(
                allowedCheckinLuggage = item.allowedHandLuggage,
            )
        }
        // A divider follows every item, including the last one.
        AppDivider()
    }
}

/**
 * Only a true flag draws the first icon; false and null both draw the second, so an unknown
 * permission looks the same as false.
 */
@Composable
private fun DangerousGoodsIconColumn(allowedCheckinLuggage: Boolean?) {
    Column(
        modifier = Modifier.width(ITEM_COLUMN_WIDTH),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (allowedCheckinLuggage == true) {
            AppIconSquare(
                resId = R.drawable.h,
                color = TrinityTheme.aeroColors.text.inverse,
                size = AeroDimensions.dimension24,
            )
        } else {
            AppIconSquare(
                resId = R.drawable.n,
                color = TrinityTheme.aeroColors.text.primary,
                size = AeroDimensions.dimension24,
            )
        }
    }
}

/**
 * The header is always drawn when this is called. Each notification's HTML is converted to a
 * spannable and then to an annotated string, and an item is skipped without a gap when its text or
 * either conversion is null.
 */
@Composable
private fun LocationSpecificTexts(notificationList: List<CheckinNotification>) {
    AppText(
        modifier =
            Modifier
                .padding(bottom = AeroPaddings.padding16),
        text = stringResource(id = R.string.m),
        type = AeroTextType.Headline.MD,
    )

    notificationList.forEach { item ->
        item.text?.let { text ->
            with(CheckinHelper) { text.htmlToSpannable() }?.toAnnotatedString()?.let {
                AppAnnotatedExpandableText(
                    text = it,
                )
            }
        }
    }

    Spacer(modifier = Modifier.height(AeroDimensions.dimension24))
}

@Composable
private fun SpecialFaresNotification(specialFares: List<SpecialFareItem>) {
    val summaryText = stringResource(id = R.string.D2)
    // Builds one block: for each fare its bold name, a line break, its text and a blank line,
    // followed by the bold summary. Example: two fares give name1, text1, a blank line, name2,
    // text2, a blank line, then the summary.
    val annotatedString =
        buildAnnotatedString {
            specialFares.forEach { fare ->
                withType(
                    type = AeroTextType.Body.SM.Bold,
                    color = TrinityTheme.aeroColors.text.secondary,
                ) {
                    append(fare.specialFareName)
                }
                append("\n")
                withType(
                    type = AeroTextType.Body.SM.Regular,
                    color = TrinityTheme.aeroColors.text.secondary,
                ) {
                    append(fare.specialFareText)
                }
                append("\n\n")
            }
            withType(
                type = AeroTextType.Body.SM.Bold,
                color = TrinityTheme.aeroColors.text.secondary,
            ) {
                append(summaryText)
            }
        }
    // The card gets the built string's plain text through toString(), in a warning card whose
    // isDismissible flag is set to false.
    NotificationCard(
        severity = Severity.Warning,
        text = annotatedString.toString(),
        title = stringResource(id = R.string.E2),
        isDismissible = false,
    )
    Spacer(modifier = Modifier.fillMaxWidth().height(AeroDimensions.dimension24))
}

/**
 * Returns the full terms sentence with the terms phrase bolded in the link colour and tagged so
 * that taps can find it.
 */
@Composable
private fun createClickableTermsAndConditionsString(): AnnotatedString {
    val fullText = stringResource(id = R.string.A2)
    val termsText = stringResource(id = R.string.B2)
    // The phrase has to occur inside the full text, and only its first occurrence is styled and
    // tagged. Example: a 40-character sentence with a 10-character phrase at index 25 gives the
    // range 25 to 35.
    val startIndex = fullText.indexOf(termsText)
    val endIndex = startIndex + termsText.length

    // Must equal the tag DangerousGoodsFooterContent searches for, or no tap will ever match.
    val annotationTag = "terms_and_conditions"

    return buildAnnotatedString {
        withType(
            type = AeroTextType.Body.SM.Regular,
            color = TrinityTheme.aeroColors.text.tertiary,
        ) {
            append(fullText)
        }

        // Highlights the terms part of the full text
        addType(
            type = AeroTextType.Body.SM.Bold,
            start = startIndex,
            end = endIndex,
            color = TrinityTheme.aeroColors.text.link,
        )

        // The annotation's value repeats the tag; the footer only checks that an annotation is
        // present at the offset.
        addStringAnnotation(
            tag = annotationTag,
            annotation = annotationTag,
            start = startIndex,
            end = endIndex,
        )
    }
}

/**
 * Card with the question text and one radio button for each available answer; isError swaps the
 * card background and reveals the hint below it.
 */
@Composable
private fun ProtectedSpeciesContent(
    questionText: String,
    headerText: String?,
    confirmText: String?,
    declineText: String?,
    isError: Boolean,
    onAnswerChanged: (Int) -> Unit,
) {
    if (headerText != null) {
        AppText(
            modifier =
                Modifier
                    .automationTag("checkin_dangerous_goods_screen_protected_species_title")
                    .padding(top = AeroPaddings.padding32, bottom = AeroPaddings.padding16),
            text = headerText,
            type = AeroTextType.Headline.MD,
        )
    }

    // The background follows isError alone, so the card goes back to neutral as soon as an answer
    // clears the flag.
    AppCard(
        elevationDp = AeroElevations.elevation0,
        backgroundColor =
            if (isError) {
                TrinityTheme.aeroColors.background.error
            } else {
                TrinityTheme.aeroColors.background.neutral
            },
    ) {
        Column(
            modifier =
                Modifier
                    .padding(vertical = AeroPaddings.padding16),
        ) {
            AppText(
                modifier =
                    Modifier
                        .automationTag("checkin_dangerous_goods_screen_protected_species_text")
                        .padding(horizontal = AeroPaddings.padding16),
                text = questionText,
                type = AeroTextType.Body.SM.Regular,
            )

            AppDivider(
                modifier = Modifier.padding(top = AeroPaddings.padding24, bottom = AeroPaddings.padding12),
                color = TrinityTheme.aeroColors.background.neutral,
            )

            // Confirm comes before decline and missing answers are dropped, so a button's index
            // depends on which answers exist; the caller's index check relies on this order.
            val radioButtonList =
                listOfNotNull(
                    confirmText?.let { RadioButtonData(text = it) },
                    declineText?.let { RadioButtonData(text = it) },
                )

            RadioGroup(
                modifier =
                    Modifier
                        .padding(horizontal = AeroPaddings.padding16),
                data = radioButtonList,
                textType = AeroTextType.Body.MD.Medium,
                size = AeroDimensions.dimension4,
                variant = AppRadioButtonVariant.RADIO_BUTTON_END_SPREAD,
                onRadioButtonSelected = onAnswerChanged,
            )
        }
    }

    // The hint appears and disappears with an animation as the error flag changes.
    AnimatedVisibility(
        modifier = Modifier.padding(vertical = AeroPaddings.padding4),
        visible = isError,
    ) {
        AppText(
            text = stringResource(R.string.F2),
            type = AeroTextType.Label.MD.Regular,
            color = TrinityTheme.aeroColors.text.tertiary,
        )
    }
}

/**
 * Disables the system back gesture/button when the screen is hidden.
 *
 * @param enabled When false, system back events are consumed here and do nothing.
 */
@Composable
private fun DisableSystemBackWhenHidden(enabled: Boolean) {
    // Null when no owner is provided, and in that case no callback is registered.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // Keyed on dispatcher and enabled: a change removes the old callback and adds a new one, which
    // also places it as the newest callback on the dispatcher.
    DisposableEffect(dispatcher, enabled) {
        // A DisposableEffect block has to end with onDispose, so an empty one is returned when
        // there is nothing to clean up.
        if (dispatcher == null) {
            onDispose { }
        } else {
            // Enabled exactly when enabled is false, so it catches back events only while the
            // screen's BackHandler is off.
            val callback =
                object : OnBackPressedCallback(!enabled) {
                    override fun handleOnBackPressed() {
                        // intentionally empty: the back event is swallowed
                    }
                }
            dispatcher.addCallback(callback)

            // Removing the callback on dispose stops the dispatcher from keeping it after this
            // composable leaves composition or its keys change.
            onDispose {
                callback.remove()
            }
        }
    }
}

/**
 * Shared by the header labels and both icon columns so that they line up.
 */
private val ITEM_COLUMN_WIDTH = 70.dp
