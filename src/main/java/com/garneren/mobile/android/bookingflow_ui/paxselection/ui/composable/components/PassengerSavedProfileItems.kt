/*
 * Renders a scrollable list of saved passenger profiles as selectable cards, followed by a footer
 * whose buttons change with the state's isUmFlow flag. Profile rows come from the state's items,
 * and the corporate-contract details shown inside a selected customer card come from the
 * separately passed cards, matched by id. User actions are never applied here; each one is
 * forwarded through onEvent as a PassengerSelectionEvents value, so a null onEvent leaves every
 * card and button inert. Scroll position is reported to the caller through updateShadowAlpha,
 * which is expected to drive a shadow elsewhere.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.booking.feature.model.search.SearchPassengerCard
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.paxselection.extension.isUmFlow
import com.garneren.mobile.android.bookingflow_ui.paxselection.extension.selectionItemName
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListItem
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListState
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.events.PassengerSelectionEvents
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.common.BookingSearchButtonView
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBox
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Displays a list of passenger profiles with their selection status.
 *
 * @param modifier The modifier to be applied to the composable.
 * @param state The list state containing the list of passenger profiles.
 * @param idPrefix The prefix for the test tags.
 * @param cards The list of passenger profiles.
 * @param onEvent A callback function to handle events from this composable.
 * @param updateShadowAlpha A callback function to update the shadow alpha based on the scroll position.
 */
