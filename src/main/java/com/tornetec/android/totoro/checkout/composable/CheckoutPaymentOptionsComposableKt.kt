/*
 * Renders the checkout payment section: a headline, an optional pay-with-miles card, and an
 * animated expandable card that lists saved payment preferences followed by the other payment
 * groups. The top composable derives loading and loaded options from the payment UI state, hides
 * the expandable card when loading is over and no option exists, and reports
 * OnPaymentOptionsListLoaded when options arrive. Which card is highlighted is read from
 * CheckoutDetailsDataState, and every tap leaves as a CheckoutScreenEvents callback, so
 * highlighting only moves once the caller supplies a new data state. Group cards pick their
 * selection rule from the group's display type, and a selected group that has several methods
 * expands into one row per method.
 */
package com.tornetec.android.totoro.checkout.composable

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.addType
import com.garneren.mobile.android.ui.base.compose.components.visualtransformation.formatCardNumber
import com.garneren.mobile.android.ui.base.compose.components.widget.ExpandableCardComponent
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.enums.CheckoutPaymentGroupDisplayType
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.extension.displayType
import com.tornetec.android.totoro.checkout.extension.getPaymentMethodWithLink
import com.tornetec.android.totoro.checkout.extension.hasAnyPaymentOption
import com.tornetec.android.totoro.checkout.extension.isCreditCard
import com.tornetec.android.totoro.checkout.extension.isExpiryDateValid
import com.tornetec.android.totoro.checkout.extension.isGroupViewWithOptions
import com.tornetec.android.totoro.checkout.helper.PaymentOptionsHelper
import com.tornetec.android.totoro.checkout.helper.groupSurchargeLabel
import com.tornetec.android.totoro.checkout.helper.methodSurchargeLabel
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData

/**
 * Consolidates all logic related to the subcomposition nature of the payment options to handle such animation.
 */
