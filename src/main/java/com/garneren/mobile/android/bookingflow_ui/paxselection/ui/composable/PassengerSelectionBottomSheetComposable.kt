/*
 * Renders the passenger selection bottom sheet from the list state, passenger cards and UI state
 * held by PaxSelectionViewModel, and sends every user event back to that view model. The public
 * composable collects the view model's flows, fires a land-on-screen analytics event, shows the
 * error dialogs and hands everything to a private content composable. That composable switches on
 * the UI state's entry page: the default booking page shows tabs over a pager, and the kids-solo
 * page shows a confirmation view. All events come back up through one onEvent lambda, which also
 * calls the host's optional title and save callbacks.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.booking.feature.model.search.SearchPassengerCard
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListItem
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListState
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.PaxSelectionViewModel
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.components.KidSoloBookingConfirmationComposable
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.events.PassengerSelectionEvents
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.state.PassengerSelectionEntryPage
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.state.PassengerSelectionUIState
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityDynamicSeparatorIntState
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.trinityTabsWithPager
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun PassengerSelectionBottomSheetComposable(
    automationTagPrefix: String,
    viewModel: PaxSelectionViewModel,
    landOnScreenCallback: () -> Unit,
    onTitleChanged: ((titleRes: Int) -> Unit)? = null,
    onSaveCallback: (() -> Unit)? = null,
) {
    val uriHandler = LocalUriHandler.current
    // Collecting with the lifecycle stops updates while the screen is below the STARTED state, and
    // the latest value is read again when it comes back.
    val state = viewModel.getListState().collectAsStateWithLifecycle()
    val passengerCards = viewModel.getPassengerCards().collectAsStateWithLifecycle()
    val passengerSelectionUIState = viewModel.getUiState()

    // The view model's analytics event is sent before the host's callback, and both run only when
    // the ON_CREATE event fires.
    ComposeAnalytics.userLandsOnScreen(
        event = Lifecycle.Event.ON_CREATE,
        landOnScreenCallback = {
            viewModel.sendLandOnAddPassengerEvent()
            landOnScreenCallback.invoke()
        }
    )

    // The error dialogs are placed ahead of the content and take their state directly from the
    // view model.
    PassengerSelectionErrorDialogsComposable(viewModel = viewModel)

    PassengerSelectionContent(
        uiState = passengerSelectionUIState,
        listState = state.value,
        passengerCards = passengerCards.value,
        automationTagPrefix = automationTagPrefix,
        onEvent = { passengerSelectionEvent ->
            when (passengerSelectionEvent) {
                is PassengerSelectionEvents.SavePassengerClicked -> {
                    // onSaveClicked receives two continuations, and the view model decides which
                    // one runs. afterSave passes control to the host's save callback, or does
                    // nothing if there is none. umAction opens the kids-solo confirmation dialog
                    // instead.
                    viewModel.onSaveClicked(
                        afterSave = {
                            onSaveCallback?.invoke()
                        },
                        umAction = {
                            viewModel.showKidsSoloConfirmationDialog()
                        }
                    )
                }

                is PassengerSelectionEvents.OnPassengerProfileSelected -> {
                    // The click analytics event is sent before the selection change is applied.
                    viewModel.sendClickOnPassengerEvent()
                    viewModel.onProfileSelected(
                        isSelected = passengerSelectionEvent.isSelected,
                        id = passengerSelectionEvent.id,
                        isCustomer = passengerSelectionEvent.isCustomer
                    )
                }

                is PassengerSelectionEvents.OnAnonymousPassengerClicked -> {
                    // The event's count is passed as the id argument.
                    viewModel.sendPassengerAction(
                        passengerSelectionEvent.actionType,
                        passengerSelectionEvent.passengerTypeDetails,
                        id = passengerSelectionEvent.count
                    )
                }

                PassengerSelectionEvents.RedirectToWebForOptionalUNMR -> {
                    // The URI is opened only when the view model returns one that is not null. The
                    // save callback runs in either case, so the host is still notified when no URI
                    // is stored.
                    viewModel.getSavedUri()?.let(uriHandler::openUri)
                    onSaveCallback?.invoke()
                }

                is PassengerSelectionEvents.OnEnableKidsSoloBookingFlow -> {
                    viewModel.selectFlowType(passengerSelectionEvent.isEnabled)
                }

                PassengerSelectionEvents.DisplayKidsSoloInputPage -> {
                    viewModel.showKidsSoloConfirmation()
                }

                is PassengerSelectionEvents.OnContractSelected -> {
                    // The view model chooses between two callbacks. showAddContractPopupDialog
                    // gets the passenger type and shows the contract selection error with the
                    // event's uuid, customer id and contract. saveContractSelection stores the
                    // contract using the event's selection flag.
                    viewModel.checkIfOtherPassengersSelected(
                        uuid = passengerSelectionEvent.uuid,
                        selectedContract = passengerSelectionEvent.selectedContract,
                        showAddContractPopupDialog = { passengerType ->
                            viewModel.showContractSelectionError(
                                true,
                                passengerSelectionEvent.uuid,
                                passengerType,
                                passengerSelectionEvent.customerId,
                                passengerSelectionEvent.selectedContract,
                            )
                        },
                        saveContractSelection = {
                            viewModel.onContractSelected(
                                uuid = passengerSelectionEvent.uuid,
                                contract = passengerSelectionEvent.selectedContract,
                                isSelected = passengerSelectionEvent.isSelection,
                            )
                        }
                    )
                }

                is PassengerSelectionEvents.OnUpdatePassengerSelectionSheetTitle -> {
                    // A title change is forwarded only when the host supplied onTitleChanged;
                    // otherwise the event is dropped.
                    onTitleChanged?.invoke(passengerSelectionEvent.titleResId)
                }

                PassengerSelectionEvents.OnKidSoloConfirmation -> {
                    // This is reached after the kids-solo confirmation. It finishes the save that
                    // onSaveClicked handed off to umAction, then notifies the host.
                    viewModel.completeSave(
                        afterSave = {
                            onSaveCallback?.invoke()
                        }
                    )
                }
            }
        }
    )
}

/**
 * Every parameter except uiState can be null and has a default. The entry page in uiState alone
 * decides which of the two layouts is drawn.
 */
