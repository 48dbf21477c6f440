/*
 * Thin wrappers over the Material 3 horizontal and vertical dividers that fill in theme defaults.
 * Both take the line color from TrinityTheme, while the horizontal one defaults to
 * AeroBorders.borderThin and the vertical one to the Material DividerDefaults thickness. Any
 * argument passed overrides its default, and the two previews place each divider between two
 * AeroPaddings.padding16 spacers.
 */
package com.garneren.mobile.android.ui.base.compose.components.dividers

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun AppDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = AeroBorders.borderThin,
    color: Color = TrinityTheme.aeroColors.lines.divider
) {
    HorizontalDivider(modifier, thickness, color)
}

@Composable
fun AppVerticalDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = DividerDefaults.Thickness,
    color: Color = TrinityTheme.aeroColors.lines.divider
) {
    VerticalDivider(modifier, thickness, color)
}


@Preview
@Composable
private fun ColumnDividerSample() {
    Column {
        Spacer(Modifier.height(AeroPaddings.padding16))
        AppDivider()
        Spacer(Modifier.height(AeroPaddings.padding16))
    }
}

@Preview
@Composable
private fun RowDividerSample() {
    // The Material vertical divider fills the height it is given, so the fixed Row height sets how
    // long the line is.
    Row(Modifier.height(AeroDimensions.dimension40)) {
        Spacer(Modifier.width(AeroPaddings.padding16))
        AppVerticalDivider()
        Spacer(Modifier.width(AeroPaddings.padding16))
    }
}
