package com.tornetec.android.totoro.allrecommendeddestination.filters

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Theme
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipType
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.tornetec.android.totoro.util.image.getThemeIconRes

/**
 * Placeholder row of the filter list while the destinations load.
 */
@Composable
internal fun FilterItemSkeletonContent() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(filterScreenThemeHeight)
            .shimmer(true)
    )
}

/**
 * One theme chip of the filter list, selected as the theme says; a tap calls onClick.
 */
@Composable
internal fun ThemeFilterContent(theme: Theme, onClick: () -> Unit) {
    ChipView(
        modifier = Modifier.height(filterScreenThemeHeight),
        type = ChipType.SQUARE,
        title = theme.label.orEmpty(),
        isSelected = theme.isSelected,
        leadingIcon = theme.code?.getThemeIconRes(),
        onChipClick = { onClick() }
    )
}
