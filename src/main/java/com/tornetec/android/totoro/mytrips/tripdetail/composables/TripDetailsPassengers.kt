/*
 * Renders a trip's passenger list in Compose. A LazyColumn of passenger cards is fed by a flow
 * from PassengersViewModel, built from the shop ids, with an extra card first when the user is not
 * logged in. Each card reads the view model's frequent flyer data to choose its sections: existing
 * memberships, an inline add form, an add link and a special assistance link. Edits go back
 * through view model calls, and taps on some fields call onFirst or onSecond with the passenger
 * id. Beside the list, DisplayLoaderAndPopup watches the add frequent flyer state to show a
 * loading or error dialog, or to reset that state and call onDismiss once a membership is updated.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.util.helpers.FBLevelImageHelper
import com.tornetec.android.totoro.mytrips.tripdetail.data.AddFrequentFlyerNumberDataState
import com.tornetec.android.totoro.mytrips.tripdetail.data.ReservationPassenger
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.PassengersViewModel
import com.garneren.mobile.android.gomobile.klm.R

@Composable
fun TripDetailPassengersList(
    viewModel: PassengersViewModel,
    shopIds: List<String>,
    onCancel: (() -> Unit)? = null,
    onFirst: (Int) -> Unit = {},
    onSecond: (Int) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // The flow is remembered per shopIds value, compared by equals, so getPassengersFlow runs
    // again only when the ids change and not on every recomposition. collectAsStateWithLifecycle
    // restarts collection only when it gets a new flow instance, and it pauses collection while
    // the lifecycle is below STARTED. The initial emptyList means the first frames show no
    // passenger cards until the flow emits.
    val passengers by remember(shopIds) { derivedStateOf { viewModel.getPassengersFlow(shopIds) } }
        .value
        .collectAsStateWithLifecycle(emptyList())
    // This is held with remember, not rememberSaveable, so the flag resets if this composable
    // leaves the composition or the activity is recreated, and tracking then fires again.
    val landsOnScreenAnalyticsSent = remember { mutableStateOf(false) }

    // Screen analytics are sent once, as soon as passengers are available
    LaunchedEffect(key1 = passengers) {
        // The effect restarts for every new passengers list. The isNotEmpty check skips the
        // initial empty value, and the flag stops later emissions from tracking again.
        if (passengers.isNotEmpty() && !landsOnScreenAnalyticsSent.value) {
            landsOnScreenAnalyticsSent.value = true
            viewModel.trackPassengersContinue(passengers)
        }
    }

    LazyColumn(
        contentPadding = PaddingValues(AeroPaddings.padding16),
        modifier = Modifier
            .fillMaxWidth()
    ) {
        if (!viewModel.isUserLoggedIn) {
            // The key is a fixed String while passenger keys are their ids, so the two cannot
            // clash. Keys must be unique across the LazyColumn, and two passengers with the same
            // id would make it fail with a duplicate-key error.
            item(key = "FB_CARD") {
                FlyingBlueCard(
                    modifier = Modifier.animateItem(),
                    onClick = { onCancel?.invoke() }
                )
            }
        }
        // Keying by id keeps each card's remembered state, such as a membership row's edit flag,
        // with its passenger when the list reorders. The index i is used only to build automation
        // tags.
        itemsIndexed(items = passengers,
            key = { i, item -> item.id }) { i, reservation ->
            PassengerCard(
                modifier = Modifier,
                model = viewModel,
                passenger = reservation,
                i = i,
                onFirst = onFirst,
                onSecond = onSecond,
            )
        }

    }
    // This sits outside the LazyColumn, so its dialogs do not depend on scroll position. onDismiss
    // reaches it as onMembershipUpdated.
    DisplayLoaderAndPopup(viewModel, onDismiss)
}

/**
 * Builds one card from top to bottom: the name, then either the no-membership block or one row per
 * membership, then the add form while the view model marks it expanded. Below that come the add
 * link, when an add URL exists and the form is closed, and the special assistance link. The
 * derived values below decide which AnimatedVisibility blocks are shown.
 */
