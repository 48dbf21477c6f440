/*
 * Renders a hotel room selection step for a compensation voucher from a single
 * EligibleCompensationUiState and reports every user action through one onCallback as an
 * FNBAndHotelVoucherAction. The main composable lays out a hotel summary card, a horizontal row of
 * room-count chips, the room cards the state supplies and a pinned confirm button, then composes
 * any dialogs the state's flags request. No selection is kept locally: chips, cards and the
 * confirm button only emit actions, and what appears selected is whatever the next state carries.
 * The caller supplies getRoomTypeTitleRes and getBedIconCount, so the screen itself holds no
 * mapping from room counts or content keys to resources. The two private composables wrap
 * showDialog for the hotel-changed and voucher-issue messages.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.compensation_voucher_ui.R
import com.garneren.mobile.android.fnbandhotel_voucher_ui.interfaces.FNBAndHotelVoucherCallback
import com.garneren.mobile.android.fnbandhotel_voucher_ui.state.EligibleCompensationUiState
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButtonVariant
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.HorizontalStepperComponent
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Draws the room selection screen and its dialogs from eligibleCompensationUiState. onCallback is
 * called only from click handlers and dialog dismissals, never while composing, so recomposition
 * cannot emit actions. getRoomTypeTitleRes must return a valid string resource id for every value
 * in availableRoomCountList, because its result goes straight to stringResource.
 */
