/*
 * Renders a screen that lists the options of AllianzFusionViewData under a title, a description
 * and an optional notification, inside a scaffold whose app bar navigates back. The view model is
 * optional: when present, it supplies the selected state, records the screen view and drives the
 * dialogs, and dismissing those dialogs calls onBackPressed. If any option has a state code, a
 * read-only field calls onStateCodeSelectionClicked, and the options stay hidden until a selected
 * state with a non-empty name exists. Tapping an option card passes its productId to
 * onViewDetails. A powered-by label and logo sit below the scrolling list when an image URL is
 * given.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model.AllianzFusionViewData
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.AllianzFusionViewModel
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesDialogs
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

// Size of the powered-by logo
private val imageHeight = AeroDimensions.dimension20
/**
 * The width is derived from the height by a fixed factor, so the logo keeps the same
 * width-to-height ratio whatever dimension20 is set to.
 */
private val imageWidth = imageHeight * 6.580247f

/**
 * Displays the options of [data] as a list of AllianzFusionOptionCard.
 */
@Composable
internal fun AllianzFusionView(
    model: AllianzFusionViewModel?,
    data: AllianzFusionViewData,
    onViewDetails: (String) -> Unit,
    onStateCodeSelectionClicked: () -> Unit,
    onBackPressed: () -> Unit
) {
    // The scroll position is remembered across recompositions and handed to the LazyColumn below.
    val scrollState = rememberLazyListState()
    // Whether any option carries a notice
    val hasOptionNotice = remember(data) {
        // The check is keyed on data, so a new data instance rebuilds it. One option with a
        // non-null stateCode makes it true, and an empty options list gives false.
        derivedStateOf { data.options.any { it.stateCode != null } }
    }

    // State code selected by the user, if any
    val selectedState = model?.selectedState?.collectAsStateWithLifecycle()

    ComposeAnalytics.UserLandsOnScreen {
        // The safe call means no screen view is recorded when there is no view model.
        model?.trackScreenView()
    }

    // The app bar's navigation click and the dialog dismissal both end in onBackPressed.
    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(id = R.string.S0),
                onNavigationClick = onBackPressed
            )
        },
        content = {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // weight(1f) gives the list only the height left after the powered-by row, so the
                // row stays visible instead of scrolling away with the list.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .padding(AeroPaddings.padding16)
                        .fillMaxSize(),
                    state = scrollState,
                ) {
                    // Title, description, notification and state field share one list item, so
                    // they scroll together with the option cards.
                    item {
                        AppText(
                            modifier = Modifier
                                .padding(bottom = AeroPaddings.padding16)
                                .automationTag("allianz_fusion_view_title"),
                            type = AeroTextType.Headline.XS,
                            text = data.title
                        )
                        // Description
                        AppText(
                            modifier = Modifier
                                .padding(bottom = AeroPaddings.padding16)
                                .automationTag("allianz_fusion_view_description"),
                            text = data.desc
                        )
                        // Notification, shown only when present
                        if (data.notification.isNotNullOrEmpty()) {
                            // The notification is always shown with Information severity, whatever
                            // its text says.
                            NotificationCard(
                                severity = Severity.Information,
                                modifier = Modifier
                                    .padding(bottom = AeroPaddings.padding12)
                                    .automationTag("allianz_fusion_view_notification_card"),
                                text = data.notification
                            )
                        }
                        // When an option has a notice, the user picks a state code
                        if (hasOptionNotice.value) {
                            // The field never changes the selection itself; it only reports the
                            // click. The caller must update model.selectedState for the options to
                            // appear.
                            AppTextField(
                                automationTag = "allianz_fusion_view_state_code",
                                text = selectedState?.value?.name ?: "",
                                label = stringResource(R.string.R0),
                                onClick = onStateCodeSelectionClicked
                            )
                            // The spacer separates the state field from the first option card.
                            Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
                        }
                    }
                    // Options are listed right away when no option has a notice,
                    // otherwise only once a state code is selected
                    if (hasOptionNotice.value.not() || selectedState?.value?.name.isNotNullOrEmpty())
                        // Example: with options whose stateCodes are [null, "X"], hasOptionNotice
                        // is true, so nothing is listed at first. Once the selected state's name
                        // is non-empty, both options are listed, including the one with a null
                        // stateCode, because the list is not filtered by the selected state.
                        items(data.options) { option ->
                        AllianzFusionOptionCard(
                            optionData = option,
                            automationTagPrefix = "{allianz_fusion_view_}option_card_",
                            onClick = { onViewDetails(option.productId) }
                        )
                    }
                }
                // Powered-by label and logo, shown only when an image URL is given
                if (data.bottomImageUrl.isNotNullOrEmpty()) {
                    // The row sits outside the LazyColumn, in the Column's remaining space, so it
                    // stays pinned beneath the list.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = AeroPaddings.padding16),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // The label sits to the left of the logo, separated by padding4.
                        AppText(
                            modifier = Modifier
                                .padding(end = AeroPaddings.padding4)
                                .automationTag("allianz_fusion_view_powered_by_label"),
                            text = stringResource(R.string.O0)
                        )
                        // The logo is drawn at the fixed imageHeight by imageWidth size,
                        // regardless of the image's own dimensions.
                        ImgStaticUrlImage(
                            data.bottomImageUrl,
                            null,
                            modifier = Modifier
                                .height(imageHeight)
                                .width(imageWidth)
                                .automationTag("allianz_fusion_view_powered_by_image"),
                            contentDescription = stringResource(id = R.string.P0),
                        )
                    }
                }
            }
            if (model != null) {
                // Dialogs are only composed when a view model exists, and any dismissal navigates
                // back through onBackPressed.
                AncillariesDialogs(
                    viewModel = model,
                    onDismiss = { onBackPressed() }
                )
            }
        }
    )
}