@Composable
private fun PassengerCard(
    modifier: Modifier = Modifier,
    model: PassengersViewModel,
    passenger: ReservationPassenger,
    i: Int,
    onFirst: (Int) -> Unit = {},
    onSecond: (Int) -> Unit = {},
) {
    val frequentFlyerData by remember(passenger.id) {
        derivedStateOf {
            try {
                // Map.getValue throws NoSuchElementException for a missing key, so a passenger
                // with no entry gets null here instead of crashing the card.
                model.getFrequentFlyerData().getValue(passenger.id)
            } catch (ex: NoSuchElementException) {
                null
            }
        }
    }
    val frequentFlyerValid by remember(frequentFlyerData) {
        // This is true only when an entry exists and its expanded flag is true, so a null entry
        // counts as closed.
        derivedStateOf { frequentFlyerData?.expanded == true }
    }
    val addFlyingBlue by remember(frequentFlyerValid, passenger) {
        derivedStateOf {
            // Example: addMemberShipUrl is non-empty and the form is closed, so the link shows.
            // After the link is tapped the entry becomes expanded, this turns false and the link
            // hides while the form is open.
            passenger.addMemberShipUrl.isNotNullOrEmpty() && !frequentFlyerValid
        }
    }
    val passengerNoMembership by remember(passenger.frequentTravelerMembership) {
        derivedStateOf { passenger.frequentTravelerMembership.isEmpty() }
    }

    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = AeroPaddings.padding16),
        elevationDp = AeroDimensions.dimension16,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            AppText(
                modifier = Modifier
                    .padding(AeroPaddings.padding16)
                    .automationTag("passenger_card_name_$i"),
                type = AeroTextType.Headline.XS,
                text = passenger.name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

            // This block and the one below are mutually exclusive: the first shows only when the
            // membership list is empty, the second only when it is not.
            AnimatedVisibility(visible = passengerNoMembership) {
                AddFbMembership(
                    passenger.miles,
                    passenger.xp,
                    passenger.uXp,
                    passenger.isLoading,
                    i
                )
            }
            AnimatedVisibility(passenger.frequentTravelerMembership.isNotEmpty()) {
                Column {
                    // The callbacks are remembered per membership so MembershipView gets stable
                    // lambdas. A membership with a null code ignores both edits and deletes.
                    passenger.frequentTravelerMembership.forEachIndexed { index, membership ->
                        val onNumberChanged: (String) -> Unit = remember(membership, model, passenger) {
                            { membershipNumber ->
                                membership.code?.let {
                                    model.updateFrequentFlyerMembership(
                                        it,
                                        membershipNumber,
                                        passenger.id
                                    )
                                }
                            }
                        }
                        val onDeleted: () -> Unit = remember(membership, model, passenger) {
                            {
                                membership.code?.let {
                                    model.deleteFrequentFlyerMembership(
                                        it,
                                        passenger.id
                                    )
                                }
                            }
                        }
                        MembershipView(
                            membership = membership,
                            i = i,
                            ii = index,
                            loading = passenger.isLoading,
                            onNumberChanged = onNumberChanged,
                            onDeleted = onDeleted,
                        )
                    }
                }
            }
            AnimatedVisibility(frequentFlyerValid) {
                Column {
                    AppDivider(modifier = Modifier.fillMaxWidth())
                    Column(
                        modifier = Modifier.padding(AeroPaddings.padding16),
                        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
                    ) {
                        val programText = frequentFlyerData?.loyaltyProgram?.name.orEmpty()
                        val programLabel = stringResource(R.string.mytrip_passengerdetails_add_fb_form_program_field)
                        // The program field has no onValueChange; tapping it only passes the
                        // passenger id to onSecond.
                        val onProgramClick = remember(onSecond, passenger) {
                            {
                                onSecond(passenger.id)
                            }
                        }
                        AppTextField(
                            automationTag = "passenger_card_frequent_flyer_program_$i",
                            text = programText,
                            label = programLabel,
                            onClick = onProgramClick,
                        )

                        val numberLabel = stringResource(R.string.mytrip_passengerdetails_add_fb_form_number_field)
                        val numberText = frequentFlyerData?.loyaltyNumber.orEmpty()
                        // AppTextField's onValueChange takes the text and a Boolean, and the
                        // Boolean is ignored. The explicit Unit makes the lambda return Unit
                        // whatever updateLoyaltyNumber returns.
                        val onNumberChanged = remember(model, passenger) {
                            { newText: String, _: Boolean ->
                                model.updateLoyaltyNumber(passenger.id, newText)
                                Unit
                            }
                        }
                        AppTextField(
                            automationTag = "passenger_card_frequent_flyer_number_$i",
                            text = numberText,
                            label = numberLabel,
                            onValueChange = onNumberChanged,
                        )

                        val onConfirmClick = remember(model, passenger) {
                            {
                                // The outcome of this call is not handled here. It appears through
                                // the add frequent flyer state that DisplayLoaderAndPopup
                                // observes.
                                model.addFrequentFlyerMembership(passenger)
                            }
                        }
                        AppButton(
                            text = stringResource(R.string.mytrip_passengerdetails_add_fb_form_confirm),
                            onClick = onConfirmClick,
                        )

                        val onCancelClick = remember(model, passenger) {
                            {
                                // The same toggle opens the form from the add link, so Cancel
                                // closes it only because it runs while the entry is expanded.
                                model.toggleFrequentFlyerExpanded(passenger.id)
                            }
                        }
                        AppButton(
                            text = stringResource(R.string.mytrip_passengerdetails_add_fb_form_program_cancel),
                            style = AppButtonStyle.TEXT_ONLY,
                            onClick = onCancelClick,
                        )
                    }
                }
            }
            AnimatedVisibility(addFlyingBlue) {
                Column {
                    // The divider and the larger top padding separate the link from the membership
                    // rows above it. With no memberships, the no-membership block already starts
                    // with its own divider, so a plain 16 padding is used.
                    if (!passengerNoMembership) {
                        AppDivider(modifier = Modifier.fillMaxWidth())
                    }
                    AppText(
                        modifier = Modifier
                            .then(
                                if (!passengerNoMembership) {
                                    Modifier.padding(
                                        start = AeroPaddings.padding16,
                                        top = AeroPaddings.padding24,
                                        end = AeroPaddings.padding16,
                                        bottom = AeroPaddings.padding16,
                                    )
                                } else {
                                    Modifier.padding(AeroPaddings.padding16)
                                }
                            )
                            .clickable(onClick = {
                                if (!frequentFlyerValid) {
                                    model.toggleFrequentFlyerExpanded(passenger.id)
                                    model.trackAddFrequentFlyerClick()
                                }
                            })
                            .automationTag("passenger_card_special_assistance_$i"),
                        type = AeroTextType.Body.SM.Regular,
                        text = stringResource(R.string.mytrip_passengerdetails_add_fb_cta),
                        color = TrinityTheme.aeroColors.content.link,
                    )
                }
            }
            // Example: the passenger has special assistances but the add form is open, so the link
            // hides unless isSpecialRequestShopLink is true. A null isSpecialRequestShopLink
            // counts as false because of == true.
            AnimatedVisibility(
                (passenger.specialAssistances.isNotEmpty() && !frequentFlyerValid)
                        || (passenger.isSpecialRequestShopLink == true)
            ) {
                Column {
                    AppDivider(modifier = Modifier.fillMaxWidth())
                    AppText(
                        modifier = Modifier
                            .padding(AeroPaddings.padding16)
                            .clickable(onClick = {
                                onFirst(passenger.id)
                                model.trackPassengerClick(passenger)
                            })
                            .automationTag("passenger_card_special_assistance_$i"),
                        type = AeroTextType.Body.SM.Regular,
                        text = stringResource(R.string.mytrip_passengerdetails_assist_title),
                        color = TrinityTheme.aeroColors.content.link,
                    )
                }
            }
        }
    }
}

