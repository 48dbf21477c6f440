/*
 * Builds the checkout details screen in Compose as a scaffold with a back-navigating app bar, a
 * scrolling list of checkout sections and a footer bar. The public composable turns the incoming
 * UI states into derived State objects: a loading flag, the order details, and a location-specific
 * notice text. It then hands those State objects to the private content composable, which reads
 * them inside the LazyColumn. One LazyListState is shared by the app bar and the list, and every
 * user action goes back out through the single checkoutEvent callback.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum
import com.tornetec.android.totoro.checkout.composable.components.CheckoutTripSummaryHeader
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.extension.hasSsrProducts
import com.tornetec.android.totoro.checkout.extension.isFlightEligible
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState

/**
 * Entry point of the screen; the details-data and voucher states may be null and are passed down
 * unchanged, while the order and payment states are required.
 */
@Composable
fun CheckoutDetailsComposable(
    modifier: Modifier = Modifier,
    checkoutDetailsDataState: CheckoutDetailsDataState? = null,
    checkoutOrderDetailsState: CheckoutOrderDetailsUiState,
    checkoutPaymentDetailsState: CheckoutPaymentDetailsUiState,
    checkoutVouchersState: CheckoutVouchersAndDiscountUiState? = null,
    automationTagPrefix: String,
    checkoutEvent: (CheckoutScreenEvents) -> Unit
) {
    // Created here so the app bar and the LazyColumn observe the same scroll position.
    val lazyListState = rememberLazyListState()
    // The lambda reads only the captured parameter, not snapshot state, so the remember key is
    // what makes a new checkoutOrderDetailsState take effect: a different state instance rebuilds
    // this derived value.
    val isLoadingState = remember(checkoutOrderDetailsState) {
        derivedStateOf { checkoutOrderDetailsState.isLoading() }
    }
    val orderDetailsState = remember(checkoutOrderDetailsState) {
        derivedStateOf { checkoutOrderDetailsState.extractOrderDetails() }
    }

    // The lambda reads orderDetailsState.value, which is snapshot state, so it re-derives when the
    // order details change as well as when the payment state instance changes.
    val bookingReferenceState = remember(orderDetailsState, checkoutPaymentDetailsState) {
        derivedStateOf {
            resolveBookingReference(
                orderDetailsState = orderDetailsState,
                checkoutPaymentDetailsState = checkoutPaymentDetailsState,
            )
        }
    }

    // Plain Boolean, recomputed each recomposition; true only when order details exist, are marked
    // as a flight product and fail isFlightEligible, so null details (loading or non-Success) give
    // false.
    val isFlightProductNotEligible = orderDetailsState.value?.isFlightProduct == true &&
            !orderDetailsState.value.isFlightEligible()

    // Footer and content receive the same checkoutEvent, so all actions reach one handler.
    AppScaffold(
        topBar = {
            CheckoutAppBar(
                checkoutEvent = checkoutEvent,
                lazyListState = lazyListState
            )
        },
        bottomBar = {
            BottomActionBar(
                automationTagPrefix = automationTagPrefix,
                checkoutOrderDetailsState = checkoutOrderDetailsState,
                checkoutPaymentDetailsState = checkoutPaymentDetailsState,
                checkoutDetailsDataState = checkoutDetailsDataState,
                checkoutEvent = checkoutEvent
            )
        },
        content = {
            CheckoutDetailsContent(
                modifier = modifier,
                automationTagPrefix = automationTagPrefix,
                lazyListState = lazyListState,
                isLoadingState = isLoadingState,
                isFlightProductNotEligible = isFlightProductNotEligible,
                orderDetailsState = orderDetailsState,
                checkoutEvent = checkoutEvent,
                checkoutDetailsDataState = checkoutDetailsDataState,
                checkoutPaymentDetailsState = checkoutPaymentDetailsState,
                checkoutVouchersState = checkoutVouchersState,
                bookingReferenceState = bookingReferenceState
            )
        }
    )
}

