package com.tornetec.android.totoro.dashboard.screens.options.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tornetec.android.totoro.common.ui.AppVersionComposable
import com.tornetec.android.totoro.dashboard.screens.options.model.OptionItemType

/**
 * Each lambda is a val in an object, so it is created once and every caller shares that same
 * instance.
 */
internal object ComposableSingletonsOptionsContent {
    /**
     * Lambda used to render the app version as a list item.
     */
    val versionItemLambda: @Composable LazyItemScope.() -> Unit = {
        AppVersionComposable(tag = "options_")
    }

    /**
     * Lambda used to render an item in the options list.
     * Contains the app version information.
     */
    val headerItemLambda: @Composable LazyItemScope.() -> Unit = {
        AppVersionComposable(tag = "options_")
    }

    // Preview of the options content with every option item and a no-op click handler
    private val previewLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Passes every entry in declaration order, so the preview lists all options in the
            // same order as their position values.
            showOptionCard(
                modifier = Modifier,
                options = OptionItemType.entries,
                onOptionClick = {},
            )
        }
    }
}
