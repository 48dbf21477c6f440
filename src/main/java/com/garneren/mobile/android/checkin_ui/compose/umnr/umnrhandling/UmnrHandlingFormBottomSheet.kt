/*
 * Renders the body of a bottom sheet that offers a form download, choosing between an error layout
 * and an informational layout based on the UmnrFormDataState it receives. The public entry point
 * derives loading and error flags from the state, reports once that the overlay is shown, and
 * passes the flags to one of two private layouts. While loading, the informational layout shows
 * its texts under a shimmer and leaves out the download button and the instructions card, which
 * the table composable fills. User actions go back to the caller through the passed lambdas, and
 * the only state held here is the scroll position.
 */
package com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The caller owns umnrFormDataState and recomposes this with new values. Any state other than
 * Loading and Error falls through to the data layout with shimmer off, so the download button and
 * the table appear.
 */
@Composable
internal fun UmnrHandlingFormBottomSheetContent(
    umnrFormDataState: UmnrFormDataState,
    onDownloadFormClick: () -> Unit,
    onCloseErrorClick: () -> Unit,
    onOverlayDisplayed: () -> Unit,
) {
    // Remembered across recompositions, so the scroll offset survives state changes such as
    // Loading to loaded data.
    val scrollState = rememberScrollState()
    val isLoading = umnrFormDataState is UmnrFormDataState.Loading
    val isError = umnrFormDataState is UmnrFormDataState.Error
    // Runs once when the sheet enters the composition
    LaunchedEffect(Unit) {
        // Because the key is Unit, a later change of state does not run this again. The callback
        // fires once each time the sheet enters composition, even when the sheet moves from
        // Loading to the data or error state.
        onOverlayDisplayed.invoke()
    }
    // The modifier order matters here. animateContentSize comes before verticalScroll, so the
    // sheet's height change animates when loaded content adds the button and card. Padding comes
    // after verticalScroll, so it applies inside the scrolled content and scrolls with it.
    Column(
        modifier = Modifier
            .automationTag("umnr_handling_form_sheet")
            .fillMaxWidth()
            .animateContentSize()
            .background(TrinityTheme.aeroColors.background.primary)
            .verticalScroll(scrollState)
            .padding(AeroPaddings.padding16),
        verticalArrangement = if (isError) Arrangement.Center else Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The error layout replaces the whole data layout rather than drawing over it, so the
        // shimmer flag only matters in the other branch.
        if (isError) UmnrHandlingFormBottomSheetError(onCloseClick = onCloseErrorClick)
        else UmnrHandlingFormBottomSheetData(onDownloadClick = onDownloadFormClick, isLoading = isLoading)
    }
}

/**
 * Its children go straight into the caller's Column, so vertical spacing depends on the explicit
 * Spacers and horizontal placement on the parent's centered alignment. The four texts are composed
 * in every non-error state, and only their shimmer modifier changes with isLoading.
 */
@Composable
private fun UmnrHandlingFormBottomSheetData(
    onDownloadClick: () -> Unit,
    isLoading: Boolean
) {
    AppText(
        modifier = Modifier
            .shimmer(isLoading)
            .automationTag("umnr_handling_form_sheet_title"),
        type = AeroTextType.Headline.LG,
        text = stringResource(R.string.n4),
    )
    Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
    AppText(
        modifier = Modifier
            .shimmer(isLoading)
            .automationTag("umnr_handling_form_sheet_body"),
        type = AeroTextType.Body.SM.Regular,
        text = stringResource(R.string.Z3),
    )
    Spacer(modifier = Modifier.height(AeroDimensions.dimension24))
    AppText(
        modifier = Modifier
            .shimmer(isLoading)
            .automationTag("umnr_handling_form_sheet_section_title"),
        type = AeroTextType.Body.XL.Bold,
        text = stringResource(R.string.o4),
    )
    Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
    AppText(
        modifier = Modifier
            .shimmer(isLoading)
            .automationTag("umnr_handling_form_sheet_section_body"),
        type = AeroTextType.Body.SM.Regular,
        text = stringResource(R.string.a4),
    )
    Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
    // The download button and the card are not composed at all while loading, so no download can
    // start before the state leaves Loading. The growth this causes once loading ends is what
    // animateContentSize animates.
    if (!isLoading) {
        AppButton(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding32)
                .automationTag("umnr_handling_form_sheet_download_cta"),
            text = stringResource(R.string.b4),
            style = AppButtonStyle.SECONDARY,
            icon = R.drawable.N,
            onClick = onDownloadClick
        )
        // Elevation zero keeps the card flat on the sheet, and its contents come from the table
        // composable below.
        AppCard(
            modifier = Modifier.automationTag("umnr_handling_form_sheet_table_card"),
            type = AppCardType.DEFAULT,
            elevationDp = AeroElevations.elevation0
        ) {
            UmnrHandlingFormBottomSheetTable()
        }
    }

}