/**
 * Shown only for passengers with no memberships. It stacks a divider, a title, a description and
 * the estimated earnings line, with automation tags suffixed by the card index.
 */
@Composable
private fun AddFbMembership(
    miles: Int?,
    xp: Int?,
    uXp: Int?,
    loading: Boolean,
    i: Int,
) {
    Column {
        AppDivider(modifier = Modifier.fillMaxWidth())
        Column(
            modifier = Modifier
                .padding(AeroPaddings.padding16)
        ) {
            AppText(
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding16)
                    .automationTag("passenger_card_fb_title_$i"),
                type = AeroTextType.Body.MD.Bold,
                text = stringResource(R.string.mytrip_passengerdetails_no_lp),
            )
            AppText(
                modifier = Modifier
                    .automationTag("passenger_card_fb_desc_$i"),
                type = AeroTextType.Body.SM.Regular,
                text = stringResource(R.string.mytrip_passengerdetails_xp_miles_estimation_not_fb),
            )
            EstimatedMiles(
                miles,
                xp,
                uXp,
                loading,
                "passenger_card_estimated_fb_miles_$i"
            )
        }
    }

}


/**
 * Reacts to the view model's add frequent flyer state. The effect restarts each time the state
 * object changes. On MembershipUpdated it resets the state before calling the callback, so a later
 * MembershipUpdated is a new key again and fires once more.
 */