@Suppress("LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod")
@Composable
internal fun HotelVoucherRoomSelectionScreen(
    eligibleCompensationUiState: EligibleCompensationUiState,
    onCallback: (FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction) -> Unit,
    getRoomTypeTitleRes: (Int) -> Int,
    getBedIconCount: (String?) -> Int
) {
    // Keyed on the flag itself, so a changed flag gives a freshly remembered derived state. The
    // stepper visibility therefore tracks each new state.
    val isStepperVisible by remember(eligibleCompensationUiState.isHorizontalStepperVisible) {
        derivedStateOf { eligibleCompensationUiState.isHorizontalStepperVisible }
    }
    // Keyed on the state value, so this follows every state update. The same holds for
    // originalHotelName and guestCount below.
    val hotelName = remember(eligibleCompensationUiState.hotelName) { eligibleCompensationUiState.hotelName }
    val originalHotelName = remember(eligibleCompensationUiState.originalHotelName) { eligibleCompensationUiState.originalHotelName }
    // Keyed on the two names, so it is recomputed whenever either of them changes.
    val isHotelInfoVisible by remember(hotelName, originalHotelName) {
        // With hotelName "" and originalHotelName null this is false and the hotel name line is
        // hidden; either name being non-empty shows it.
        derivedStateOf { hotelName.isNotNullOrEmpty() || originalHotelName.isNotNullOrEmpty() }
    }
    val guestCount = remember(eligibleCompensationUiState.guestCount) { eligibleCompensationUiState.guestCount }
    // Chooses the format string by count and passes guestCount as its argument. For example, 2
    // picks R.string.N, while 1 or 0 picks R.string.O.
    val guestCountText =
        stringResource(
            id = if (guestCount > 1) R.string.N else R.string.O,
            guestCount
        )
    // Drives the LoadingDialog at the bottom of this function, which is always composed and only
    // toggled through this value.
    val isLoading by remember(eligibleCompensationUiState.isHotelSelectionLoading) {
        derivedStateOf { eligibleCompensationUiState.isHotelSelectionLoading }
    }

    // Created here rather than inside the content because the app bar and the scrolling content
    // must share these exact instances. The LazyRow and verticalScroll below report positions
    // through them, and TrinityAppBar receives both.
    val roomTypesListState = rememberLazyListState()
    val screenScrollState = rememberScrollState()

    // The topBar's navigation click sends ExitHotelRoomSelection; the content column splits into a
    // scrolling middle and a fixed bottom action area.
    AppScaffold(
        topBar = {
            TrinityAppBar(
                modifier = Modifier
                    .automationTag("hotel_voucher_room_selection_screenheader"),
                title = stringResource(id = R.string.V),
                onNavigationClick = {
                    onCallback(FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.ExitHotelRoomSelection)
                },
                lazyListState = roomTypesListState,
                scrollState = screenScrollState
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(TrinityTheme.aeroColors.background.primary)
            ) {
                // When shown, every segment is passed as completed, since segments and completed
                // are both 3.
                if (isStepperVisible) {
                    HorizontalStepperComponent(
                        segments = 3,
                        completed = 3
                    )
                }

                // weight(1f) lets only this middle section take the leftover height and scroll,
                // which keeps the bottom action wrapper outside the scroll and always visible.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(screenScrollState)
                ) {
                    AppCard(
                        modifier = Modifier
                            .padding(horizontal = AeroPaddings.padding16)
                            .padding(top = AeroPaddings.padding16),
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(AeroPaddings.padding16),
                            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
                        ) {
                            // The hotel name line appears only when at least one of the two names
                            // is non-empty.
                            if (isHotelInfoVisible) {
                                AppText(
                                    modifier = Modifier.automationTag("hotel_voucher_room_selection_screen_hotel_name_text"),
                                    text = if (hotelName.isNotNullOrEmpty()) {
                                        // A non-empty hotelName is formatted into R.string.K.
                                        // Otherwise originalHotelName is shown as is, and because
                                        // of the check above it is non-empty here.
                                        stringResource(R.string.K, hotelName)
                                    } else {
                                        originalHotelName.orEmpty()
                                    },
                                    textType = AeroTextType.Body.MD.Bold
                                )
                            }
                            // Joins a fixed string and the guest count text with a bullet, for
                            // example "<M text> • <2 guests text>".
                            AppText(
                                modifier = Modifier.automationTag("hotel_voucher_room_selection_screen_stay_and_guest_info"),
                                text = "${stringResource(R.string.M)} • $guestCountText",
                                textType = AeroTextType.Body.SM.Regular,
                                color = TrinityTheme.aeroColors.content.secondary,
                            )
                        }
                    }

                    AppText(
                        modifier = Modifier
                            .padding(AeroPaddings.padding16)
                            .automationTag("hotel_voucher_room_selection_screen_choose_room_type_text"),
                        text = stringResource(R.string.T),
                        textType = AeroTextType.Headline.MD
                    )

                    // Read on every composition, so chip and card selection follow each state
                    // update.
                    val roomCountList = eligibleCompensationUiState.availableRoomCountList
                    val selectedRoomCount = eligibleCompensationUiState.selectedRoomCount

                    // Uses the shared roomTypesListState, so its horizontal scroll position is
                    // what the app bar observes.
                    LazyRow(
                        modifier = Modifier
                            .padding(horizontal = AeroPaddings.padding16),
                        state = roomTypesListState,
                        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12)
                    ) {
                        // Each room count value doubles as the item key. Compose lazy lists reject
                        // duplicate keys, so availableRoomCountList must not contain the same
                        // value twice.
                        items(
                            count = roomCountList.size,
                            key = { index -> roomCountList[index] },
                        ) { index ->
                            val roomType = roomCountList[index]
                            // A null selectedRoomCount leaves every chip unselected. With
                            // selectedRoomCount 2, only the chip whose roomType is 2 is selected.
                            val isSelected = selectedRoomCount?.let { it == roomType } == true
                            // A click sends SelectRoomCount with this chip's value; the chip only
                            // looks selected once the state echoes it back.
                            ChipView(
                                modifier = Modifier
                                    .automationTag("hotel_voucher_room_selection_screen_room_type_chip_view_$roomType"),
                                title = stringResource(getRoomTypeTitleRes(roomType)),
                                isSelected = isSelected,
                                onChipClick = {
                                    onCallback(
                                        FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.SelectRoomCount(
                                            roomCount = roomType
                                        )
                                    )
                                }
                            )
                        }
                    }

                    // Holds one card per compensation in filteredHotelRoomCompensationList,
                    // followed by the validation message.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = AeroPaddings.padding16, vertical = AeroSpacings.spacing12),
                        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12)
                    ) {
                        val showValidationError = eligibleCompensationUiState.showRoomTypeValidationError
                        val selectedContentKey = eligibleCompensationUiState.selectedHotelCompensationContentKey
                        eligibleCompensationUiState.filteredHotelRoomCompensationList.forEach { compensation ->
                            val contentKey = compensation.contentKey.orEmpty()
                            // Compares against the raw, nullable contentKey, not the orEmpty copy
                            // used for the tag and the action.
                            val isSelected = selectedContentKey == compensation.contentKey
                            // Highlights every card while the validation error is shown and nothing is selected
                            val borderColor: Color? =
                                if (showValidationError && selectedContentKey.isNullOrEmpty()) {
                                    // The error border takes precedence over the highlight only
                                    // while no key is selected. Once a key is selected, the error
                                    // border goes away even if showValidationError stays true.
                                    TrinityTheme.aeroColors.border.error
                                } else {
                                    // takeIf yields null for unselected cards, so only the
                                    // selected card gets the highlighted border and the rest pass
                                    // a null color.
                                    TrinityTheme.aeroColors.border.highlighted.takeIf { isSelected }
                                }
                            AppCard(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .automationTag("hotel_voucher_room_selection_screen_room_card_$contentKey"),
                                color = borderColor,
                                onClick = {
                                    onCallback(
                                        FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.SelectHotelRoomCard(
                                            contentKey
                                        )
                                    )
                                }
                            ) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(AeroPaddings.padding16),
                                    horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Receives the raw, nullable contentKey. A result of 0 or less
                                    // makes repeat draw no icons, leaving an empty padded box.
                                    val bedIconCount = getBedIconCount(compensation.contentKey)
                                    Row(
                                        modifier = Modifier
                                            .background(TrinityTheme.aeroColors.background.secondary)
                                            .padding(AeroSpacings.spacing12),
                                        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
                                    ) {
                                        // Icon tags use the index within this card only, so cards
                                        // repeat the same tags, for example bed_icon_0.
                                        repeat(bedIconCount) { index ->
                                            AppIcon(
                                                modifier = Modifier.automationTag("hotel_voucher_room_selection_screen_bed_icon_$index"),
                                                resId = R.drawable.c,
                                                color = TrinityTheme.aeroColors.icon.primary
                                            )
                                        }
                                    }
                                    Column(
                                        modifier = Modifier.weight(1f),
                                        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
                                    ) {
                                        // A null content or description draws no text lines. Each
                                        // entry becomes its own line, tagged by its position.
                                        compensation.content?.description?.forEachIndexed { index, desc ->
                                            AppText(
                                                modifier = Modifier.automationTag("hotel_voucher_room_selection_screen_${index}_description"),
                                                text = desc,
                                                textType = AeroTextType.Body.MD.Medium,
                                            )
                                        }
                                    }
                                    // Gets no click action here; selection comes only from the
                                    // surrounding card's onClick, and this only mirrors
                                    // isSelected.
                                    AppRadioButton(
                                        isSelected = isSelected,
                                        variant = AppRadioButtonVariant.RADIO_BUTTON_NO_TITLE
                                    )
                                }
                            }
                        }

                        // Depends only on the flag, so the message stays visible after a card is
                        // selected until the state clears showRoomTypeValidationError.
                        if (showValidationError) {
                            AppText(
                                modifier = Modifier
                                    .padding(top = AeroSpacings.spacing8)
                                    .automationTag("hotel_voucher_room_selection_screen_room_type_chip_view_validation_error"),
                                text = stringResource(R.string.U),
                                textType = AeroTextType.Body.SM.Bold,
                                color = TrinityTheme.aeroColors.content.warning
                            )
                        }
                    }
                }

                AppBottomActionWrapperComposable {
                    // Confirmation depends on selectedHotelCompensationReference, not on the
                    // selected content key. A null reference sends ShowRoomValidationError instead
                    // of ConfirmHotelRoom.
                    AppButton(
                        modifier = Modifier.automationTag("hotel_voucher_room_selection_screen_confirm_room_button"),
                        text = stringResource(R.string.S),
                        onClick = {
                            eligibleCompensationUiState.selectedHotelCompensationReference?.let { reference ->
                                onCallback(
                                    FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.ConfirmHotelRoom(
                                        reference
                                    )
                                )
                            } ?: run {
                                // Reached only when the reference is null, because the let branch
                                // yields Unit from onCallback, which is never null.
                                onCallback(FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.ShowRoomValidationError)
                            }
                        }
                    )
                }
            }
        }
    )

    // Each dialog flag is checked on its own, so one state can request several dialogs at once,
    // and they are composed in this order after the scaffold.
    if (eligibleCompensationUiState.showError513Dialog) {
        // Both names fall back to empty strings here, so a null name still fills its line of the
        // dialog text.
        HotelChangedDialog(
            originalHotelName = eligibleCompensationUiState.originalHotelName.orEmpty(),
            hotelName = eligibleCompensationUiState.hotelName.orEmpty(),
            onDismiss = {
                onCallback(FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.CloseHotelChangedDialog)
            }
        )
    }

    // Dismissing this dialog sends CloseIssueErrorDialog with its default arguments.
    if (eligibleCompensationUiState.showGenericErrorDialog) {
        VoucherIssueErrorDialog(
            message = stringResource(R.string.x),
            onDismiss = {
                onCallback(
                    FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.CloseIssueErrorDialog()
                )
            }
        )
    }

    if (eligibleCompensationUiState.showHotelChangedDialog) {
        // Reuses the voucher-issue dialog with its own message, but dismissal marks
        // isForbiddenCompensation = true, which tells the handler apart from the generic error
        // case.
        VoucherIssueErrorDialog(
            message = stringResource(R.string.v),
            onDismiss = {
                onCallback(
                    FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.CloseIssueErrorDialog(
                        isForbiddenCompensation = true
                    )
                )
            }
        )
    }

    // Always composed, with visibility driven by isLoading, so it appears over the screen and any
    // open dialogs whenever hotel selection is loading.
    LoadingDialog(
        visible = isLoading,
        loadingText = stringResource(R.string.w)
    )
}

