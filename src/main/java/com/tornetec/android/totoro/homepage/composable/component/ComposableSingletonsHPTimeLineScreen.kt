package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

// Spacer item of the timeline list
internal val timeLineSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier.size(AeroDimensions.dimension32)
    )
}

// Timeline section header with a sample title
internal val timeLineTitleContent: @Composable () -> Unit = {
    HeaderTitleTimelineSectionView("Timeline Title")
}