@Composable
private fun DisplayLoaderAndPopup(
    viewModel: PassengersViewModel,
    onMembershipUpdated: () -> Unit,
) {
    val dataState = viewModel.getAddFrequentFlyerState()
    LaunchedEffect(key1 = dataState) {
        if (dataState is AddFrequentFlyerNumberDataState.MembershipUpdated) {
            viewModel.resetAddFrequentFlyerState()
            onMembershipUpdated()
        }
    }
    // Binding the state to a local value lets the branches smart-cast to read id, message and
    // code. Loading shows a dialog with the text from the id resource, Error shows a message
    // dialog, and every other state draws nothing.
    when (val localState = viewModel.getAddFrequentFlyerState()) {
        is AddFrequentFlyerNumberDataState.Loading -> {
            LoadingDialog(
                visible = true,
                loadingText = stringResource(localState.id),
            )
        }

        is AddFrequentFlyerNumberDataState.Error -> {
            // A null or empty message falls back to the generic error string.
            val message = if (localState.message.isNotNullOrEmpty()) {
                localState.message
            } else {
                stringResource(R.string.bf_error_generic)
            }
            val dismiss = stringResource(R.string.mytrip_passengerdetails_add_fb_form_program_ok)
            val onDialogDismiss = remember(viewModel) {
                {
                    viewModel.resetAddFrequentFlyerState()
                }
            }
            // This is keyed on localState so each new error tracks its own code. The dismiss
            // lambda depends only on viewModel. The button tracks and then resets the state, while
            // a back press or an outside tap only resets it, with no tracking.
            val onDialogConfirm = remember(viewModel, localState) {
                {
                    viewModel.trackGtmScreen(localState.code)
                }
            }

            showDialog(
                title = "",
                text = message,
                buttons = listOf(DialogButton(buttonText = dismiss, onClick = { onDialogConfirm(); onDialogDismiss() })),
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                onDismiss = onDialogDismiss,
            )
        }

        else -> {
            // DO NOTHING
        }
    }

}

/**
 * A whole-card tap calls onClick. TripDetailPassengersList passes its onCancel here, and a null
 * callback makes the tap do nothing.
 */
@Composable
private fun FlyingBlueCard(modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    AppCard(modifier = modifier
        .fillMaxWidth()
        .padding(bottom = AeroPaddings.padding16),
        onClick = { onClick?.invoke() }) {

        AppText(
            modifier = Modifier
                .padding(AeroPaddings.padding16),
            type = AeroTextType.Body.MD.Bold,
            text = stringResource(R.string.mytrip_passengerdetails_no_lp),
        )
    }
}

/**
 * Switches between a summary row and the edit form using a local updateMembership flag. The flag
 * is remembered by this call's position inside the parent loop and starts false, so each row opens
 * in summary mode.
 */
