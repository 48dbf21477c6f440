/*
 * Renders the hotel voucher entry screen from an EligibleCompensationUiState and reports the
 * landing analytics event and every user action back through one onCallback lambda.
 * HotelVoucherEntryScreen reads the stepper flag and three hotel text fields from the state and
 * passes them, with a computed show-name flag, into HotelVoucherContent inside an AppScaffold
 * whose top bar is HotelVoucherTopBar. The content stacks an optional stepper, a scrollable body
 * with image, texts, a hotel card built by HotelVoucherCardContent and a rights link, then a fixed
 * footer built by HotelVoucherBottomActions. One ScrollState drives both the body scrolling and
 * the top bar, while the LazyListState is only handed to the app bar.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.compensation_voucher_ui.R
import com.garneren.mobile.android.fnbandhotel_voucher_ui.interfaces.FNBAndHotelVoucherCallback
import com.garneren.mobile.android.fnbandhotel_voucher_ui.interfaces.FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.CancelHotelSelection
import com.garneren.mobile.android.fnbandhotel_voucher_ui.interfaces.FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.CompanyRightsLinkSelection
import com.garneren.mobile.android.fnbandhotel_voucher_ui.interfaces.FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.ContinueToHotelSelection
import com.garneren.mobile.android.fnbandhotel_voucher_ui.state.EligibleCompensationUiState
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.HorizontalStepperComponent
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum

/**
 * Stateless entry composable: it keeps no state of its own beyond scroll positions, so whatever
 * EligibleCompensationUiState the caller passes is rendered as is. The landing event
 * HotelVoucherEntryScreenLanded is sent through ComposeAnalytics.userLandsOnScreen, and when that
 * block runs is decided by that helper.
 */
@Composable
internal fun HotelVoucherEntryScreen(
    eligibleCompensationUiState: EligibleCompensationUiState,
    onCallback: (FNBAndHotelVoucherCallback) -> Unit
) {
    ComposeAnalytics.userLandsOnScreen {
        onCallback(FNBAndHotelVoucherCallback.FNBAndHotelVoucherLandingAnalytics.HotelVoucherEntryScreenLanded)
    }
    // Each remember is keyed on the matching state property, so a new derivedStateOf is built
    // whenever that property changes; the delegated value therefore always equals the current
    // property, e.g. isHorizontalStepperVisible going from false to true yields true on that
    // recomposition.
    val isStepperRequired by remember(eligibleCompensationUiState.isHorizontalStepperVisible) {
        derivedStateOf { eligibleCompensationUiState.isHorizontalStepperVisible }
    }
    val hotelName by remember(eligibleCompensationUiState.hotelName) {
        derivedStateOf { eligibleCompensationUiState.hotelName }
    }
    val fallbackHotelName by remember(eligibleCompensationUiState.fallbackHotelName) {
        derivedStateOf { eligibleCompensationUiState.fallbackHotelName }
    }
    val hotelContentDescription by remember(eligibleCompensationUiState.hotelContentDescription) {
        derivedStateOf { eligibleCompensationUiState.hotelContentDescription }
    }
    // The hotel name line is shown when either the hotel name or its fallback is available
    val shouldShowHotelName by remember(hotelName, fallbackHotelName) {
        // Worked cases: hotelName null and fallbackHotelName "Grand" gives true; both null or
        // empty gives false and the card skips the name line entirely. The remember keys are the
        // two read values, so the flag is rebuilt whenever either changes.
        derivedStateOf { hotelName.isNotNullOrEmpty() || fallbackHotelName.isNotNullOrEmpty() }
    }
    // Both states are remembered here so scroll position survives recomposition; scrollState is
    // shared by the app bar and the scrolling body column, tying the bar to the body's scroll
    // offset.
    val listState = rememberLazyListState()
    val scrollState = rememberScrollState()

    // The scaffold's content lambda is not given any padding here, so HotelVoucherContent lays
    // itself out with its own fillMaxSize column.
    AppScaffold(topBar = {
        HotelVoucherTopBar(onCallback, listState, scrollState)
    }) {
        HotelVoucherContent(
            scrollState, isStepperRequired, onCallback,
            shouldShowHotelName, hotelName, fallbackHotelName, hotelContentDescription
        )
    }
}

/**
 * The close icon sends CancelHotelSelection, the same action as the footer's cancel button, so
 * both exits are handled identically by the callback owner.
 */
@Composable
private fun HotelVoucherTopBar(
    onCallback: (FNBAndHotelVoucherCallback) -> Unit,
    listState: LazyListState,
    scrollState: ScrollState
) {
    TrinityAppBar(
        modifier = Modifier
            .automationTag("hotel_voucher_room_selection_entry_screenheader"),
        title = stringResource(id = R.string.hotel_voucher_entry_toolbar_title),
        navigationIcon = TopNavigationEnum.CLOSE,
        onNavigationClick = {
            onCallback(CancelHotelSelection)
        },
        lazyListState = listState,
        scrollState = scrollState
    )
}

/**
 * Splits the screen vertically into three parts: an optional stepper at the top, a weighted
 * scrollable body, and a footer that does not scroll.
 */
