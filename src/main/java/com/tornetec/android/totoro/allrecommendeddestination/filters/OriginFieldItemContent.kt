package com.tornetec.android.totoro.allrecommendeddestination.filters

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.allrecommendeddestination.viewmodel.AllRecommendedDestinationViewModel

/**
 * Composable content that displays the origin selection field in the filter screen
 * Shows the origin picker header and the selected origin
 *
 * @param selectedOriginLabel The label of the currently selected origin
 * @param viewModel The view model notified that the change of origin was tapped
 * @param onChangeDestinationClicked Callback when the origin field is clicked
 */
class OriginFieldItemContent(
    private val selectedOriginLabel: State<String>,
    private val viewModel: AllRecommendedDestinationViewModel,
    private val onChangeDestinationClicked: () -> Unit
) {
    /**
     * Being an extension on LazyItemScope, this is meant to be emitted as a lazy list item.
     * Reading selectedOriginLabel.value here makes the field recompose whenever the label State
     * changes. On tap, the view model's change-origin flag is set to true before
     * onChangeDestinationClicked runs.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Section header for origin selection
        AppText(
            modifier = Modifier.automationTag("origin_destinations_filter_title"),
            type = TextType.Body.Body1Bold,
            text = stringResource(
                R.string.homepage_destinations_list_filtres_filter_origin_picker_header
            ),
            color = TrinityTheme.colors.primaryText
        )
        // Gap between the header and the field.
        Spacer(Modifier.height(AeroDimensions.aero_asset_size_xs))
        // Clickable text field showing currently selected origin
        AppTextField(
            automationTag = "destinations_filter_selected_origin",
            label = selectedOriginLabel.value,
            placeholder = "",
            onClick = {
                viewModel.updateChangeOriginTappedStatus(true)
                onChangeDestinationClicked()
            }
        )
        // Same gap after the field, separating it from the next list item.
        Spacer(Modifier.height(AeroDimensions.aero_asset_size_xs))
    }
}
