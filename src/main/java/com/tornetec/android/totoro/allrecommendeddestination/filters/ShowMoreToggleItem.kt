/*
 * Renders a link-coloured text in a lazy list item that flips a caller-owned boolean state between
 * expanded and collapsed. Its label and automation tag follow the current value, so the caller
 * decides what the toggle reveals.
 */
package com.tornetec.android.totoro.allrecommendeddestination.filters

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R

internal class ShowMoreToggleItem(
    private val isExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        with(itemScope) {
            // The click lambda is remembered without keys, so the same instance survives
            // recomposition. It reads isExpanded when clicked, so it never acts on a stale value.
            AppText(
                modifier = Modifier.clickable(onClick = remember {
                    { isExpanded.value = !isExpanded.value }
                })
                    .automationTag(
                        if (isExpanded.value) "destinations_filter_show_less"
                        else "destinations_filter_show_more"
                    ),
                text = stringResource(
                    id = if (isExpanded.value) {
                        R.string.homepage_destinations_list_filtres_button_show_less
                    } else {
                        R.string.homepage_destinations_list_filtres_button_show_more
                    }
                ),
                color = TrinityTheme.colors.linkText
            )
        }
    }
}