@Composable
fun CheckoutPaymentOptionsComposable(
    modifier: Modifier = Modifier,
    checkoutDataState: CheckoutDetailsDataState? = null,
    checkoutPaymentDetailsState: CheckoutPaymentDetailsUiState,
    automationTagPrefix: String,
    checkoutEvent: (CheckoutScreenEvents) -> Unit
) {
    // The parameter is a plain value, not snapshot state, so the remember key is what renews this
    // derived value: each new UI state instance builds a fresh derivedStateOf.
    val isLoading by remember(checkoutPaymentDetailsState) {
        derivedStateOf {
            checkoutPaymentDetailsState is CheckoutPaymentDetailsUiState.Loading
        }
    }

    // Kept as a State object rather than delegated, so it can key the LaunchedEffect below and be
    // read lazily inside the card lambdas; its value is null for Loading and for any state that is
    // not Success.
    val checkoutPaymentOptionsState = remember(checkoutPaymentDetailsState) {
        derivedStateOf {
            (checkoutPaymentDetailsState as? CheckoutPaymentDetailsUiState.Success)?.checkoutPaymentOptionsDetails
        }
    }

    // Worked cases: Loading gives true, so the card shows under shimmer; Success with options
    // gives true; Success without any option gives false, so the card shrinks away and only the
    // headline and miles card remain.
    val isContentVisibleDuringChapterTransition by remember(checkoutPaymentDetailsState) {
        derivedStateOf {
            // The chapter content is visible while the loader is shown or when the loaded payment options
            // state that there are additional options
            isLoading || checkoutPaymentOptionsState.value?.hasAnyPaymentOption() == true
        }
    }
    // Expanded or collapsed flag owned by this screen, starting expanded; it has no remember key,
    // so it survives new UI states and is changed only by header clicks.
    var isContentShownDuringTransitionState by remember { mutableStateOf(true) }

    // The pair from getPaymentMethodWithLink is read below as label (first) and logo URL (second);
    // it is null when there is no data state.
    val selectedPaymentMethod by remember(checkoutDataState) {
        derivedStateOf {
            checkoutDataState?.getPaymentMethodWithLink()
        }
    }
    // Because the State object is rebuilt on every new checkoutPaymentDetailsState, this key
    // changes with it, so the effect runs once per UI state and sends the event only when that
    // state is a Success with at least one option.
    LaunchedEffect(checkoutPaymentOptionsState) {
        if (checkoutPaymentOptionsState.value?.hasAnyPaymentOption() == true) {
            checkoutEvent(CheckoutScreenEvents.OnPaymentOptionsListLoaded)
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // While loading, the headline gets shimmer and no horizontal padding; once loaded it gets
        // the 16 padding instead.
        AppText(
            modifier = Modifier
                .then(
                    if (isLoading) {
                        Modifier
                            .shimmer(true)
                    } else {
                        Modifier.padding(horizontal = AeroPaddings.padding16)
                    }
                ).automationTag("${automationTagPrefix}_title_label"),
            text = stringResource(id = R.string.bf_checkout_payment_title),
            type = AeroTextType.Headline.XS
        )

        // The miles card depends only on the data state and sits outside AnimatedVisibility, so it
        // stays on screen even when the payment card is hidden; it still shimmers through
        // isLoading.
        val milesPaymentOptionCell = checkoutDataState?.milesPaymentOptionData
        if (milesPaymentOptionCell != null) {
            CheckoutSelectMilesOptionCard(
                modifier = Modifier.padding(vertical = AeroPaddings.padding16),
                automationTagPrefix = "${automationTagPrefix}_pay_with_miles",
                isLoading = isLoading,
                data = milesPaymentOptionCell,
                checkoutEvent = checkoutEvent
            )
        }
        // Expands in and shrinks out vertically whenever the flag derived above flips, for example
        // from Loading (shown) to a Success with no options (hidden).
        AnimatedVisibility(
            visible = isContentVisibleDuringChapterTransition,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            // The selected option is only shown in the header while the content is collapsed
            val finalCardLogo = selectedPaymentMethod?.second
                ?.takeIf { !isContentShownDuringTransitionState && it.isNotNullOrEmpty() }
            // Both values are null while expanded or when the pair part is null or empty, which
            // drops the matching header slot below.
            val finalCardLabel = selectedPaymentMethod?.first
                ?.takeIf { !isContentShownDuringTransitionState && it.isNotNullOrEmpty() }
            // isExpandedByDefault follows loading, while isContentShown is driven by the local
            // flag that onHeaderClick overwrites with the value the component reports. The
            // expanded content reads the options State lazily and falls back to empty lists, so
            // during loading the card holds no rows.
            ExpandableCardComponent(
                modifier = Modifier
                    .padding(top = AeroPaddings.padding16)
                    .automationTag("${automationTagPrefix}_card_wrapper")
                    .shimmer(visible = isLoading),
                title = stringResource(R.string.bf_checkout_payment_method_title),
                subTitle = stringResource(R.string.bf_checkout_choose_payment_method_label),
                isExpandedByDefault = isLoading,
                isContentShown = isContentShownDuringTransitionState,
                automationTagPrefix = automationTagPrefix,
                onHeaderClick = {
                    isContentShownDuringTransitionState = it
                },
                headerTrailingContent = if (finalCardLogo != null) {
                    {
                        // The logo is capped at dimension80 wide and fixed at dimension24 high,
                        // fitted and centred, with no placeholder or content description.
                        ImgStaticUrlImage(
                            url = finalCardLogo,
                            placeholderRes = null,
                            contentDescription = null,
                            modifier = Modifier
                                .widthIn(max = AeroDimensions.dimension80)
                                .height(AeroDimensions.dimension24)
                                .automationTag("${automationTagPrefix}_selected_payment_option_logo"),
                            scale = ContentScale.Fit,
                            alignment = Alignment.Center
                        )
                    }
                } else {
                    // A null slot lets the expandable card omit the trailing header content
                    // entirely.
                    null
                },
                subContent = if (finalCardLabel != null) {
                    {
                        AppText(
                            modifier = Modifier
                                .automationTag("${automationTagPrefix}_selected_payment_option_label"),
                            text = finalCardLabel,
                            type = AeroTextType.Body.SM.Regular
                        )
                    }
                } else {
                    // As with the logo, null removes the sub content line from the header.
                    null
                },
                expandedContent = {
                    val savedPaymentOptions = checkoutPaymentOptionsState.value?.paymentPreferences.orEmpty()
                    val paymentOptions = checkoutPaymentOptionsState.value?.paymentGroups.orEmpty()

                    CheckoutPaymentOptionExpanded(
                        checkoutDetailsDataState = checkoutDataState,
                        savedPaymentOptions = savedPaymentOptions,
                        paymentOptions = paymentOptions,
                        onEvent = checkoutEvent
                    )
                }
            )
        }
    }
}

/**
 * A composable function to display payment options, including saved payment methods and available payment options.
 *
 * @param featureName Identifier for the feature, used for tagging components.
 * @param checkoutDetailsDataState Dynamic state holder managing the display of payment option selection.
 * @param savedPaymentOptions The saved payment options.
 * @param paymentOptions The other available payment options.
 * @param onEvent Callback functions for handling events/actions.
 */
@Composable
private fun CheckoutPaymentOptionExpanded(
    modifier: Modifier = Modifier,
    featureName: String = "checkout_payment_group",
    checkoutDetailsDataState: CheckoutDetailsDataState? = null,
    savedPaymentOptions: List<PaymentGroupData>,
    paymentOptions: List<PaymentGroupData>,
    onEvent: (CheckoutScreenEvents) -> Unit
) {
    // The spacing applies to every child, so headings, saved cards and group cards are all 8
    // apart.
    Column(
        modifier = modifier
            .automationTag("${featureName}_payment_options_list_wrapper")
            .fillMaxWidth()
            .padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
    ) {
        // The saved and other headings are emitted only when saved preferences exist; with none,
        // the payment groups are listed without any heading.
        if (savedPaymentOptions.isNotEmpty()) {
            AppText(
                modifier = Modifier
                    .padding(vertical = AeroPaddings.padding8)
                    .automationTag("${featureName}_saved_payment_methods_label"),
                text = stringResource(id = R.string.checkout_saved_payment_title),
                type = AeroTextType.Body.SM.Medium
            )

            // Each saved card's tag carries the group code, so two preferences with the same code
            // share a tag prefix.
            savedPaymentOptions.forEach { paymentOption ->
                SavedPaymentOptionCard(
                    modifier = Modifier,
                    featureName = "${featureName}_saved_payment_method_${paymentOption.code}",
                    checkoutDetailsDataState = checkoutDetailsDataState,
                    paymentOption = paymentOption,
                    onEvent = onEvent
                )
            }
            AppText(
                modifier = Modifier
                    .padding(vertical = AeroPaddings.padding8)
                    .automationTag("${featureName}_other_payment_methods_label"),
                text = stringResource(id = R.string.checkout_other_payment_title),
                type = AeroTextType.Body.SM.Medium
            )
        }

        // Every payment group gets a card, in list order; a card that resolves to an empty title
        // renders nothing.
        paymentOptions.forEach { paymentOptionCell ->
            PaymentOptionCard(
                modifier = Modifier,
                featureName = "${featureName}_${paymentOptionCell.code}",
                checkoutDetailsDataState = checkoutDetailsDataState,
                paymentOption = paymentOptionCell,
                onEvent = onEvent
            )
        }
    }
}

/**
 * Displays a card representing a saved payment option with the ability to opt-in.
 *
 * @param featureName Identifier for the feature, used for tagging components.
 * @param checkoutDetailsDataState Dynamic state holder managing the display of payment option selection.
 * @param paymentOption The payment option data.
 * @param onEvent Callback function for handling events, including the row selection.
 */
@Composable
@Suppress("LongMethod")
private fun SavedPaymentOptionCard(
    modifier: Modifier = Modifier,
    featureName: String,
    checkoutDetailsDataState: CheckoutDetailsDataState? = null,
    paymentOption: PaymentGroupData,
    onEvent: (CheckoutScreenEvents) -> Unit
) {
    // Needed because the surcharge helper builds its label from a Context.
    val context = LocalContext.current
    // The selected method from the data state is what saved cards compare against.
    val cardPaymentOption = checkoutDetailsDataState?.selectedPaymentMethod
    // A saved preference is represented by its first payment method only; an empty method list
    // gives null, which makes the card unselectable as selected.
    val savedSubPaymentMethod = remember(paymentOption) { derivedStateOf { paymentOption.paymentMethods.firstOrNull() } }
    // Selected only when code and preferenceId both match. Example: a saved card with code VISA
    // and preference p1 is not selected when the stored method is VISA with preference p2, so two
    // saved cards of one brand stay distinct.
    val isSelected = remember(checkoutDetailsDataState, savedSubPaymentMethod) {
        derivedStateOf {
            savedSubPaymentMethod.value?.let { savedMethod ->
                savedMethod.code == cardPaymentOption?.code &&
                    savedMethod.preferenceId == cardPaymentOption?.preferenceId
            } == true
        }
    }

    // The helper's pair is used as title (first) and logo URL (second).
    val labels =
        PaymentOptionsHelper.resolvePaymentOption(paymentOption, savedSubPaymentMethod.value)
    // A null or empty title means the saved card is not rendered at all.
    val cardLabel = labels.first.takeIf { it.isNotNullOrEmpty() }
    // Passed on as the card's logoUrl.
    val underLabel = labels.second

    cardLabel?.let {
        // Tapping sends the whole preference group together with its first method, so the caller
        // can store both group and method.
        PaymentMethodCardItemComposable(
            modifier = modifier,
            automationTagPrefix = featureName,
            title = it,
            isSelected = isSelected.value,
            logoUrl = underLabel,
            paymentMethodData = if (isSelected.value && !paymentOption.isCreditCard()) {
                // Method details are handed to the card only for a selected preference that is not
                // a credit card group; credit card preferences always pass null.
                cardPaymentOption
            } else {
                null
            },
            checkoutEvent = onEvent,
            onItemSelected = {
                onEvent(CheckoutScreenEvents.OnPaymentMethodSelected(paymentOption, savedSubPaymentMethod.value))
            },
            titleContent = {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Nothing is shown under the title when the preference has no first method.
                    savedSubPaymentMethod.value?.let {
                        if (it.hasCreditCardNumber()) {
                            // Built as styled text so an expired card can colour just its warning
                            // line.
                            val savedCard = getSavedCreditCardInfo(it)

                            AppAnnotatedText(
                                modifier = Modifier
                                    .automationTag("${featureName}_credit_card_number_label"),
                                text = savedCard,
                                type = AeroTextType.Label.MD.Regular,
                                color = TrinityTheme.aeroColors.text.secondary
                            )
                        }

                        // The fee line appears only when the label is non-empty and the card's
                        // expiry date passes isExpiryDateValid, so an expired card shows its
                        // warning but no fee.
                        it.methodSurchargeLabel(context)
                            .takeIf { label -> label.isNotNullOrEmpty() && isExpiryDateValid(it.getExpiryDate()) }?.let { label ->
                                AppText(
                                    modifier = Modifier
                                        .automationTag("${featureName}_payment_fee_label"),
                                    text = label,
                                    type = AeroTextType.Label.MD.Regular
                                )
                            }
                    }
                }
            }
        )
    }
}

