package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import androidx.compose.runtime.LaunchedEffect

/**
 * Composable representing a selector for searching stopovers.
 *
 * This composable displays an [AppCard] with two [SearchSelectorComposable] elements.
 * Each selector represents a button for searching:
 *   - From
 *   - To
 *
 * @param homepageViewModel the [HomepageViewModel] instance
 * @param onSelectorClick The callback to trigger when navigate button clicked
 * @param callback [IMainActivityCallback] notified once when the selector enters the composition
 */
@Composable
fun SearchCTASelector(
    homepageViewModel: HomepageViewModel,
    onSelectorClick: (Boolean) -> Unit,
    callback: IMainActivityCallback,
) {
    // Collect the stopover state as a lifecycle-aware state
    val stopover = homepageViewModel.stopover.collectAsStateWithLifecycle(initialValue = null)

    // Keyed on Unit, so this runs once when the selector enters the composition and is not
    // relaunched on recomposition; it runs again only if the selector leaves and re-enters the
    // composition.
    LaunchedEffect(Unit) {
        // Notify the callback once when this composable enters the composition
        callback.onRetryClicked()

    }

    // Container card for the search selector UI
    AppCard(
        modifier = Modifier
            .padding(top = AeroPaddings.padding16)
            .fillMaxWidth(),
        elevation = AeroElevations.elevation0,
        hasInnerPadding = false
    ) {
        // Row that holds the two search selector buttons
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Modifier shared by both selectors to evenly split available width
            val selectorModifier = Modifier.weight(1f)

            // "From" selector (reports `true`)
            SearchSelectorComposable(
                modifier = selectorModifier,
                stopover = stopover.value,
                enabled = true,
                onSearchClick = { onSelectorClick(true) }
            )

            // "To" selector (reports `false`)
            SearchSelectorComposable(
                modifier = selectorModifier,
                onSearchClick = { onSelectorClick(false) }
            )
        }
    }
}

/**
 * A composable business selector element for navigation inspiration.
 *
 * This composable displays a button with:
 *  - A label (`from` or `to`)
 *  - A city name
 *  - A stopover description
 *
 * The appearance changes depending on whether the button is used
 * for selecting the "departure" (from) or "destination" (to).
 *
 * @param modifier The [Modifier] to apply to the composable.
 * @param enabled If `true` => selector 1 ("From"), otherwise the "To" selector
 * @param stopover [Stopover] data class containing the city and stopover to display. If null =>
 * show default.
 * @param onSearchClick Callback function triggered when the selector is clicked.
 */
@Composable
fun SearchSelectorComposable(
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    stopover: Stopover? = null,
    onSearchClick: () -> Unit,
) {
    val colors = TrinityTheme.aeroColors

    // Foreground text color
    // based on select state (`from` or `to`).
    val foregroundColor = when {
        // `enabled` only picks the "From" styling, label and colours. It never disables clicks, so
        // both selectors stay clickable whatever its value.
        enabled -> colors.text.selected
        else -> colors.text.unselected
    }

    // Background color using based on select state (`from` or `to`).
    val backgroundColor = when {
        // Background follows the same flag as the text colour, so the "From" and "To" cells always
        // differ together.
        enabled -> colors.background.selected
        else -> colors.background.unselected
    }

    // Modifier order matters here. The background is applied before the padding, so it fills the
    // whole cell including the 16/24 padding. The clickable is applied after the padding, so taps
    // only register inside the padded content area.
    Column(
        modifier = modifier
            .background(backgroundColor)
            .padding(
                horizontal = AeroPaddings.padding16,
                vertical = AeroPaddings.paddingAlt24
            )
            .clickableDebounce(
                block = { onSearchClick() }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top label text ("from" or "to")
        AppText(
            modifier = Modifier.automationTag("search_cta_tag_label"),
            style = AeroTextType.Label.MD.Regular,
            text = stringResource(
                when {
                    // The label is chosen from the flag alone. The city and description below fall
                    // back to the "to" default strings whenever `stopover` is null, including for
                    // the "From" cell while the flow still holds its null initial value.
                    enabled -> R.string.homepage_header_search_variant_d_from_hint_label
                    else -> R.string.homepage_header_search_variant_d_to_hint_label
                }
            ),
            color = foregroundColor
        )

        // Bold text for city name
        // If no city name provided => default message
        AppText(
            modifier = Modifier.automationTag("search_cta_tag_city"),
            style = AeroTextType.Headline.XS,
            text = stopover?.city
                ?: stringResource(R.string.homepage_header_search_variant_d_to_default_title_label),
            color = foregroundColor
        )

        // Text for stopover description
        // If no stopover provided => default message
        AppText(
            modifier = Modifier.automationTag("search_cta_tag_stopover"),
            style = AeroTextType.Label.MD.Medium,
            text = stopover?.description
                ?: stringResource(R.string.homepage_header_search_variant_d_to_default_subtitle_label),
            color = foregroundColor
        )
    }
}