/**
 * Takes State wrappers instead of values so the reads happen inside the list's item lambdas.
 */
@Composable
private fun CheckoutDetailsContent(
    modifier: Modifier,
    automationTagPrefix: String,
    lazyListState: LazyListState,
    isLoadingState: State<Boolean>,
    isFlightProductNotEligible: Boolean,
    orderDetailsState: State<CheckoutOrderDetailsData?>,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
    checkoutDetailsDataState: CheckoutDetailsDataState?,
    checkoutPaymentDetailsState: CheckoutPaymentDetailsUiState,
    checkoutVouchersState: CheckoutVouchersAndDiscountUiState?,
    bookingReferenceState: State<String?>
) {
    // Start, top and end padding sit on the list itself; the bottom gap goes into contentPadding
    // so it scrolls after the last item instead of shrinking the viewport.
    val containerModifier = modifier.fillMaxWidth().padding(
            start = AeroPaddings.instance.padding16,
            top = AeroPaddings.instance.padding16,
            end = AeroPaddings.instance.padding16
        ).automationTag("${automationTagPrefix}_shimmer_wrapper")

    LazyColumn(
        modifier = containerModifier,
        state = lazyListState,
        contentPadding = PaddingValues(bottom = AeroPaddings.instance.padding16),
    ) {
        // Always present, also while loading, when data is null and isLoading is true.
        item {
            CheckoutTripSummaryHeader(
                data = orderDetailsState.value,
                isLoading = isLoadingState.value,
                showPassengerDetails = isFlightProductNotEligible,
                onViewDetailsClicked = { checkoutEvent(CheckoutScreenEvents.OnViewBookingDetailsClicked) },
                automationTagPrefix = automationTagPrefix
            )
            Spacer(
                Modifier.height(AeroSpacings.instance.spacing4)
            )
        }
        // The item always exists but is empty unless loading or the flight is not eligible; e.g. a
        // Success state with an eligible flight product shows nothing here.
        item {
            if (isFlightProductNotEligible || isLoadingState.value) {
                CheckoutTripSummaryCard(
                    data = orderDetailsState.value,
                    isLoading = isLoadingState.value,
                    automationTagPrefix = "${automationTagPrefix}_trip_summary_card"
                )
            }
        }
        // Uses the same condition as the card above, so the extra top padding appears only when
        // that card is rendered.
        item {
            CheckoutExtraOptionsComposable(
                modifier = if (isFlightProductNotEligible || isLoadingState.value)
                    Modifier.padding(top = AeroPaddings.instance.padding4)
                else
                    Modifier,
                orderDetails = orderDetailsState.value,
                isLoading = isLoadingState.value,
                automationTagPrefix = "${automationTagPrefix}_extra_options_card",
                onExtraOptionsExpanded = { isEligible ->
                    checkoutEvent(CheckoutScreenEvents.OnExtraOptionsExpanded(isEligible))
                }
            )
        }
        // The item is added only when hasSsrProducts reports true for the current, possibly null,
        // order details.
        if (orderDetailsState.value.hasSsrProducts()) {
            item {
                notificationCard(
                    modifier = Modifier.padding(top = AeroPaddings.instance.padding8)
                        .automationTag("${automationTagPrefix}_pwd_notification"),
                    severity = Severity.Information,
                    description = stringResource(R.string.bf_pwd_checkout_notification_description),
                    title = stringResource(R.string.bf_pwd_checkout_notification_title)
                )
            }
        }
        // Gets the raw payment state and the shared event callback; selection handling happens
        // through emitted events.
        item {
            // Payment methods
            CheckoutPaymentOptionsComposable(
                modifier = Modifier.padding(top = AeroPaddings.instance.padding16),
                checkoutDataState = checkoutDetailsDataState,
                checkoutPaymentDetailsState = checkoutPaymentDetailsState,
                automationTagPrefix = "${automationTagPrefix}_payment_options_section",
                checkoutEvent = checkoutEvent
            )
        }
        // The spacer and the card share one item, so they scroll and appear together.
        item {
            // Vouchers & Discounts
            Spacer(
                Modifier.height(AeroSpacings.instance.spacing4)
            )
            CheckoutVouchersAndDiscountCardComposable(
                checkoutDetailsDataState = checkoutDetailsDataState,
                checkoutPaymentDetailsState = checkoutPaymentDetailsState,
                checkoutVoucherAndDiscountUiState = checkoutVouchersState,
                checkoutEvent = checkoutEvent,
                automationTagPrefix = "${automationTagPrefix}_vouchers_and_discount_card"
            )
        }
        // Read once here so the null check and the notification text use the same value.
        val bookingReference = bookingReferenceState.value
        // Notifications
        if (bookingReference != null) {
            // Shown only when a booking reference text was resolved; it has no title, and the text
            // itself is the description, capped at three lines.
            item {
                notificationCard(
                    severity = Severity.Information,
                    modifier = Modifier.padding(top = AeroPaddings.instance.padding8)
                        .automationTag("${automationTagPrefix}_lst_notification"),
                    description = bookingReference,
                    maxLines = 3,
                )
            }
        }
    }
}