@Composable
fun PassengerSavedProfileItems(
    modifier: Modifier = Modifier,
    state: PassengerSelectionListState? = null,
    idPrefix: String? = null,
    cards: List<SearchPassengerCard>? = null,
    onEvent: ((PassengerSelectionEvents) -> Unit)? = null,
    updateShadowAlpha: (Int, Int) -> Unit
) {
    // Remembered so the same scroll state survives recomposition, and so it can key the
    // scroll-observing effect below.
    val listState = rememberLazyListState()
    // Keyed on Unit, so it runs only once when this composable enters composition, not on each
    // recomposition. It resets the list to the top each time the screen is shown.
    LaunchedEffect(Unit) {
        listState.scrollToItem(0)
    }
    // snapshotFlow re-reads both scroll values whenever they change and emits only when the pair
    // differs from the previous one. Each emission reports the first visible index and its pixel
    // offset, for example (2, 40) after scrolling partway past two cards. The effect is cancelled
    // when the composable leaves composition.
    LaunchedEffect(listState) {
        snapshotFlow {
            listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
        }.collect { (index, offset) -> updateShadowAlpha(index, offset) }
    }
    // Only Profile entries become cards; any other item type in the state is dropped. A null state
    // gives an empty list, so no cards render, but the trailing notification slot is still added.
    val list = state?.items?.filterIsInstance<PassengerSelectionListItem.Profile>() ?: emptyList()
    // Left nullable: when cards is null, no corporate-contract view can ever be found for a
    // selected customer.
    val profiles = cards?.filterIsInstance<SearchPassengerCard.PassengerInformation.Profile>()
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) lets the list take all height left over by the footer buttons, keeping them
        // pinned below it while the list scrolls.
        LazyColumn(
            modifier = Modifier.weight(1f),
            state = listState
        ) {
            // The count and the index used in each automation tag come from the filtered list, so
            // a card's tag number is its position among profiles only, not its index in
            // state.items. Every row reports the same null content type.
            items(
                count = list.size,
                contentType = { _ ->
                    null
                },
            ) { index ->
                val item = list[index]
                // The border, background colour, name colour, checkbox and the toggle sent on
                // click all derive from isSelectable. The click sends the inverse, so tapping a
                // card whose isSelectable is true emits OnPassengerProfileSelected with isSelected
                // = false.
                val isSelected = item.isSelectable
                // Controls both whether the card accepts clicks and whether its checkbox is drawn
                // as enabled; a disabled card still shows its selected look if isSelectable is
                // true.
                val isEnabled = item.isEnabled
                //PASSENGER CARD CHECKBOX & CORPORATE CONTRACT INFO
                AppCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag(
                            tag = "${idPrefix}_passenger_card_$index"
                        )
                        .padding(vertical = AeroPaddings.padding4),
                    shape = RoundedCornerShape(AeroRadius.radius4),
                    // Selected cards get the border. Unselected cards get none.
                    showBorder = isSelected,
                    elevationDp = AeroElevations.elevation0,
                    clickable = isEnabled,
                    onClick = {
                        onEvent?.invoke(
                            PassengerSelectionEvents.OnPassengerProfileSelected(
                                id = item.id,
                                isSelected = !isSelected,
                                isCustomer = item.isCustomer
                            )
                        )
                    },
                ) {
                    Column (
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                color = when (isSelected) {
                                    // The selected and unselected backgrounds are the only two
                                    // cases, matching the border shown on selected cards only.
                                    true -> TrinityTheme.aeroColors.background.selected
                                    false -> TrinityTheme.aeroColors.background.primary
                                }
                            )
                            .padding(vertical = AeroPaddings.padding12),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ){

                        // PASSENGER CARD
                        Row (
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = AeroPaddings.padding12),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ){

                            // PASSENGER NAME
                            AppText(
                                modifier = Modifier.weight(1f),
                                type = AeroTextType.Body.SM.Medium,
                                text = item.selectionItemName(),
                                color =  when (isSelected) {
                                    // The name switches to the highlight colour together with the
                                    // selected background above, so both must change in step.
                                    true -> TrinityTheme.aeroColors.content.highlight
                                    false -> TrinityTheme.aeroColors.content.primary
                                }
                            )

                            // CHECKBOX
                            AppCheckBox(
                                checked = isSelected,
                                enabled = isEnabled,
                            )
                        }

                        // CORPORATE CONTRACT VIEW
                        AnimatedVisibility(
                            visible = isSelected && item.isCustomer
                        ) {
                            // Shown only while the card is selected and belongs to the customer.
                            // If no card shares the item's id, or profiles is null, the animated
                            // area has no content.
                            profiles?.find { it.id == item.id }?.let { profile ->

                                val profileState = remember { mutableStateOf(profile) }
                                // remember keeps only the first profile instance, so this effect
                                // copies in each new profile object that arrives after
                                // recomposition. Without it the contract view would keep showing
                                // stale data for the same card.
                                LaunchedEffect(profile) {
                                    profileState.value = profile
                                }

                                // COMPOSABLE Corporate Contract inside Card
                                CorporateContractViewComposable(
                                    profile = profileState.value,
                                    onEvent = onEvent,
                                    description = idPrefix
                                )
                            }
                        }
                    }
                }
            }
            // This trailing item is always added to the list, but it has content only in the
            // isUmFlow case, so outside that flow it renders nothing.
            item {
                //OPTIONAL UNMR Notification
                if (state?.isUmFlow == true) {
                    // Placed inside the list so it scrolls with the cards rather than sitting in
                    // the fixed footer.
                    UMOptionalNotification(
                        modifier = Modifier.padding(top = AeroPaddings.padding16),
                        onActionClick = {
                            onEvent?.invoke(PassengerSelectionEvents.RedirectToWebForOptionalUNMR)
                        },
                    )
                }
            }
        }

        // With isUmFlow true, the add-date-of-birth button is enabled only if at least one profile
        // is isSelectable, and the back button is always enabled and sends
        // OnEnableKidsSoloBookingFlow(false). Otherwise, the kids-solo option is enabled only when
        // showUMOptional is true and sends OnEnableKidsSoloBookingFlow(true), and the save button
        // is enabled only when isValid is true. A null state takes the else branch with both
        // controls disabled.
        if (state?.isUmFlow == true) {
            //OPTIONAL ADD DOB TO KIDS SOLO BUTTON
            BookingSearchButtonView(
                modifier = Modifier.padding(top = AeroPaddings.padding16),
                tag = "${idPrefix}_btn_kids_solo_add_dob",
                buttonText = stringResource(R.string.p2),
                enabled = list.any { it.isSelectable },
                onClick = {
                    onEvent?.invoke(PassengerSelectionEvents.DisplayKidsSoloInputPage)
                }
            )

            //BACK TO BOOKING BUTTON
            BookingSearchButtonView(
                modifier = Modifier.padding(top = AeroPaddings.padding8, bottom = AeroPaddings.padding16),
                tag = "${idPrefix}_btn_kids_solo_navigate_back",
                buttonText = stringResource(R.string.e2),
                style = AppButtonStyle.TERTIARY,
                enabled = true,
                onClick = {
                    onEvent?.invoke(PassengerSelectionEvents.OnEnableKidsSoloBookingFlow(false))
                }
            )
        }

        else{

            // KIDS SOLO PAX COMPOSABLE
            KidsSoloPassengerOptionComposable(
                modifier = Modifier.padding(top = AeroPaddings.padding16),
                enabled = state?.showUMOptional == true,
                tag = idPrefix,
                onClick = {
                    onEvent?.invoke(PassengerSelectionEvents.OnEnableKidsSoloBookingFlow(true))
                },
            )

            // SAVE PASSENGER SELECTION BUTTON
            BookingSearchButtonView(
                modifier = Modifier.padding(top = AeroPaddings.padding8, bottom = AeroPaddings.padding16),
                tag = "${idPrefix}_btn_save_pax_selection",
                buttonText = stringResource(R.string.O),
                enabled = state?.isValid == true,
                onClick = {
                    onEvent?.invoke(PassengerSelectionEvents.SavePassengerClicked)
                }
            )
        }


    }
}