@Composable
private fun MembershipView(
    membership: ReservationPassenger.Membership,
    i: Int,
    ii: Int,
    loading: Boolean,
    onNumberChanged: (String) -> Unit = {},
    onDeleted: () -> Unit = {},
) {
    Column {
        // The icon id is null when the membership has no tier code. Otherwise FBLevelImageHelper
        // maps the code, and the Image below is drawn only when the result is not null.
        val levelImageId by remember(membership.tierLevel?.code) { derivedStateOf { membership.tierLevel?.code?.let { levelCode -> FBLevelImageHelper.getFbLevelIconRes(levelCode) } } }
        var updateMembership by remember { mutableStateOf(false) }

        AppDivider(modifier = Modifier.fillMaxWidth())

        AnimatedVisibility(visible = !updateMembership) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(AeroPaddings.padding16)
                ) {
                    AnimatedVisibility(visible = levelImageId != null) {
                        levelImageId?.let { imageRes ->
                            Image(
                                painter = painterResource(id = imageRes),
                                contentDescription = null,
                                modifier = Modifier
                                    .automationTag("passenger_${i}_card_membership_icon_$ii")
                            )
                        }
                    }

                    AppText(
                        modifier = Modifier
                            .padding(top = AeroPaddings.padding8)
                            .automationTag("passenger_${i}_card_membership_title_$ii"),
                        type = AeroTextType.Body.MD.Bold,
                        text = membership.title,
                    )

                    AppText(
                        modifier = Modifier
                            .automationTag("passenger_${i}_card_membership_number_$ii"),
                        type = AeroTextType.Body.SM.Regular,
                        text = membership.number,
                    )

                    // This repeats EstimatedMiles' own condition so the intro text appears only
                    // when the earnings line will also appear.
                    if (loading || membership.miles != null || membership.xp != null || membership.uXp != null) {
                        AppText(
                            modifier = Modifier
                                .padding(top = AeroPaddings.padding8)
                                .automationTag("passenger_${i}_estimated_miles_copy_$ii"),
                            type = AeroTextType.Body.SM.Regular,
                            text = stringResource(R.string.mytrip_passengerdetails_xp_miles_estimation),
                        )

                        EstimatedMiles(
                            miles = membership.miles,
                            xp = membership.xp,
                            uXp = membership.uXp,
                            loading = loading,
                            tag = "passenger_${i}_card_fb_miles_$ii",
                            modifier = Modifier,
                        )
                    }
                }
                // Only memberships with canUpdate get the edit icon, which is the only way into
                // the edit form.
                if (membership.canUpdate) {
                    AppIconSquare(
                        resId = R.drawable.icon_edit,
                        modifier = Modifier.padding(
                            top = AeroPaddings.padding16,
                            end = AeroPaddings.padding16,
                            bottom = AeroPaddings.padding16,
                        ),
                        color = TrinityTheme.aeroColors.content.iconColor,
                        size = AeroDimensions.dimension24,
                        onClick = { updateMembership = true }
                    )
                }
            }
        }

        AnimatedVisibility(visible = updateMembership) {
            UpdateMembershipNumber(
                programName = membership.title,
                membershipNumber = membership.number,
                onConfirm = { newNumber ->
                    onNumberChanged(newNumber)
                    updateMembership = false
                },
                onCancel = {
                    updateMembership = false
                },
                onDelete = {
                    onDeleted()
                    updateMembership = false
                },
                tag = "passenger_${i}_card_fb_update_$ii"
            )
        }
    }

}

@Composable
private fun UpdateMembershipNumber(
    programName: String,
    membershipNumber: String,
    onConfirm: (String) -> Unit,
    onCancel: () -> Unit,
    onDelete: (() -> Unit)?,
    tag: String,
) {
    // The draft is keyed on membershipNumber, so it resets to the incoming number whenever that
    // value changes, for example after the data refreshes.
    var number: String by remember(membershipNumber) { mutableStateOf(membershipNumber) }
    Column(
        modifier = Modifier.padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
    ) {
        // The program field is disabled, so it only displays the name.
        AppTextField(
            automationTag = tag + "_loyalty_program",
            text = programName,
            label = stringResource(R.string.mytrip_passengerdetails_add_fb_form_program_field),
            enabled = false,
        )

        AppTextField(
            automationTag = tag + "_loyalty_program_number",
            text = number,
            label = stringResource(R.string.mytrip_passengerdetails_add_fb_form_number_field),
            onValueChange = { newText, _ ->
                number = newText
            },
        )

        AppButton(
            text = stringResource(R.string.mytrip_passengerdetails_add_fb_form_confirm),
            onClick = {
                if (membershipNumber != number) {
                    onConfirm(number)
                }
            },
        )

        AppButton(
            text = stringResource(R.string.mytrip_passengerdetails_add_fb_form_program_cancel),
            style = AppButtonStyle.TEXT_ONLY,
            onClick = {
                onCancel()
            },
        )

        // MembershipView always passes a delete lambda, so there the remove button is shown.
        if (onDelete != null) {
            AppButton(
                text = stringResource(R.string.mytrip_passengerdetails_add_fb_form_remove),
                style = AppButtonStyle.TERTIARY,
                onClick = {
                    onDelete()
                },
            )
        }
    }
}

/**
 * Draws one formatted earnings line, shimmering while loading, and draws nothing when not loading
 * and all three values are null.
 */
@Composable
private fun EstimatedMiles(
    miles: Int?,
    xp: Int?,
    uXp: Int?,
    loading: Boolean,
    tag: String,
    modifier: Modifier = Modifier
) {
    if (loading || miles != null || xp != null || uXp != null) {
        AppText(
            modifier = modifier
                .shimmer(loading)
                .automationTag(tag),
            type = AeroTextType.Body.SM.Bold,
            text = stringResource(
                R.string.my_trip_passenger_fb_earnquote,
                miles ?: if (loading) 1000 else 0,
                xp ?: if (loading) 10 else 0,
                uXp ?: if (loading) 5 else 0,
            ),
        )
    }
}
