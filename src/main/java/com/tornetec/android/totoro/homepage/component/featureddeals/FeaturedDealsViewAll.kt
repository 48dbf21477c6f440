/*
 * Renders a full-width rounded bar, styled like a primary button, holding a deals icon, a title
 * and a right chevron. It reads the featured deals state from the view model and, when the bar is
 * tapped, passes that state's selected origin to the optional activity callback.
 */
package com.tornetec.android.totoro.homepage.component.featureddeals

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

/**
 * Composable that displays a view all link with a specific origin
 */
@Composable
fun FeaturedDealsViewAll(
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback? = null
) {
    // Holding the State object rather than its value lets the click lambda read state.value at tap
    // time, so the latest selected origin is sent even if it changed after this composition.
    val state = homepageViewModel.featuredDealsState.collectAsStateWithLifecycle()
    // Padding comes before background in the modifier chain, so the horizontal spacing sits
    // outside the coloured rounded shape and insets it from the screen edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(AeroDimensions.aero_asset_size_3xl)
            .padding(
                horizontal = AeroSpacings.aero_space_md
            )
            .background(
                color = TrinityTheme.colors.buttonColors.primaryButtonBackground,
                shape = RoundedCornerShape(AeroRadius.aero_borderRadius_stronger)
            )
            .clickableDebounce {
                // With no callback the tap does nothing, and the origin passed on is null when the
                // state value is null.
                callback?.onFeaturedDealsViewAllClick(
                    state.value?.selectedOrigin
                )
            }
            .automationTag("featured_deals_view_all_parent_container")
        ,
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md),
        horizontalAlignment = Alignment.Start
    ) {
        // The Row fills the Column's fixed height, so CenterVertically centres the icons and text
        // within the bar.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = AeroSpacings.aero_space_sm
                ),
            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_sm),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppIcon(
                R.drawable.icon_deals,
                modifier = Modifier.automationTag("featured_deals_deals_icon"),
                tint = TrinityTheme.colors.buttonColors.primaryButtonText,
                size = AeroDimensions.aero_asset_size_md
            )
            // weight(1f) gives the title all width left over after the two icons, which pushes the
            // chevron to the end edge.
            AppText(
                modifier = Modifier
                    .weight(1f)
                    .automationTag("featured_deals_deals_title")
                ,
                text = stringResource(id = R.string.homepage_top_deals_lead),
                color = TrinityTheme.colors.buttonColors.primaryButtonText,
                type = TextType.Body.Body1Bold
            )
            // The chevron uses the same tint and size as the leading icon, so both match the
            // primary button text colour.
            AppIcon(
                R.drawable.icon_chevron_right,
                modifier = Modifier.automationTag("featured_deals_right_icon"),
                tint = TrinityTheme.colors.buttonColors.primaryButtonText,
                size = AeroDimensions.aero_asset_size_md
            )
        }
    }
}
