/*
 * Renders the checkout card where the user applies or removes vouchers and discount codes. The
 * outer composable derives from the payment-details state whether the card is shown, and from the
 * checkout details which item is applied; while collapsed, the header shows that item's icon and
 * label. The expanded content shows, in order, a success notice, the available and applied cards,
 * a returned-amount notice and a code input section, and reports every user action through
 * checkoutEvent. The entered code and its error message live in the content composable. They are
 * cleared, and the input field is rebuilt, each time the vouchers-and-discount UI state changes to
 * Success or Empty.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.ExpandableCardComponent
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.composable.components.CheckoutAppliedDiscountCardComposable
import com.tornetec.android.totoro.checkout.composable.components.CheckoutAppliedVoucherComposable
import com.tornetec.android.totoro.checkout.enums.CheckoutVoucherOrDiscountType
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.extension.getAddUrl
import com.tornetec.android.totoro.checkout.extension.getDeleteUrl
import com.tornetec.android.totoro.checkout.extension.getDiscountCodeDetails
import com.tornetec.android.totoro.checkout.extension.getFirstNonEmptyVoucherList
import com.tornetec.android.totoro.checkout.extension.getVouchersWithCode
import com.tornetec.android.totoro.checkout.extension.hasAddLink
import com.tornetec.android.totoro.checkout.extension.hasAdditionalPaymentOptions
import com.tornetec.android.totoro.checkout.helper.formatPrice
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentOptionsDetails
import com.tornetec.android.totoro.checkout.models.CheckoutVoucherDetails
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState

/**
 * Vouchers and discount card Composable
 * @param modifier Modifier The modifier to apply to the composable
 * @param checkoutDetailsDataState CheckoutDetailsDataState? The checkout details data state (vouchers & discount)
 * @param checkoutPaymentDetailsState CheckoutPaymentDetailsUiState The checkout payment details UI state (availablePaymentMethods & vouchers(voucherId, isEnable))
 * @param checkoutVoucherAndDiscountUiState CheckoutVouchersAndDiscountUiState? The checkout vouchers and discount UI state (success, error, loading, empty)
 * @param automationTagPrefix String The automation tag prefix
 * @param checkoutEvent Function1<CheckoutScreenEvents, Unit> The checkout event
 */
