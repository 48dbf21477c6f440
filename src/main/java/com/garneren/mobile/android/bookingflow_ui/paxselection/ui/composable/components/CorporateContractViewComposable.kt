/*
 * Renders the contract-selection block for one passenger profile. The public composable gets
 * ContractSelectionViewModel from Koin using the current ViewModelStoreOwner and collects its
 * contracts flow. On every resume it asks for the profile's contract list and sends a landing
 * call. The private content composable draws the block only when the list has a Header with at
 * least one type: a warning card for the selected item, then headers and item rows in list order.
 * A selection first logs the confirmation and then forwards an OnContractSelected event, and both
 * happen only when the profile has a uuid.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.garneren.mobile.android.booking.feature.extension.toTitleCase
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.model.search.SearchPassengerCard
import com.garneren.mobile.android.bookingflow_ui.paxselection.extension.searchPassengerName
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.events.PassengerSelectionEvents
import com.garneren.mobile.android.bookingflow_ui.search.ui.contract.ContractSelection
import com.garneren.mobile.android.bookingflow_ui.search.ui.contract.ContractSelectionViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.contract.HeaderType
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.util.composableLifecycle
import org.koin.compose.currentKoinScope
import org.koin.viewmodel.defaultExtras
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
@Suppress("CyclomaticComplexMethod")
@Composable
fun CorporateContractViewComposable(
    modifier: Modifier = Modifier,
    profile: SearchPassengerCard.PassengerInformation.Profile? = null,
    description: String? = null,
    onEvent: ((PassengerSelectionEvents) -> Unit)? = null,
) {
    // Throws IllegalStateException with this message when no owner is provided. The view model's
    // lifetime follows the owner's ViewModelStore, so it outlives recomposition.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // No key, qualifier or parameters are passed, so the instance is looked up in the owner's
    // store by class alone.
    val viewModel: ContractSelectionViewModel = resolveViewModel(
        ContractSelectionViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        defaultExtras(viewModelStoreOwner),
        null,
        currentKoinScope(),
        null,
    )
    // Holds an empty list until the flow first emits, and collects only while the lifecycle is at
    // least STARTED.
    val contracts = viewModel.contracts.collectAsStateWithLifecycle(initialValue = listOf())

    // ON_RESUME fires each time the screen comes back to the foreground, so the list is fetched
    // again on every return. A profile without a uuid fetches nothing, but the landing call is
    // still sent.
    composableLifecycle { _: LifecycleOwner, event: Lifecycle.Event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            profile?.uuid?.let { uuid -> viewModel.getContractList(uuid) }
            viewModel.sendLandOnContractSelection()
        }
    }
    CorporateContractViewContent(
        passengerName = profile?.searchPassengerName(),
        contracts = contracts.value,
        onContractSelected = { contract, isSelection ->
            profile?.uuid?.let { uuid ->
                viewModel.logContractSelectedConfirmation(uuid)

                // onEvent may be null. The confirmation above is logged even then, and only the
                // event is dropped.
                onEvent?.invoke(
                    PassengerSelectionEvents.OnContractSelected(
                        customerId = profile.id,
                        isSelection = isSelection,
                        uuid = uuid,
                        selectedContract = contract
                    )
                )
            }
        },
        description = description,
        modifier = modifier
    )
}

@Composable
private fun CorporateContractViewContent(
    modifier: Modifier = Modifier,
    passengerName: String? = null,
    contracts: List<ContractSelection> = emptyList(),
    onContractSelected: ((contract: Contract, isSelection: Boolean) -> Unit)? = null,
    description: String? = null,
) {
    // Only the first Header is checked. If there is no header, or its types are empty, nothing is
    // drawn, not even the items.
    val header = contracts.find { it is ContractSelection.Header }
    if ((header as? ContractSelection.Header)?.types?.isNotEmptyCollection() == true) {
        Column(modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AeroPaddings.padding12),

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {

            Spacer(modifier = Modifier
                .height(AeroDimensions.dimension12))

            // Cards
            val selectedContract = contracts.filterIsInstance<ContractSelection.Item>().find { it.isSelected }
            // Only the first item flagged isSelected counts. No selection, or a contract type with
            // no matching message, leaves the warning card out.
            val notificationData = selectedContract?.let { getNotificationData(it, passengerName) }

            // The first value of the pair is the title and the second is the body text.
            notificationData?.let { pair ->
                notificationCard(
                    Severity.Warning,
                    text = pair.second,
                    title = pair.first,
                )
            }

            Spacer(modifier = Modifier
                .height(AeroDimensions.dimension16))

            // Contracts
            contracts.forEach { selection ->
                when (selection) {
                    is ContractSelection.Header -> {
                        // A header whose types match no branch produces no text and no spacer.
                        getHeaderText(selection)?.let { headerText ->
                            AppText(
                                modifier = Modifier,
                                type = AeroTextType.Body.MD.Medium,
                                text = headerText
                            )

                            Spacer(modifier = Modifier
                                .height(AeroDimensions.dimension12))
                        }
                    }
                    is ContractSelection.Item -> {
                        // The description is passed on as each row's tagPrefix, and the same
                        // callback is shared by every row.
                        ContractSelectionComposable(
                            item = selection,
                            function = onContractSelected,
                            tagPrefix = description
                        )
                    }
                }
            }
        }
    }
}

@Suppress("MaxLineLength")
@Composable
private fun getHeaderText(header: ContractSelection.Header): String? {
    // Order matters: the combined case has to be tested first. For types {SUBSCRIBER, CORPORATE}
    // the result is g1; if the CORPORATE branch came first, it would return h1 instead.
    return when {
        header.types.contains(HeaderType.SUBSCRIBER) && header.types.contains(HeaderType.CORPORATE) -> {
            stringResource(R.string.g1)
        }

        header.types.contains(HeaderType.CORPORATE) -> {
            stringResource(R.string.h1)
        }

        header.types.contains(HeaderType.SUBSCRIBER) -> {
            stringResource(R.string.f1)
        }

        else -> null
    }
}

@Composable
private fun getNotificationData(
    item: ContractSelection.Item? = null,
    passengerName: String? = null,
): Pair<String, String>? {
    // A null item makes item?.contract null, so the else branch returns null.
    return when (item?.contract) {
        is Contract.Corporate -> {
            // Corporate contracts get a fixed title and body that do not depend on the passenger
            // name.
            Pair(
                stringResource(R.string.S),
                stringResource(R.string.R)
            )
        }

        is Contract.Card -> {
            // A null name turns into an empty string before title-casing, so both strings are
            // still formatted, just with an empty name.
            val formattedName = passengerName.orEmpty().toTitleCase()
            val title = stringResource(R.string.V, formattedName)
            val body = stringResource(R.string.U, formattedName)
            Pair(title, body)
        }

        else -> null
    }
}