@Composable
private fun HotelVoucherContent(
    scrollState: ScrollState,
    isStepperRequired: Boolean,
    onCallback: (FNBAndHotelVoucherCallback) -> Unit,
    shouldShowHotelName: Boolean,
    hotelName: String?,
    fallbackHotelName: String?,
    hotelContentDescription: String?
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary)
    ) {
        // When shown, the stepper has 3 segments with all 3 completed, i.e. it presents the flow
        // as fully progressed on this screen.
        if (isStepperRequired) {
            HorizontalStepperComponent(
                segments = 3,
                completed = 3
            )
        }
        // weight(1f) gives the body all height left after the stepper and footer, so only this
        // inner column scrolls and the footer buttons stay pinned at the bottom.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState)
        ) {
            // The image is decorative (null content description) and is cropped to fill the full
            // width.
            Image(
                painter = painterResource(R.drawable.hotel_voucher_entry_image),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .automationTag("hotel_voucher_room_selection_entry_screenimage"),
                contentScale = ContentScale.Crop
            )

            AppText(
                text = stringResource(id = R.string.hotel_voucher_entry_title),
                textType = AeroTextType.Headline.MD,
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .padding(top = AeroPaddings.padding16)
                    .fillMaxWidth()
                    .automationTag("hotel_voucher_room_selection_entry_screen_title_text")
            )

            AppText(
                text = stringResource(id = R.string.hotel_voucher_entry_description),
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .padding(top = AeroPaddings.padding8)
                    .automationTag("hotel_voucher_room_selection_entry_screen_description_text")
            )

            // The card's content lambda receives its scope as this, which is forwarded because
            // HotelVoucherCardContent takes it as a ColumnScope parameter.
            AppCard(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .padding(top = AeroPaddings.padding16)
            ) {
                HotelVoucherCardContent(
                    shouldShowHotelName,
                    hotelName,
                    fallbackHotelName,
                    hotelContentDescription,
                    this
                )
            }

            AppText(
                text = stringResource(R.string.hotel_voucher_entry_company_rights_text),
                textType = AeroTextType.Body.SM.Regular,
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .padding(top = AeroPaddings.padding16)
                    .automationTag("hotel_voucher_room_selection_entry_screen_company_rights_text")
            )

            // Link-style tertiary button with its icon after the text; it only emits
            // CompanyRightsLinkSelection and leaves opening the link to the callback owner. Its
            // bottom padding keeps it from touching the footer.
            AppButton(
                text = stringResource(R.string.hotel_voucher_entry_company_rights_button),
                style = AppButtonStyle.TERTIARY,
                fullWidth = false,
                icon = R.drawable.ic_company_rights_link,
                iconPosition = AppButtonIconPosition.END,
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding16)
                    .automationTag("hotel_voucher_room_selection_entry_screen_company_rights_button"),
                onClick = {
                    onCallback(CompanyRightsLinkSelection)
                }
            )

        }
        // Placed after the weighted column and outside the scroll, so the footer is always visible
        // regardless of scroll position.
        AppBottomActionWrapperComposable {
            HotelVoucherBottomActions(onCallback)
        }
    }
}

/**
 * Builds the card's inner column: an optional hotel name line, an optional description line, and a
 * disclaimer that is always shown, spaced 8 apart.
 */
@Composable
private fun HotelVoucherCardContent(
    shouldShowHotelName: Boolean,
    hotelName: String?,
    fallbackHotelName: String?,
    hotelContentDescription: String?,
    appCardScope: ColumnScope
) {
    appCardScope.apply {
        Column(
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .padding(all = AeroPaddings.padding16)
        ) {
            if (shouldShowHotelName) {
                // Name text choice: a non-empty hotelName is formatted into the
                // hotel_voucher_entry_hotel_name string; otherwise fallbackHotelName is shown raw.
                // E.g. hotelName null and fallback "Partner hotel" shows "Partner hotel"
                // unformatted. The ?: "" branches only satisfy the nullable types after the
                // emptiness checks.
                AppText(
                    text = if (hotelName.isNotNullOrEmpty()) stringResource(
                        id = R.string.hotel_voucher_entry_hotel_name,
                        hotelName ?: ""
                    ) else fallbackHotelName ?: "",
                    textType = AeroTextType.Body.MD.Bold,
                    modifier = Modifier
                        .automationTag("hotel_voucher_room_selection_entry_screen_hotel_name_text")
                )
            }

            // Description line appears only when hotelContentDescription is neither null nor
            // empty, independent of whether the name line is shown.
            if (hotelContentDescription.isNotNullOrEmpty()) {
                AppText(
                    text = hotelContentDescription ?: "",
                    textType = AeroTextType.Body.SM.Regular,
                    modifier = Modifier
                        .automationTag("hotel_voucher_room_selection_entry_screen_content_description_text")
                )
            }

            // The disclaimer is rendered unconditionally in the secondary content color, so the
            // card is never empty even when both hotel fields are missing.
            AppText(
                text = stringResource(id = R.string.hotel_voucher_entry_disclaimer),
                textType = AeroTextType.Body.SM.Regular,
                color = TrinityTheme.aeroColors.content.secondary,
                modifier = Modifier
                    .automationTag("hotel_voucher_room_selection_entry_screen_disclaimer_text")
            )
        }

    }
}

/**
 * Footer buttons map one-to-one to actions: continue sends ContinueToHotelSelection and cancel
 * sends CancelHotelSelection; navigation for both is left to the callback owner.
 */
@Composable
private fun HotelVoucherBottomActions(onCallback: (FNBAndHotelVoucherCallback) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
    ) {
        AppButton(
            text = stringResource(id = R.string.hotel_voucher_entry_continue_button),
            modifier = Modifier
                .automationTag("hotel_voucher_room_selection_entry_screen_continue_button"),
            onClick = {
                onCallback(ContinueToHotelSelection)
            })
        AppButton(
            text = stringResource(id = R.string.hotel_voucher_entry_cancel_button),
            style = AppButtonStyle.SECONDARY,
            modifier = Modifier
                .automationTag("hotel_voucher_room_selection_entry_screen_cancel_button"),
            onClick = {
                onCallback(CancelHotelSelection)
            })
    }
}