/**
 * Shown only for the Error state. No shimmer is applied here, and the close button uses the
 * default style, unlike the secondary download button. What closing means is left to onCloseClick.
 */
@Composable
private fun UmnrHandlingFormBottomSheetError(onCloseClick: () -> Unit) {
    AppText(
        modifier = Modifier
            .automationTag("umnr_handling_form_sheet_error_title")
            .padding(bottom = AeroPaddings.padding16),
        type = AeroTextType.Headline.LG,
        text = stringResource(R.string.e4),
    )
    // No type is passed, so this body text uses AppText's default text type.
    AppText(
        modifier = Modifier
            .automationTag("umnr_handling_form_sheet_error_body")
            .padding(bottom = AeroPaddings.padding16),
        text = stringResource(R.string.c4)
    )
    AppButton(
        modifier = Modifier
            .padding(bottom = AeroPaddings.padding32)
            .automationTag("umnr_handling_form_sheet_error_close_cta"),
        text = stringResource(R.string.d4),
        onClick = onCloseClick
    )
}

/**
 * Static content with no parameters: an icon header, a divider, a subtitle and three header/body
 * pairs, all read from string resources. It therefore changes only with the resources or the
 * locale.
 */
@Composable
private fun UmnrHandlingFormBottomSheetTable() {
    Column(
        modifier = Modifier
            .padding(AeroPaddings.padding16)
            .automationTag("umnr_handling_form_sheet_table"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding16)
                .automationTag("umnr_handling_form_sheet_instruction_header_row"),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so accessibility services treat the icon as decorative
            // and the title text beside it carries the meaning.
            AppIconSquare(
                modifier = Modifier
                    .padding(end = AeroPaddings.padding8)
                    .automationTag("umnr_handling_form_sheet_instruction_icon"),
                resId = R.drawable.P,
                color = TrinityTheme.aeroColors.content.iconColor,
                contentDescription = null
            )
            AppText(
                modifier = Modifier.automationTag("umnr_handling_form_sheet_instruction_title"),
                type = AeroTextType.Body.MD.Bold,
                text = stringResource(R.string.m4),
            )
        }
        AppDivider(
            modifier = Modifier.padding(
                bottom = AeroPaddings.padding16,
            ),
            color = TrinityTheme.aeroColors.background.primary
        )
        AppText(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding12)
                .automationTag("umnr_handling_form_sheet_sub_title"),
            type = AeroTextType.Body.MD.Bold,
            text = stringResource(R.string.l4),
        )
        AppText(
            modifier = Modifier.automationTag("umnr_handling_form_sheet_direct_header"),
            type = AeroTextType.Body.SM.Medium,
            text = stringResource(R.string.k4),
        )
        // Each body text in a pair sets content.primary explicitly and carries a bottom padding of
        // 12 to separate it from the next header.
        AppText(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding12)
                .automationTag("umnr_handling_form_sheet_direct_body"),
            type = AeroTextType.Body.SM.Regular,
            text = stringResource(R.string.j4),
            color = TrinityTheme.aeroColors.content.primary,
        )
        AppText(
            modifier = Modifier.automationTag("umnr_handling_form_sheet_connection_1_header"),
            type = AeroTextType.Body.SM.Medium,
            text = stringResource(R.string.g4),
        )
        AppText(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding12)
                .automationTag("umnr_handling_form_sheet_connection_1_body"),
            type = AeroTextType.Body.SM.Regular,
            text = stringResource(R.string.f4),
            color = TrinityTheme.aeroColors.content.primary,
        )
        AppText(
            modifier = Modifier.automationTag("umnr_handling_form_sheet_connection_2_header"),
            type = AeroTextType.Body.SM.Medium,
            text = stringResource(R.string.i4),
        )
        // The last body has no bottom padding because the surrounding Column's 16 padding already
        // closes the card.
        AppText(
            modifier = Modifier.automationTag("umnr_handling_form_sheet_connection_2_body"),
            type = AeroTextType.Body.SM.Regular,
            text = stringResource(R.string.h4),
            color = TrinityTheme.aeroColors.content.primary,
        )
    }
}
