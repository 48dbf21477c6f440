package com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.Lifecycle
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.previewprovider.BookingDetailErrorBottomSheetDataProvider
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens

/**
 * BookingDetailErrorBottomSheet is a composable function that displays an error message
 * in a bottom sheet format. It includes a header with an error message and an optional
 * footer with a button for additional actions.
 *
 * @param modifier The modifier to apply to the layout
 * @param automationTagPrefix The prefix for automation tags
 * @param headerTitleResId The string resource ID for the header title (default is a generic error message)
 * @param footerButtonResId The string resource ID for the footer button (optional)
 * @param onFooterButtonClicked The callback to invoke when the footer button is clicked (optional)
 * @param onLanded The callback to invoke when the screen is landed (optional)
 */
@Composable
fun BookingDetailErrorBottomSheet(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    @StringRes headerTitleResId: Int = R.string.error_generic_title,
    @StringRes footerButtonResId: Int? = null,
    onFooterButtonClicked: (() -> Unit)? = null,
    onLanded: (() -> Unit)? = null
) {
    // Analytics for screen landing
    ComposeAnalytics.UserLandsOnScreen(
        event = Lifecycle.Event.ON_CREATE,
        landOnScreenCallback = {
            onLanded?.invoke()
        }
    )

    // Layout for the error bottom sheet
    Column(
        modifier = modifier.fillMaxSize().padding(AeroSpacings.aero_space_md),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Error message
        AppText(
            modifier = Modifier
                .automationTag("${automationTagPrefix}_error_message"),
            type = TextType.Header.Title3Bold,
            text = stringResource(id = headerTitleResId),
            textAlign = TextAlign.Center
        )
        // The button and the spacer above it render only when footerButtonResId is set. Passing
        // onFooterButtonClicked alone shows no button, and a button without a callback does
        // nothing when clicked.
        if (footerButtonResId != null) {
            // This gap sits inside the condition, so it appears only when there is a button to
            // separate from the title.
            Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
            // CTA
            AppButton(
                modifier = Modifier
                    .automationTag("${automationTagPrefix}_cta"),
                text = stringResource(id = footerButtonResId),
                onClick = {
                    onFooterButtonClicked?.invoke()
                }
            )
        }
        // This spacer is always added and counts toward the centred content. That shifts the
        // visible title and button above the true vertical centre by half its height.
        Spacer(modifier = Modifier.height(Dimens.spacingXXL))
    }
}

/**
 * Preview for [BookingDetailErrorBottomSheet] with different title resources.
 *
 * This preview uses [BookingDetailErrorBottomSheetDataProvider] to provide test data.
 *
 * @param data Pair of Int representing the title and button string resources
 */
@AppPreview
@Composable
private fun BookingDetailErrorBottomSheetPreview(
    @PreviewParameter(BookingDetailErrorBottomSheetDataProvider::class) data: Pair<Int, Int?>
) {
    // The preview is wrapped in AppTheme so the sheet renders with the app theme applied.
    AppTheme {
        // An empty prefix gives the tags "_error_message" and "_cta". No callbacks are passed, so
        // the preview's button does nothing and no landing callback fires.
        BookingDetailErrorBottomSheet(
            automationTagPrefix = "",
            headerTitleResId = data.first,
            footerButtonResId = data.second
        )
    }
}
