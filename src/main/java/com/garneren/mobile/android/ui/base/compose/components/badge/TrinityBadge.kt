package com.garneren.mobile.android.ui.base.compose.components.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 *
 * A badge component that displays an integer.
 *
 * @param modifier The modifier to apply to this layout.
 * @param integer The integer to display in the badge. If null, the badge is not displayed (default is null).
 */
@Composable
fun TrinityBadge(
    modifier: Modifier = Modifier,
    integer: Int? = null
) {
    // A null value renders nothing at all, not an empty circle. Zero and negative values are still
    // shown.
    integer?.let {
        // Clipping comes before size and background, so the background is drawn inside the circle.
        Box(
            modifier = modifier
                .clip(shape = CircleShape)
                .size(BADGE_SIZE)
                .background(TrinityTheme.colors.buttonColors.primaryButtonBackground),
            contentAlignment = Alignment.Center
        ) {
            AppText(
                text = it.toString(),
                textType = TextType.Body.Body3Bold,
                color = TrinityTheme.colors.buttonColors.primaryButtonText
            )
        }
    }
}

/**
 * The diameter is fixed whatever the number of digits shown.
 */
private val BADGE_SIZE = 19.dp

@AppPreview
@Composable
private fun PreviewTrinityBadge() {
    AppTheme {
        TrinityBadge(integer = 1)
    }
}