/**
 * Every state other than Loading, Success included, yields false.
 */
private fun CheckoutOrderDetailsUiState.isLoading(): Boolean =
    this is CheckoutOrderDetailsUiState.Loading

/**
 * Any non-Success state yields null, so loading and other states render with no order data.
 */
private fun CheckoutOrderDetailsUiState.extractOrderDetails(): CheckoutOrderDetailsData? =
    (this as? CheckoutOrderDetailsUiState.Success)?.orderDetails

// Prefers the order's text and falls back to the one from the payment details
private fun resolveBookingReference(
    orderDetailsState: State<CheckoutOrderDetailsData?>,
    checkoutPaymentDetailsState: CheckoutPaymentDetailsUiState
): String? {
    // Example: order text present gives that text; order null or its text null with a Success
    // payment state gives the payment options text; otherwise, including a non-Success payment
    // state, the result is null and no notice item is added.
    val orderDetails = orderDetailsState.value
    return orderDetails?.locationSpecificText
        ?: (checkoutPaymentDetailsState as? CheckoutPaymentDetailsUiState.Success)
            ?.checkoutPaymentOptionsDetails
            ?.locationSpecificText
}


/**
 * Passes the shared list state to the app bar, and a back tap emits OnBackPressed with false.
 */
@Composable
private fun CheckoutAppBar(
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
    lazyListState: LazyListState
) {
    TrinityAppBar(
        title = stringResource(R.string.checkout_payment_methods_title),
        navigationIcon = TopNavigationEnum.BACK,
        onNavigationClick = { checkoutEvent(CheckoutScreenEvents.OnBackPressed(false)) },
        lazyListState = lazyListState
    )
}

/**
 * Receives the original UI states rather than the derived ones, so the footer makes its own
 * decisions about loading and data; it is wrapped without a divider.
 */
@Composable
private fun BottomActionBar(
    automationTagPrefix: String,
    checkoutOrderDetailsState: CheckoutOrderDetailsUiState,
    checkoutPaymentDetailsState: CheckoutPaymentDetailsUiState,
    checkoutDetailsDataState: CheckoutDetailsDataState?,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
) {
    AppBottomActionWrapperComposable(showDivider = false) {
        CheckoutFooterComposable(
            automationTagPrefix = automationTagPrefix,
            orderDetailsUiState = checkoutOrderDetailsState,
            paymentDetailsUiState = checkoutPaymentDetailsState,
            checkoutDetailsDataState = checkoutDetailsDataState,
            checkoutEvent = checkoutEvent
        )
    }
}