/**
 * Displays a payment option card with the ability to opt-in.
 *
 * @param featureName Identifier for the feature, used for tagging components.
 * @param checkoutDetailsDataState Stores the currently selected paymentGroupData and (if at least one cardOption is available in the group) paymentMethodData
 * @param paymentOption The payment option data.
 * @param onEvent Callback function for handling events, including the row selection.
 */
@Composable
@Suppress("LongMethod", "CyclomaticComplexMethod")
private fun PaymentOptionCard(
    modifier: Modifier = Modifier,
    featureName: String,
    checkoutDetailsDataState: CheckoutDetailsDataState? = null,
    paymentOption: PaymentGroupData,
    onEvent: (CheckoutScreenEvents) -> Unit
) {
    // Context for the group surcharge label and for the rows of a selected group.
    val context = LocalContext.current
    // Display type is derived once per payment group and decides both the selection rule and which
    // method, if any, a tap sends.
    val displayMode = remember(paymentOption) { derivedStateOf { paymentOption.displayType } }
    // Retrieve the selected paymentGroupData
    val selectedPaymentGroupData = checkoutDetailsDataState?.selectedPaymentGroup
    // Retrieve the selected paymentMethodData
    val selectedSubPaymentMethod = checkoutDetailsDataState?.selectedPaymentMethod
    // Store the possibly single cardOption or null
    val paymentMethod = remember(paymentOption) { derivedStateOf { if (displayMode.value == CheckoutPaymentGroupDisplayType.SINGLE_PAYMENT_OPTION) paymentOption.paymentMethods.firstOrNull() else null } }
    // Store whether the current group is opened
    val isSelected = remember(checkoutDetailsDataState, paymentOption) {
        // The derived block reads displayMode and paymentMethod as State, while the data state and
        // group are covered by the remember keys, so all inputs refresh it.
        derivedStateOf {
            // Example for CREDIT_CARD: group CC is selected when the stored group is CC and no
            // method is stored; once a method is also stored it stops counting as selected.
            when (displayMode.value) {
                // Whether the paymentgroupdata option is opened and the current cardOption is the one saved in checkoutDetailsDataState.selectedPaymentMethod
                CheckoutPaymentGroupDisplayType.SINGLE_PAYMENT_OPTION -> paymentMethod.value?.let { method ->
                    method.code == selectedSubPaymentMethod?.code &&
                        method.preferenceId == selectedSubPaymentMethod?.preferenceId
                } == true
                // group is selected simply by name, no need to check for the cardOptions
                CheckoutPaymentGroupDisplayType.CREDIT_CARD -> paymentOption.code == selectedPaymentGroupData?.code && selectedSubPaymentMethod == null
                // group view has selected option if it matches with currently selected payment group and includes the selected cardOption
                else ->
                    if (paymentOption.code == selectedPaymentGroupData?.code) {
                        // For group views a matching stored group code is enough, whatever method
                        // is stored.
                        true
                    } else {
                        // When no group is stored, a group still counts as selected when one
                        // of its methods shares the selected method's name. Only the name is
                        // compared here, not the id. An empty method list gives false.
                        paymentOption.paymentMethods.any { it.code == selectedSubPaymentMethod?.code }
                            .takeIf { paymentOption.paymentMethods.isNotEmpty() && selectedPaymentGroupData == null } ?: false
                    }
            }
        }
    }

    val selectedSubPaymentMethodCode = if (isSelected.value) {
        when (displayMode.value) {
            CheckoutPaymentGroupDisplayType.SINGLE_PAYMENT_OPTION -> selectedSubPaymentMethod?.code
            CheckoutPaymentGroupDisplayType.CREDIT_CARD,
            CheckoutPaymentGroupDisplayType.GROUP_VIEW -> selectedPaymentGroupData?.code
        }
    } else {
        null
    }

    // Titles come from the group plus its single method, or from the group alone when no single
    // method exists.
    val labels =
        PaymentOptionsHelper.resolvePaymentOption(
            paymentOption,
            paymentMethod.value
        )

    // As with saved cards, an empty or null title suppresses the whole card.
    val cardLabel = labels.first.takeIf { it.isNotNullOrEmpty() }
    val underLabel = labels.second

    cardLabel?.let {
        // The fee shown on a group card is the group-level surcharge, only when it is non-empty.
        val surchargeLabel = paymentOption.groupSurchargeLabel(context).takeIf { label -> label.isNotNullOrEmpty() }
        // Tapping reports the group with the single method, or with null for credit card and group
        // views.
        PaymentMethodCardItemComposable(
            modifier = modifier,
            automationTagPrefix = featureName,
            title = it,
            isSelected = isSelected.value,
            logoUrl = underLabel,
            paymentMethodData = if (isSelected.value &&
                displayMode.value == CheckoutPaymentGroupDisplayType.SINGLE_PAYMENT_OPTION
            ) {
                // Method details are passed only when a single-option group is selected.
                selectedSubPaymentMethod
            } else {
                null
            },
            checkoutEvent = onEvent,
            onItemSelected = {
                onEvent(CheckoutScreenEvents.OnPaymentMethodSelected(paymentOption, paymentMethod.value))
            },
            titleContent = if (surchargeLabel != null) {
                {
                    AppText(
                        modifier = Modifier
                            .automationTag("${featureName}_payment_fee_label"),
                        text = surchargeLabel,
                        type = AeroTextType.Label.MD.Regular,
                        color = TrinityTheme.aeroColors.text.secondary
                    )
                }
            } else {
                // Null leaves the title area without a fee line.
                null
            },
            footerContent = {
                // only below the selected option can have the multiple cardOptions
                if (isSelected.value && selectedPaymentGroupData?.isGroupViewWithOptions() == true) {
                    // This footer is gated on the stored group, not this card's group; a group
                    // view selected only through the method-name fallback has no stored group, so
                    // no rows appear under it.
                    PaymentOptionsUnderPaymentGroup(
                        modifier = Modifier.padding(top = AeroPaddings.padding8),
                        context = context,
                        featureName = featureName,
                        checkoutDetailsDataState = checkoutDetailsDataState,
                        onRowSelect = { selectedPaymentGroup, selectedPaymentMethod ->
                            // Invoke the callback with the selected paymentGroupData and cardOption group
                            onEvent(CheckoutScreenEvents.OnPaymentMethodSelected(selectedPaymentGroup, selectedPaymentMethod))
                        },
                        onEvent = onEvent
                    )
                }
            }
        )
    }
}

