/*
 * Draws the share drawable through AppIcon, tinted with the color fixed when the instance is
 * built.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.tornetec.android.totoro.R

internal class ShareIconContent(
    private val colorIcon: Color
) {
    /**
     * The operator form lets callers draw the icon as instance().
     */
    @Composable
    operator fun invoke() {
        AppIcon(
            resId = R.drawable.icon_share,
            color = colorIcon
        )
    }
}