@Composable
private fun PassengerSelectionContent(
    uiState: PassengerSelectionUIState,
    listState: PassengerSelectionListState? = null,
    passengerCards: List<SearchPassengerCard>? = null,
    automationTagPrefix: String? = null,
    onEvent: ((PassengerSelectionEvents) -> Unit)? = null,
) {
    when (uiState.passengerEntryPage) {
        PassengerSelectionEntryPage.DefaultBooking -> {
            // Only Profile entries are kept. Whether this list is empty decides if the profiles
            // tab exists.
            val passengerProfiles = listState?.items?.filterIsInstance<PassengerSelectionListItem.Profile>()
            val passengerProfilesTab = passengerProfiles.isNotEmptyCollection()
            val defaultBookingTab = TrinityTabData(
                title = stringResource(id = R.string.passenger_selection_tab_default_booking)
            )
            val passengersTab = TrinityTabData(
                title = stringResource(id = R.string.passenger_selection_tab_profiles)
            )
            // The profiles tab is only shown when saved profiles exist
            val tabs = listOfNotNull(
                if (passengerProfilesTab) passengersTab else null,
                defaultBookingTab
            )
            // The page count lambda reads tabs.size, so the pager follows the tab count when
            // profiles appear or disappear.
            val pagerState: PagerState = rememberPagerState(pageCount = { tabs.size })

            // These two remembered values start at 0 and survive recomposition. They carry the
            // index and offset that the pager reports through updateShadowAlpha to the separator
            // below.
            val currentSelectedTabIndex = remember {
                mutableIntStateOf(0)
            }
            val currentSelectedTabOffset = remember {
                mutableIntStateOf(0)
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.Start,
            ) {
                trinityTabsWithPager(
                    tabs = tabs,
                    pagerState = pagerState,
                    modifier = Modifier.padding(AeroPaddings.padding16)
                )

                // The separator reads the same int states the pager writes, so its look follows
                // scrolling in the current page.
                TrinityDynamicSeparatorIntState(
                    firstVisibleItemIndex = currentSelectedTabIndex,
                    firstVisibleItemScrollOffset = currentSelectedTabOffset
                )

                // showSavedProfiles receives the same flag that built tabs, which keeps the
                // pager's pages aligned with the tab titles. The automation tag prefix is passed
                // as searchQuery.
                PassengerSelectionLandingPager(
                    pagerState = pagerState,
                    listState = listState,
                    list = passengerCards,
                    updateShadowAlpha = { currentTabIndex, currentTabOffsetFraction ->
                        currentSelectedTabIndex.intValue = currentTabIndex
                        currentSelectedTabOffset.intValue = currentTabOffsetFraction
                    },
                    onEvent = onEvent,
                    searchQuery = automationTagPrefix,
                    showSavedProfiles = passengerProfilesTab
                )
            }
        }

        PassengerSelectionEntryPage.KidsSoloConfirmation -> {
            // The tag is the automation prefix with a fixed suffix added, so the confirmation view
            // can be found in automated tests.
            KidSoloBookingConfirmationComposable(
                tag = "${automationTagPrefix}_kid_solo_confirmation",
                onEvent = onEvent,
            )
        }
    }
}