/**
 * Composable function to display the payment methods of the selected payment group.
 *
 * @param modifier Modifier for the outer Column.
 * @param context Context used to build the surcharge labels.
 * @param featureName Identifier for the feature, used for tagging components.
 * @param checkoutDetailsDataState Information about the currently selected payment option (group & card)
 * @param onRowSelect Callback for selection of a cardOption under the selected paymentGroupData
 * @param onEvent Callback functions for handling events/actions.
 */
@Composable
@Suppress("LongParameterList")
private fun PaymentOptionsUnderPaymentGroup(
    modifier: Modifier = Modifier,
    context: Context,
    featureName: String,
    checkoutDetailsDataState: CheckoutDetailsDataState? = null,
    onRowSelect: (PaymentGroupData, PaymentMethodData) -> Unit,
    onEvent: (CheckoutScreenEvents) -> Unit
) {
    // Rows are built from the group stored in the data state, which is expected to be the card
    // they sit under.
    val paymentGroupData = checkoutDetailsDataState?.selectedPaymentGroup

    // List of PaymentMethodData from the selected paymentGroupData
    val inGroupCreditCards = paymentGroupData
        ?.paymentMethods
    Column(
        modifier = modifier.padding(top = AeroPaddings.padding8),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
    ) {
        // With no data state or no stored group, the column is empty.
        inGroupCreditCards?.forEach { localPaymentMethodData ->

            localPaymentMethodData.label?.takeIf { it.isNotNullOrEmpty() }?.let {
                // A row is selected only when both code and preferenceId equal the stored method,
                // the same rule saved cards use.
                val isSelected = remember(checkoutDetailsDataState) {
                    derivedStateOf {
                        checkoutDetailsDataState?.selectedPaymentMethod?.code == localPaymentMethodData.code &&
                            checkoutDetailsDataState?.selectedPaymentMethod?.preferenceId == localPaymentMethodData.preferenceId
                    }
                }
                // Each row shows its own method-level surcharge rather than the group's.
                val surchargeLabel = localPaymentMethodData.methodSurchargeLabel(context)
                    .takeIf { label -> label.isNotNullOrEmpty() }

                // Rows are built as not selectable; a tap reports the group read again from the
                // data state at that moment together with this row's method.
                PaymentMethodCardItemComposable(
                    automationTagPrefix = "${featureName}_payment_method_${localPaymentMethodData.code}",
                    title = it,
                    isSelectable = false,
                    isSelected = isSelected.value,
                    logoUrl = localPaymentMethodData.getImageLink()?.href,
                    paymentMethodData = if (isSelected.value) {
                        // A selected row receives the stored method; others get null.
                        checkoutDetailsDataState?.selectedPaymentMethod
                    } else {
                        null
                    },
                    onItemSelected = {
                        // Invoke the callback with the selected paymentGroupData and cardOption group
                        onRowSelect(checkoutDetailsDataState?.selectedPaymentGroup!!, localPaymentMethodData)
                    },
                    checkoutEvent = onEvent,
                    titleContent = if (surchargeLabel != null) {
                        {
                            AppText(
                                modifier = Modifier
                                    .automationTag("${featureName}_payment_fee_label"),
                                text = surchargeLabel,
                                type = AeroTextType.Label.MD.Regular,
                                color = TrinityTheme.aeroColors.text.secondary
                            )
                        }
                    } else {
                        // No fee label means no title content for this row.
                        null
                    }
                )
            }
        }
    }
}