@Composable
fun CheckoutVouchersAndDiscountCardComposable(
    modifier: Modifier = Modifier,
    checkoutDetailsDataState: CheckoutDetailsDataState? = null,
    checkoutPaymentDetailsState: CheckoutPaymentDetailsUiState,
    checkoutVoucherAndDiscountUiState: CheckoutVouchersAndDiscountUiState? = null,
    automationTagPrefix: String,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
) {
    // Drives both the shimmer placeholder and the card's visibility while payment details are
    // still loading.
    val paymentDetailsIsLoading = remember(checkoutPaymentDetailsState) {
        derivedStateOf {
            checkoutPaymentDetailsState is CheckoutPaymentDetailsUiState.Loading
        }
    }

    // Null unless payment details are in the Success state, so no add links, validators or
    // returned amount are available while loading or after a failure.
    val checkoutPaymentOptions = remember(checkoutPaymentDetailsState) {
        derivedStateOf {
            val state = checkoutPaymentDetailsState as?
                    CheckoutPaymentDetailsUiState.Success
            return@derivedStateOf state?.checkoutPaymentOptionsDetails
        }
    }

    // The card stays visible while loading, so the shimmer has something to draw on, and
    // afterwards only if the payment options report additional options. Because the lambda reads a
    // plain parameter, the remember key is what rebuilds this when the state object changes.
    val showVouchers = remember(checkoutPaymentDetailsState) {
        derivedStateOf {
            paymentDetailsIsLoading.value ||
                    checkoutPaymentOptions.value?.hasAdditionalPaymentOptions() == true
        }
    }

    // A discount code takes precedence: if the checkout has both a discount code and vouchers with
    // a code, DISCOUNT_CODE is chosen. Null means nothing is applied, which hides the header
    // summary and the applied cards.
    val cardTypeToShowWhenApplied = remember(checkoutDetailsDataState) {
        derivedStateOf {
            when {
                checkoutDetailsDataState?.getDiscountCodeDetails() != null ->
                    CheckoutVoucherOrDiscountType.DISCOUNT_CODE

                checkoutDetailsDataState?.getVouchersWithCode().isNotEmptyCollection() ->
                    CheckoutVoucherOrDiscountType.VOUCHER

                else -> null
            }
        }
    }

    // Saveable, so the expanded state survives recreation. It is both passed back as the card's
    // default expansion and used to hide the header summary while the card is open.
    var isCardExpanded by rememberSaveable { mutableStateOf(false) }
    // Pair of (isVoucher, label) for the collapsed header. For example, vouchers numbered "A1",
    // null and "B2" give Pair(true, "A1, B2"). A discount code "SAVE" gives Pair(false, "SAVE").
    val appliedLabelAndIcon = remember(cardTypeToShowWhenApplied, checkoutDetailsDataState) {
        derivedStateOf {
            when (cardTypeToShowWhenApplied.value) {
                CheckoutVoucherOrDiscountType.DISCOUNT_CODE -> {
                    checkoutDetailsDataState
                        ?.getDiscountCodeDetails()?.code
                        ?.takeIf { it.isNotNullOrEmpty() }?.let {
                            Pair(false, it)
                        }
                }
                CheckoutVoucherOrDiscountType.VOUCHER -> {
                    // If the voucher lookup itself returns null, the whole derived value is null.
                    val labels = checkoutDetailsDataState
                        ?.getVouchersWithCode()?.mapNotNull { it.number }
                        ?: return@derivedStateOf null
                    // All vouchers may lack a number, leaving nothing to show; that case is
                    // treated like nothing applied.
                    if (labels.isEmpty()) {
                        null
                    } else {
                        Pair(true, labels.joinToString(", "))
                    }
                }
                null -> null
            }
        }
    }

    // Expands or shrinks the whole card vertically as showVouchers flips, instead of popping it in
    // or out.
    AnimatedVisibility(
        visible = showVouchers.value,
        enter = expandVertically(),
        exit = shrinkVertically(),
    ) {
        // The header summary lambdas are built only when an applied item exists and the card is
        // collapsed. Otherwise they are null and the header shows only its title and subtitle.
        ExpandableCardComponent(
            modifier = modifier
                .automationTag("${automationTagPrefix}_wrapper")
                .shimmer(visible = paymentDetailsIsLoading.value),
            title = stringResource(R.string.bf_checkout_voucher_discount_code_label),
            subTitle = stringResource(R.string.bf_checkout_voucher_discount_code_subtext),
            isExpandable = paymentDetailsIsLoading.value,
            isExpandedByDefault = isCardExpanded,
            automationTagPrefix = automationTagPrefix,
            headerTrailingContent = appliedLabelAndIcon.value?.first?.takeIf {
                // The predicate ignores the Boolean itself; only the collapsed state decides. A
                // false value, meaning a discount code, still passes through and selects the deals
                // icon.
                !isCardExpanded
            }?.let { isVoucher ->
                {
                    // The voucher icon is used when vouchers are applied, and the deals icon for a
                    // discount code.
                    AppIcon(
                        resId = if (isVoucher) R.drawable.icon_voucher else R.drawable.icon_deals,
                        modifier = Modifier.automationTag("${automationTagPrefix}_applied_voucher_or_discount_icon"),
                    )
                }
            },
            subContent = appliedLabelAndIcon.value?.takeIf {
                // Gated on the collapsed state the same way as the trailing icon, so the icon and
                // label appear and disappear together.
                !isCardExpanded
            }?.let { (isVoucher, label) ->
                {
                    AppText(
                        modifier = Modifier.automationTag("${automationTagPrefix}_applied_number_label"),
                        text = if (isVoucher) {
                            // Voucher numbers are wrapped in a formatted label string, while a
                            // discount code is shown as is. A single line with ellipsis keeps a
                            // long joined voucher list from growing the header.
                            stringResource(
                                id = R.string.bf_checkout_voucher_label,
                                label,
                            )
                        } else {
                            label
                        },
                        type = AeroTextType.Body.SM.Regular,
                        color = TrinityTheme.aeroColors.text.primary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            },
            onHeaderClick = { isExpanded ->
                isCardExpanded = isExpanded
                checkoutEvent(CheckoutScreenEvents.OnVouchersAndDiscountsExpanded(isExpanded))
            },
            expandedContent = {
            VouchersAndDiscountContentComposable(
                automationTagPrefix = automationTagPrefix,
                appliedDiscountCardType = cardTypeToShowWhenApplied.value,
                checkoutDetailsDataState = checkoutDetailsDataState,
                checkoutPaymentOptions = checkoutPaymentOptions.value,
                vouchersAndDiscountUiState = checkoutVoucherAndDiscountUiState,
                checkoutEvent = checkoutEvent,
            )
        })
    }
}

/**
 * Vouchers and discount card content Composable
 * @param modifier Modifier The modifier to apply to the composable
 * @param automationTagPrefix String The automation tag prefix
 * @param appliedDiscountCardType CheckoutVoucherOrDiscountType? The applied vouchers or discount card type (no card to show when null)
 * @param checkoutDetailsDataState CheckoutDetailsDataState? The checkout details data state (vouchers & discount)
 * @param checkoutPaymentOptions CheckoutPaymentOptionsDetails? The checkout payment options (vouchers & discount code that can be added)
 * @param vouchersAndDiscountUiState CheckoutVouchersAndDiscountUiState? The checkout vouchers and discount UI state (success, error, loading, empty)
 * @param checkoutEvent Function1<CheckoutScreenEvents, Unit> The checkout event
 */
@Composable
private fun VouchersAndDiscountContentComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    appliedDiscountCardType: CheckoutVoucherOrDiscountType?,
    checkoutDetailsDataState: CheckoutDetailsDataState? = null,
    checkoutPaymentOptions: CheckoutPaymentOptionsDetails? = null,
    vouchersAndDiscountUiState: CheckoutVouchersAndDiscountUiState? = null,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
) {
    // Held with plain remember rather than rememberSaveable, so the typed code and its error are
    // not restored after recreation.
    val voucherOrDiscountNumber = remember { mutableStateOf<String?>(null) }
    // Resolved during composition because stringResource cannot be called from inside the
    // LaunchedEffect below.
    val genericErrorMessage = stringResource(R.string.error_generic)
    val errorMessage = remember { mutableStateOf<String?>(null) }

    // With no payment options, the list is empty and the details are null. This makes hasAddLinks
    // false, which hides the input, and makes every entered code invalid.
    val addLinkInitialVouchersList = checkoutPaymentOptions?.vouchersList ?: emptyList()
    val addLinkDiscountCodeDetails = checkoutPaymentOptions?.discountCodeDetails

    // Only the flipping of this value matters: it serves as the key that rebuilds the input
    // section.
    var shouldReloadInputSection by remember { mutableStateOf(false) }

    // Reruns whenever the UI state instance changes. Success and Empty clear the error and the
    // stored code and rebuild the field. Error keeps the typed code so the user can correct it.
    // Any other state leaves the current error in place.
    LaunchedEffect(vouchersAndDiscountUiState) {
        when (vouchersAndDiscountUiState) {
            CheckoutVouchersAndDiscountUiState.Success,
            CheckoutVouchersAndDiscountUiState.Empty,
            -> {
                errorMessage.value = null
                voucherOrDiscountNumber.value = null
                shouldReloadInputSection = !shouldReloadInputSection
            }

            is CheckoutVouchersAndDiscountUiState.Error -> {
                // Falls back to the generic error text when the server supplies no reason label.
                errorMessage.value = vouchersAndDiscountUiState.reasonLabel ?: genericErrorMessage
            }

            else -> Unit
        }
    }

    // Keyed on the payment options, but it also reads voucherOrDiscountNumber inside
    // derivedStateOf, so it is re-resolved on every keystroke against the available vouchers.
    val enteredCardType = remember(checkoutPaymentOptions) {
        derivedStateOf {
            CheckoutVoucherOrDiscountType.resolveFromInput(
                inputValue = voucherOrDiscountNumber.value.orEmpty(),
                vouchersList = addLinkInitialVouchersList,
            )
        }
    }

    // A voucher is valid when at least one available voucher's validator accepts the text, and a
    // voucher with no validator never accepts. A discount code needs a present validator that
    // accepts it. The result enables the add button.
    val enteredCodeIsValid = remember(enteredCardType) {
        derivedStateOf {
            when (enteredCardType.value) {
                CheckoutVoucherOrDiscountType.VOUCHER -> {
                    addLinkInitialVouchersList
                        .any { voucher ->
                            voucher.validator?.isValid(
                                voucherOrDiscountNumber.value.orEmpty(),
                            ) == true
                        }
                }

                CheckoutVoucherOrDiscountType.DISCOUNT_CODE -> {
                    addLinkDiscountCodeDetails?.validator
                        ?.isValid(voucherOrDiscountNumber.value.orEmpty()) == true
                }
            }
        }
    }

    // True if any available voucher or the discount code offers an add link; otherwise the input
    // section is hidden.
    val hasAddLinks = remember(
        addLinkInitialVouchersList,
        addLinkDiscountCodeDetails,
    ) {
        derivedStateOf {
            addLinkInitialVouchersList.any { it.links.hasAddLink() } ||
                    addLinkDiscountCodeDetails?.links?.hasAddLink() == true
        }
    }

    // Resolved in composition so that the effect below can assign it.
    val voucherDiscountCombinedError = stringResource(
        id = R.string.checkout_voucher_discount_combined_error,
    )

    // Keyed on both the text and its resolved type. Typing a code that resolves to a discount
    // while a voucher is applied shows the combined-use error.
    LaunchedEffect(
        key1 = voucherOrDiscountNumber.value,
        key2 = enteredCardType.value,
    ) {
        // onInputChanged clears the error on each keystroke, and this effect then sets it again
        // after recomposition, so the error persists while the conflicting code remains.
        if (voucherOrDiscountNumber.value.isNotNullOrEmpty() &&
            appliedDiscountCardType == CheckoutVoucherOrDiscountType.VOUCHER &&
            enteredCardType.value == CheckoutVoucherOrDiscountType.DISCOUNT_CODE
        ) {
            errorMessage.value = voucherDiscountCombinedError
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .automationTag("${automationTagPrefix}_content_wrapper")
            .padding(
                horizontal = AeroPaddings.padding16,
            ),
    ) {
        // The applied and available cards are drawn above the returned-amount notice and the input
        // section.
        AppliedVoucherOrDiscountCardContent(
            automationTagPrefix = automationTagPrefix,
            appliedDiscountCardType = appliedDiscountCardType,
            checkoutDetailsDataState = checkoutDetailsDataState,
            vouchersAndDiscountUiState = vouchersAndDiscountUiState,
            onRemoveDiscountCode = {
                checkoutEvent(
                    CheckoutScreenEvents.RemoveDiscountCode(
                        addLinkDiscountCodeDetails?.links?.getDeleteUrl(),
                    ),
                )
            },
            onAddVoucher = { voucher ->
                checkoutEvent(
                    CheckoutScreenEvents.AddVoucherNumber(
                        number = voucher.number.orEmpty(),
                        addVouchersUrl = voucher.links.getAddUrl(),
                    ),
                )
            },
            onRemoveVoucher = { voucher ->
                checkoutEvent(
                    CheckoutScreenEvents.RemoveVoucher(
                        voucher.number.orEmpty(),
                        voucher.links.getDeleteUrl(),
                    ),
                )
            },
        )

        // Shown whenever the payment options carry a returned amount, with the amount formatted by
        // formatPrice.
        checkoutPaymentOptions?.returnedAmount?.let { returnedAmount ->
            notificationCard(
                severity = Severity.Success,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = AeroPaddings.padding48)
                    .automationTag("${automationTagPrefix}_returned_amount_notification_card"),
                text = stringResource(
                    id = R.string.bf_checkout_add_voucher_balance_text,
                    formatPrice(returnedAmount),
                ),
            )
        }

        // The input section is animated in only when there is somewhere to send an added code.
        AnimatedVisibility(
            visible = hasAddLinks.value,
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            // Toggling the key recreates the input section, which clears the entered code
            key(shouldReloadInputSection) {
                // The submit action resolves the type at click time. The button is enabled only
                // when the text passed validation, so the branch taken matches the validator that
                // accepted the code.
                VoucherDiscountInputSection(
                    error = errorMessage.value,
                    automationTagPrefix = automationTagPrefix,
                    onInputChanged = { newValue ->
                        if (errorMessage.value != null) {
                            errorMessage.value = null
                        }
                        voucherOrDiscountNumber.value = newValue
                    },
                    enabled = enteredCodeIsValid.value,
                    onSubmit = {
                        when (enteredCardType.value) {
                            CheckoutVoucherOrDiscountType.VOUCHER -> {
                                // The add URL comes from the first available voucher that has a
                                // non-empty add URL, not necessarily the voucher matched by the
                                // validator. If none has one, the URL is null.
                                val addVoucherNumber =
                                    voucherOrDiscountNumber.value.orEmpty()
                                val voucherAddLink =
                                    addLinkInitialVouchersList
                                        .firstOrNull {
                                            it.links.getAddUrl().isNotNullOrEmpty()
                                        }?.links?.getAddUrl()

                                checkoutEvent(
                                    CheckoutScreenEvents.AddVoucherNumber(
                                        number = addVoucherNumber,
                                        addVouchersUrl = voucherAddLink,
                                    ),
                                )
                            }

                            CheckoutVoucherOrDiscountType.DISCOUNT_CODE -> {
                                val addDiscountNumber =
                                    voucherOrDiscountNumber.value.orEmpty()
                                // The discount code add URL comes from the payment options'
                                // discount details and is null when they are absent.
                                val discountAddLink =
                                    addLinkDiscountCodeDetails?.links?.getAddUrl()

                                checkoutEvent(
                                    CheckoutScreenEvents.AddDiscountCode(
                                        code = addDiscountNumber,
                                        addDiscountUrl = discountAddLink,
                                    ),
                                )
                            }
                        }
                    },
                )
            }
        }
    }
}

/**
 * Stateless apart from the text field: the typed text lives inside AppTextField, and the parent
 * only receives changes. That is why rebuilding this composable under a new key empties the field.
 */
@Composable
private fun VoucherDiscountInputSection(
    error: String?,
    automationTagPrefix: String,
    onInputChanged: (String) -> Unit,
    enabled: Boolean,
    onSubmit: () -> Unit,
) {
    Column {
        AppTextField(
            modifier = Modifier
                .padding()
                .then(
                    if (error != null) {
                        // Adds bottom space under the field only while an error is shown.
                        Modifier.padding(bottom = AeroPaddings.padding48)
                    } else {
                        Modifier
                    },
                ),
            automationTag = "${automationTagPrefix}_input-field_wrapper",
            error = error,
            label = stringResource(R.string.bf_checkout_voucher_discount_code_input_label),
            onValueChange = { newValue, _ ->
                onInputChanged(newValue)
            },
        )
        // Static guidance text between the field and the add button.
        AppText(
            modifier = Modifier
                .automationTag("${automationTagPrefix}_info_text")
                .padding(
                    vertical = AeroPaddings.padding8,
                    horizontal = AeroPaddings.padding24,
                ),
            text = stringResource(R.string.bf_checkout_voucher_discount_code_info_text),
        )
        // Enabled only while the entered code passes the validator chosen by its resolved type.
        AppButton(
            modifier = Modifier.fillMaxWidth()
                .automationTag("${automationTagPrefix}_add_button")
                .padding(vertical = AeroPaddings.padding24),
            text = stringResource(R.string.bf_checkout_voucher_discount_code_add_button_label),
            enabled = enabled,
            onClick = onSubmit,
        )
    }
}

/**
 * Draws the success notice, the available voucher cards, and then the applied voucher or discount
 * cards for the resolved type.
 */
@Composable
private fun AppliedVoucherOrDiscountCardContent(
    automationTagPrefix: String,
    appliedDiscountCardType: CheckoutVoucherOrDiscountType?,
    checkoutDetailsDataState: CheckoutDetailsDataState? = null,
    vouchersAndDiscountUiState: CheckoutVouchersAndDiscountUiState? = null,
    onRemoveDiscountCode: () -> Unit,
    onAddVoucher: (CheckoutVoucherDetails) -> Unit,
    onRemoveVoucher: (CheckoutVoucherDetails) -> Unit,
) {
    // The notice appears only after a successful action while something is applied. Success
    // followed by removing the last item resolves the type to null and shows no notice.
    val showSuccessNotification = remember(vouchersAndDiscountUiState, appliedDiscountCardType) {
        derivedStateOf {
            vouchersAndDiscountUiState is CheckoutVouchersAndDiscountUiState.Success &&
                    appliedDiscountCardType != null
        }
    }

    if (showSuccessNotification.value) {
        notificationCard(
            severity = Severity.Success,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = AeroPaddings.padding48)
                .automationTag("${automationTagPrefix}_success_notification_card"),
            text = stringResource(
                id = if (appliedDiscountCardType == CheckoutVoucherOrDiscountType.DISCOUNT_CODE) {
                    // Any type other than DISCOUNT_CODE falls through to the voucher success text.
                    R.string.bf_checkout_add_discount_text
                } else {
                    R.string.bf_checkout_add_voucher_text
                },
            ),
        )
    }

    // Available vouchers are drawn unselected, and tapping one sends an add event with that
    // voucher's own add URL.
    checkoutDetailsDataState?.getFirstNonEmptyVoucherList()?.forEach { checkoutVoucherDetails ->
        CheckoutAppliedVoucherComposable(
            automationTagPrefix = "${automationTagPrefix}_available_voucher_card",
            isSelected = false,
            voucherDetails = checkoutVoucherDetails,
            onSelected = {
                onAddVoucher(checkoutVoucherDetails)
            },
        )
        // Each card is followed by a fixed spacer, including the last one.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
    }

    when (appliedDiscountCardType) {
        CheckoutVoucherOrDiscountType.VOUCHER -> {
            // Applied vouchers are drawn selected, and deselecting one sends a remove event with
            // its number and delete URL.
            checkoutDetailsDataState?.getVouchersWithCode()?.forEach { checkoutVoucherDetails ->
                CheckoutAppliedVoucherComposable(
                    automationTagPrefix = "${automationTagPrefix}_applied_voucher_card",
                    isSelected = true,
                    voucherDetails = checkoutVoucherDetails,
                    onDeselected = {
                        onRemoveVoucher(checkoutVoucherDetails)
                    },
                )
                Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
            }
        }

        CheckoutVoucherOrDiscountType.DISCOUNT_CODE -> {
            // The description shows the discount value formatted as a price, and a missing code is
            // shown as an empty string.
            checkoutDetailsDataState?.getDiscountCodeDetails()?.let { discountCodeDetails ->
                CheckoutAppliedDiscountCardComposable(
                    automationTagPrefix = "${automationTagPrefix}_applied_discount_card",
                    discountCodeNumber = discountCodeDetails.code.orEmpty(),
                    discountDescription = formatPrice(discountCodeDetails.value),
                    onDiscountCodeUnselected = onRemoveDiscountCode,
                )
                Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
            }
        }

        // Nothing applied, so no applied card is drawn; available vouchers above may still appear.
        null -> Unit
    }
}
