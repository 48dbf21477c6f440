/*
 * Renders the detail screen for one recovered bag, picked out of the view model's UI data by
 * matching the given tag. The top-level composable collects three view-model flows (details
 * loading, save loading and the UI data) and wires pull-to-refresh, back handling, clipboard copy,
 * edit links and analytics calls into callbacks. It passes those callbacks down to
 * RecoveryBagDetailsContent, which lays out the status notification, timeline, refresh row and
 * optional sections. RecoveryBagDetailLoadingSection draws the refresh row, which switches between
 * a link with an icon and a progress spinner.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import android.content.ClipData
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.toCapitalizedWords
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.followmybag_ui.model.RecoveryBagUiData
import com.garneren.mobile.android.followmybag_ui.state.FmbRecoveryDataState
import com.garneren.mobile.android.followmybag_ui.viewmodel.BagRecoveryViewModel
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.timeline.composables.TimelineSection
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppPullRefreshIndicator
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.ExpandableCardComponent
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardList
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import kotlinx.coroutines.launch

/**
 * The screen shows content only when the view model's list has a bag whose tag matches the tag
 * argument; otherwise the scaffold holds only the loading dialog.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BagRecoveryDetailScreen(
    viewModel: BagRecoveryViewModel,
    tag: String,
    onRefreshClick: (String?, String?) -> Unit,
    onBackPressed: () -> Unit
) {

    // Back presses are handed to the caller, so the host decides where to go.
    BackHandler {
        onBackPressed.invoke()
    }
    
    val coroutineScope = rememberCoroutineScope()
    // The clipboard is read from the composition here because the copy callback runs later,
    // outside composable scope.
    val clipboard = LocalClipboard.current
    val scrollState: ScrollState = rememberScrollState()
    // This bool feeds both the pull-refresh state and the visible indicator, so the spinner
    // follows the view model's details-loading flow rather than the gesture.
    val isRefreshing by viewModel.detailsLoading.collectAsStateWithLifecycle()
    // Save-loading is passed to the content as isLoading and drives the refresh row's spinner.
    val isSaving by viewModel.saveLoading.collectAsStateWithLifecycle()
    val uiData by viewModel.uiData.collectAsStateWithLifecycle()
    // True only while the recovery data state is Loading; it controls the full-screen
    // LoadingDialog further down.
    val shouldShowDetailsData = uiData.fmbRecoveryDataState is FmbRecoveryDataState.Loading
    // The match ignores case, so "ab123" and "AB123" select the same bag. If several entries
    // match, the first one wins. If none match, the result is null and every derived value below
    // is null too.
    val baggageRecoveryData = uiData.baggageRecoveryList.firstOrNull { bagRecoveryData ->
        bagRecoveryData.tag.equals(tag, ignoreCase = true)
    }

    val ahlReferenceSectionData = baggageRecoveryData?.ahlReferenceSectionUiData

    // A refresh is requested only when the bag has an AHL section with a non-null last name.
    // Otherwise the gesture calls nothing, and isRefreshing stays as the view model left it.
    val onPullRefresh: () -> Unit = {
        ahlReferenceSectionData?.let {
            val ahlLastName = ahlReferenceSectionData.lastName
            if (ahlLastName != null) {
                viewModel.pullToRefreshBaggageRecoveryDetails(
                    lastName = ahlLastName,
                    bagReference = ahlReferenceSectionData.ahlReference
                )
            }
        }
    }

    // refreshing comes from the view model, so the indicator retracts only when detailsLoading
    // turns false.
    val pullRefreshState = rememberPullRefreshState(refreshing = isRefreshing, onRefresh = onPullRefresh)

    // The latest status state is used both as the analytics trigger and as the value sent with the
    // claim-status event.
    val recoveryBagData = baggageRecoveryData?.latestStatus?.state

    // The landing event is only sent once the claim status is known
    recoveryBagData?.let {
        // The callback captures the state value from this composition and hands it to
        // trackClaimStatus.
        ComposeAnalytics.UserLandsOnScreen(landOnScreenCallback = {
            viewModel.trackClaimStatus(recoveryBagData)
        })
    }
    // The Box stacks the refresh indicator over the scaffold. The pullRefresh modifier here
    // receives the drag gestures from the scrollable content inside.
    Box(
        modifier = Modifier
            .pullRefresh(pullRefreshState)
            .fillMaxHeight()
            .background(TrinityTheme.aeroColors.background.primary)

    ) {
        // zIndex 2 keeps the indicator drawn above the scaffold, which comes later in the Box and
        // would otherwise cover it.
        AppPullRefreshIndicator(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .zIndex(2f),
            refreshing = isRefreshing,
            state = { pullRefreshState },
        )
        AppScaffold(
            topBar = {
                TrinityAppBar(
                    modifier = Modifier.automationTag("fmb_baggage_recovery_detail_screen_toolbar"),
                    title = stringResource(id = R.string.A0),
                    onNavigationClick = onBackPressed,
                    scrollState = scrollState,
                )
            },
            insetsEnabled = true,
        ) {
            if(baggageRecoveryData != null) {
                // The copy, edit and AHL-click callbacks all read the AHL section's last name and
                // do nothing when it is null. Analytics calls in the copy and edit callbacks still
                // run. The AHL click goes to the caller's onRefreshClick, not to the view model's
                // pull-refresh method.
                RecoveryBagDetailsContent(
                    scrollState = scrollState,
                    data = baggageRecoveryData,
                    isLoading = isSaving,
                    onAhlCopy = { ahlReference ->
                        coroutineScope.launch {
                            // setClipEntry is a suspend function, so it runs in the remembered
                            // scope. trackBagDetailsView is called right away, without waiting for
                            // the copy to finish.
                            clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("AHL Reference", ahlReference)))
                        }
                        viewModel.trackBagDetailsView()
                    },
                    onSectionEdit = { sectionName ->
                        baggageRecoveryData.ahlReferenceSectionUiData?.let { ahlSection ->
                            ahlSection.lastName?.let {
                                // This opens the edit web page only when a last name exists.
                                // trackEditType below runs either way, with the section name given
                                // by the content.
                                viewModel.launchBagRecoveryEditWebPage(
                                    lastName = it,
                                    ahlReference = ahlSection.ahlReference,
                                )
                            }
                        }
                        viewModel.trackEditType(editType = sectionName)
                    },
                    onAhlClick = {
                        ahlReferenceSectionData?.let { sectionData ->
                            sectionData.lastName?.let { ahlLastName ->
                                onRefreshClick.invoke(
                                    ahlLastName,
                                    sectionData.ahlReference
                                )
                            }
                        }
                    }
                )
            }
            // The dialog sits inside the scaffold content, so it can show even when no bag matched
            // and no details are drawn.
            LoadingDialog(visible = shouldShowDetailsData, loadingText = stringResource(id = R.string.O0))
        }
    }
}

@Composable
private fun RecoveryBagDetailsContent(
    scrollState: ScrollState,
    data: RecoveryBagUiData,
    isLoading: Boolean = false,
    onAhlClick: () -> Unit,
    onSectionEdit: (String) -> Unit,
    onAhlCopy: (String) -> Unit,
) {
    // Keying remember on isLoading rebuilds the state whenever the flag changes, so
    // isLoadingVisible always mirrors the latest isLoading. Nothing else writes it.
    val isLoadingVisible = remember(isLoading) { mutableStateOf(isLoading) }
    // The column scrolls with the same ScrollState given to the app bar, which lets the bar react
    // to this content's scroll position.
    Column(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Absolute.spacedBy(AeroSpacings.spacing16)
    ) {
        // A leading spacer adds top padding inside the scroll area. The column's 16 spacing then
        // separates every child below it.
        Spacer(modifier = Modifier.height(AeroPaddings.padding16))
        BagRecoveryDetailsStatusNotification(recoveryBagUiData = data)
        AppCard(
            elevationDp = AeroElevations.elevation0,
            content = {
                Column(
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding16)
                        .padding(top = AeroPaddings.padding16)
                ) {
                    // One timeline section is drawn per status entry, in list order. All the
                    // timeline's action callbacks are empty, so the items here do not respond to
                    // those actions.
                    data.statusList.forEach { item ->
                        TimelineSection(
                            item = item,
                            automationPrefix = "fmb_baggage_recovery_detail_screen_timeline",
                            flightStatusCallback = {},
                            inFlightServicesCallback = {},
                            ancillaryNotificationCallback = {},
                            bundleCallback = {},
                            viewAllOptionsCallback = {},
                        )
                    }
                }
            }
        )
        // The refresh row appears only when a latest-refresh label exists. Tapping it calls
        // onAhlClick, which reaches the caller's refresh callback.
        data.latestRefreshLabel?.let {
            RecoveryBagDetailLoadingSection(
                status = it,
                onClick = {
                    onAhlClick.invoke()
                },
                isLoading = isLoadingVisible.value
            )
        }
        // Two grouped rows are built: the AHL reference, which copies itself to the clipboard when
        // tapped, and the passenger name. Null name parts are dropped before joining. With only
        // lastName "smith", the joined text is "smith" with no stray space, and then it passes
        // through toCapitalizedWords.
        data.ahlReferenceSectionUiData?.let { ahlSectionData ->
            GroupedCardList(
                data = listOf(
                    GroupedCardData(
                        titleText = ahlSectionData.ahlReference,
                        subtitleText = stringResource(R.string.W),
                        trailingIconResource = R.drawable.e,
                        clickCallback = { onAhlCopy.invoke(ahlSectionData.ahlReference) }
                    ),
                    GroupedCardData(
                        titleText = listOfNotNull(ahlSectionData.firstName, ahlSectionData.lastName).joinToString(separator = " ").toCapitalizedWords(true)
                    )
                )
            )
        }
        // Each expandable section renders only when its data is present. The edit actions pass
        // fixed names ("edit_details", "edit_delivery", "edit_contact") that end up as the
        // analytics edit type.
        data.bagDetailsSectionUiData?.let {
            ExpandableCardComponent(
                title = stringResource(id = R.string.a0),
                titleType = AeroTextType.Body.MD.Medium,
                automationTagPrefix = "fmb_baggage_recovery_detail_screen_bag_details_section",
                contentColor = TrinityTheme.aeroColors.text.primary,
                expandedContent = {
                    BaggageRecoveryDetailsBagDetailSection(uiData = it, onEditClick = {
                        onSectionEdit.invoke("edit_details")
                    })
                }
            )
        }
        // Flight details appear only for a non-empty list, so an empty list hides the card
        // entirely.
        if (data.flightSectionUiDataList.isNotEmpty()) {
            ExpandableCardComponent(
                title = stringResource(id = R.string.s0),
                titleType = AeroTextType.Body.MD.Medium,
                automationTagPrefix = "fmb_baggage_recovery_detail_screen_flight_section",
                contentColor = TrinityTheme.aeroColors.text.primary,
                expandedContent = {
                    BaggageRecoveryDetailsFlightSection(uiData = data.flightSectionUiDataList)
                }
            )
        }
        // The delivery card needs a delivery preference, not just a delivery section. A section
        // whose preference is null is hidden.
        if(data.deliverySectionUiData?.deliveryPreference != null) {
            ExpandableCardComponent(
                title = stringResource(id = R.string.n0),
                titleType = AeroTextType.Body.MD.Medium,
                automationTagPrefix = "fmb_baggage_recovery_detail_screen_delivery_section",
                contentColor = TrinityTheme.aeroColors.text.primary,
                expandedContent = {
                    BaggageRecoveryDetailsDeliveryDetails(uiData = data.deliverySectionUiData) {
                        onSectionEdit.invoke("edit_delivery")
                    }
                }
            )
        }
        // The contact section's edit action goes through the same onSectionEdit path as the other
        // sections, tagged "edit_contact".
        data.contactSectionUiData?.let {
            ExpandableCardComponent(
                title = stringResource(id = R.string.j0),
                titleType = AeroTextType.Body.MD.Medium,
                automationTagPrefix = "fmb_baggage_recovery_detail_screen_contact_section",
                contentColor = TrinityTheme.aeroColors.text.primary,
                expandedContent = {
                    BaggageRecoveryDetailsContactSection(uiData = it) {
                        onSectionEdit.invoke("edit_contact")
                    }
                }
            )
        }
        // A bottom spacer keeps the last card clear of the screen edge when scrolled to the end.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension24))
    }
}

@Composable
private fun RecoveryBagDetailLoadingSection(
    status: String,
    onClick: () -> Unit,
    isLoading: Boolean
) {
    // The whole row is the tap target, with no ripple. clickableDebounce limits repeated taps, and
    // a tap fires even while the spinner is showing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AeroPaddings.padding8)
            .clickableDebounce(showIndication = false) { onClick() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // While loading, the row shows a fixed in-progress string in primary color. Otherwise the
        // status label is inserted into a formatted string and drawn in link color.
        AppText(
            modifier = Modifier
                .padding(end = AeroPaddings.padding8)
                .automationTag(tag = "fmb_baggage_recovery_detail_screen_loading_section_loader_status_text"),
            textType = AeroTextType.Body.SM.Regular,
            text = if (isLoading) stringResource(R.string.u0) else stringResource(id = R.string.t0, status),
            color = if (isLoading) TrinityTheme.aeroColors.text.primary else TrinityTheme.aeroColors.text.link
        )
        // The spinner and the refresh icon swap places at the same 24 size, so the row keeps its
        // height when the loading flag changes.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(AeroDimensions.dimension24),
                color = TrinityTheme.aeroColors.text.primary,
                strokeWidth = AeroPaddings.padding2
            )
        } else {
            // The icon has a null content description, so screen readers skip it, and the text
            // beside it carries the row's meaning.
            AppIconSquare(
                resId = R.drawable.j,
                modifier = Modifier.automationTag(tag = "fmb_baggage_recovery_detail_screen_loading_section_refresh_icon"),
                color = TrinityTheme.aeroColors.text.link,
                size = AeroDimensions.dimension24,
                contentDescription = null
            )
        }

    }
}