/**
 * Retrieves formatted credit card information as an AnnotatedString.
 *
 * @return [AnnotatedString] containing the formatted credit card information.
 */
@Composable
private fun getSavedCreditCardInfo(savedPaymentMethods: PaymentMethodData): AnnotatedString {
    // Built piece by piece so the expired warning can be styled over its own range.
    val annotatedStringBuilder = AnnotatedString.Builder()

    with(savedPaymentMethods) {
        // The first line is the card number as the method returns it.
        annotatedStringBuilder.append(getCreditCardNumber())
        // The second line, and any styling, exists only when an expiry date is present.
        getExpiryDate()?.let { expiryDate ->
            annotatedStringBuilder.append("\n")
            // Start offset of the second line: number length plus one for the newline. Example: a
            // 9-character number gives base 10; a null number counts as 0, giving base 1.
            val base = (getCreditCardNumber()?.length ?: 0) + 1
            // A valid date is reformatted with formatCardNumber(4) and inserted into the expiry
            // string resource.
            if (isExpiryDateValid(expiryDate)) {
                annotatedStringBuilder.append(
                    stringResource(
                        id = R.string.checkout_expiry_date,
                        AnnotatedString(expiryDate).formatCardNumber(
                            4
                        ).text
                    )
                )
            } else {
                // An invalid date is replaced by the expired text, which is then styled in the
                // error colour.
                val error = stringResource(id = R.string.checkout_saved_card_expired_text)
                annotatedStringBuilder.append(
                    error
                )
                // The range runs from base to base plus the warning length, covering exactly the
                // appended warning and not the card number.
                annotatedStringBuilder.addType(
                    type = AeroTextType.Label.MD.Regular,
                    start = base,
                    end = base + error.length,
                    color = TrinityTheme.aeroColors.text.error
                )
            }
        }
    }
    // Returns the two-line text, with styling only on an expired warning.
    return annotatedStringBuilder.toAnnotatedString()
}
