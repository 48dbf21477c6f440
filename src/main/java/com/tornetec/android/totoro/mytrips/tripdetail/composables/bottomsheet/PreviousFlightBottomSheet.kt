/*
 * Renders a bottom sheet that lists a trip's previous flights as tappable cards, with a loading
 * overlay and a description above them. PreviousFlightBottomSheet reads everything from a
 * PreviousFlightBottomSheetState: isLoading drives the dialog, and previousFlightList yields one
 * card per item. The private card composable knows nothing of the item type. It gets ready-made
 * strings, an enabled flag and a click lambda. A click on a card hands the original item back
 * through onFlightOptionClicked.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetItem
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetState

/**
 * Stateless: loading, list contents and click handling all come from the caller. The two lambdas
 * are the only way this sheet reports user actions.
 */
@Composable
fun PreviousFlightBottomSheet(
    bottomSheetState: PreviousFlightBottomSheetState,
    onFlightOptionClicked: (PreviousFlightBottomSheetItem) -> Unit,
    trackUserLandsOnPreviousFlightBottomSheet: () -> Unit
) {
    // The screen-landing tracking callback is passed to ComposeAnalytics rather than called
    // directly in the composable body, which re-runs on every recomposition.
    ComposeAnalytics.userLandsOnScreen {
        trackUserLandsOnPreviousFlightBottomSheet()
    }
    // The outer column applies the 16 horizontal padding shared by the description and every card
    // below it.
    Column(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The dialog is declared first in the column, but whether it shows depends only on
        // isLoading, so the list below stays composed while loading.
        LoadingDialog(
            visible = bottomSheetState.isLoading,
            loadingText = stringResource(R.string.generic_loading)
        )
        // Description text
        AppText(
            modifier = Modifier
                .padding(vertical = AeroPaddings.padding16)
                .automationTag(tag = "where_is_my_flight_bottom_sheet_description"),
            text = stringResource(id = R.string.mytrip_previous_flight_sheet_text),
            textType = AeroTextType.Body.SM.Regular
        )

        // Flight options list
        Column(
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
            horizontalAlignment = Alignment.Start
        ) {
            // One card per list entry, in list order; an empty list shows only the description.
            // The automation tag embeds segmentId, so a segmentId of 42 gives tags such as
            // where_is_my_flight_bottom_sheet_item_42_card. The title formats the departure and
            // arrival codes into the button string. The subtitle is the disabled-reason text only
            // when isEnabled is false and null otherwise. Each onClick closure captures its own
            // item.
            bottomSheetState.previousFlightList.forEach { item ->
                PreviousFlightBottomSheetCard(
                    tagPrefix = "where_is_my_flight_bottom_sheet_item_${item.segmentId}",
                    title = stringResource(
                        id = R.string.mytrip_previous_flight_sheet_button,
                        item.departureAirportCode,
                        item.arrivalAirportCode
                    ),
                    subtitle = stringResource(id = R.string.mytrip_previous_flight_sheet_button_disabled).takeIf { !item.isEnabled },
                    isEnabled = item.isEnabled,
                    onClick = {
                        onFlightOptionClicked(item)
                    }
                )
            }
        }
    }
}

/**
 * Draws one selectable row. The enabled flag picks the colours, whether the card is clickable and
 * whether a chevron appears. The subtitle is optional.
 */
@Composable
private fun PreviousFlightBottomSheetCard(
    tagPrefix: String,
    title: String,
    subtitle: String?,
    isEnabled: Boolean,
    onClick: (() -> Unit)?
) {
    // The content colour is shared by the title, the subtitle and the chevron, so disabled cards
    // use the secondary text colour throughout.
    val contentColor = if (isEnabled) {
        TrinityTheme.aeroColors.text.primary
    } else {
        TrinityTheme.aeroColors.text.secondary
    }

    // The border colour is passed to AppCard as its color argument.
    val borderColor = if (isEnabled) {
        TrinityTheme.aeroColors.border.primary
    } else {
        TrinityTheme.aeroColors.border.secondary
    }

    // The background switches to the secondary surface for disabled entries.
    val backgroundColor = if (isEnabled) {
        TrinityTheme.aeroColors.surface.primary
    } else {
        TrinityTheme.aeroColors.surface.secondary
    }

    // There are two separate clickability inputs. The debounce modifier's enabled depends only on
    // onClick being non-null, while AppCard's clickable follows isEnabled. The debounce modifier
    // is applied after the automation tag in the modifier chain.
    AppCard(
        modifier = Modifier
            .fillMaxWidth()
            .automationTag(tag = "${tagPrefix}_card")
            .clickableDebounce(
                enabled = onClick != null,
                onClick = {
                    onClick?.invoke()
                }
            ),
        type = AppCardType.COLORED,
        elevationDp = AeroElevations.elevation0,
        shape = RoundedCornerShape(AeroRadius.radius16),
        backgroundColor = backgroundColor,
        color = borderColor,
        clickable = isEnabled,
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = AeroDimensions.dimension64)
                    .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding8),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) makes the text column take the row's remaining width, which keeps the
                // chevron pinned at the trailing edge. Titles and subtitles each ellipsize after
                // two lines, inside a row capped at dimension64 in height.
                Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing2),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Title
                    AppText(
                        modifier = Modifier.automationTag("${tagPrefix}_title"),
                        text = title,
                        color = contentColor,
                        textType = AeroTextType.Body.MD.Medium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )

                    // Subtitle
                    subtitle?.let {
                        // Composed only for a non-null subtitle, so enabled cards show a single
                        // text line.
                        AppText(
                            modifier = Modifier.automationTag("${tagPrefix}_subtitle"),
                            text = it,
                            color = contentColor,
                            textType = AeroTextType.Label.MD.Regular,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }

                // Chevron icon
                if (isEnabled) {
                    // The chevron appears only on enabled cards, padded 16 from the text column.
                    AppIconSquare(
                        modifier = Modifier
                            .padding(start = AeroPaddings.padding16)
                            .automationTag("${tagPrefix}_icon"),
                        resId = R.drawable.icon_chevron_right,
                        color = contentColor,
                        size = AeroDimensions.dimension24
                    )
                }
            }
        }
    )
}