/**
 * The "hotel changed" dialog.
 *
 * @param originalHotelName The original hotel name.
 * @param hotelName The new hotel name.
 * @param onDismiss The action to be performed when the dialog is dismissed.
 */
@Suppress("LongMethod")
@Composable
private fun HotelChangedDialog(
    originalHotelName: String,
    hotelName: String,
    onDismiss: () -> Unit
) {
    // Builds one message from three strings joined by "\n": a fixed line, then R.string.H
    // formatted with the original name and R.string.G with the new one. The single button and an
    // outside dismissal both call onDismiss.
    showDialog(
        title = stringResource(R.string.J),
        text = listOf(
            stringResource(R.string.F),
            stringResource(R.string.H, originalHotelName),
            stringResource(R.string.G, hotelName)
        ).joinToString("\n"),
        buttons = listOf(
            DialogButton(
                buttonText = stringResource(R.string.I),
                onClick = onDismiss
            )
        ),
        onDismiss = onDismiss
    )
}

/**
 * The dialog shown if a voucher issue fails.
 *
 * @param message The error message.
 * @param onDismiss The action to be performed when the dialog is dismissed.
 */
@Composable
private fun VoucherIssueErrorDialog(
    message: String,
    onDismiss: () -> Unit
) {
    // Shows only the given message with no title. The button and an outside dismissal both route
    // to the same onDismiss, so the caller handles either path with one action.
    showDialog(
        text = message,
        buttons = listOf(
            DialogButton(
                buttonText = stringResource(R.string.y),
                onClick = onDismiss
            )
        ),
        onDismiss = onDismiss
    )
}
