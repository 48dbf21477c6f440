/*
 * Provides two composable lambdas: a preview of InformationAndSupportView inside a column padded
 * by 16 with a support callback that does nothing, and content meant for a support card, typed as
 * a ColumnScope extension. That content lays out a row with a localized support label and a right
 * arrow icon. The icon is tinted with the theme's primary content colour, and both elements carry
 * automation tags for lookup.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

private fun ignoreClick() {
}

// Preview content: the information and support section with a no-op callback.
val fmbScreenPreviewContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(AeroPaddings.padding16)
    ) {
        InformationAndSupportView(
            onSupportClick = ::ignoreClick
        )
    }
}

// Card content: support label filling the row, followed by a right arrow icon.
val supportCardContent: @Composable ColumnScope.() -> Unit =
    @Composable {
        Row(
            modifier = Modifier.padding(AeroPaddings.padding16)
        ) {
            // The weight(1f) comes from the enclosing RowScope, so the label takes all the width
            // left after the icon and pushes the arrow to the right edge.
            AppText(
                modifier = Modifier.automationTag("fmb_screen_support_label").weight(1f),
                text = stringResource(R.string.fmb_support_label)
            )
            AppIconSquare(
                resId = R.drawable.ic_arrow_right,
                modifier = Modifier.automationTag("fmb_screen_right_arrow_icon"),
                color = TrinityTheme.aeroColors.content.primary
            )
        }
    }
