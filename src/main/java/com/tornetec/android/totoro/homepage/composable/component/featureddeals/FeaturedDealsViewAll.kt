/*
 * Draws one full-width, fixed-height rounded card with a deals icon, a weighted title and a
 * trailing chevron. Tapping anywhere on the card forwards the currently selected top-deals origin
 * to the optional callback. Two view-model flows are collected. topDeals supplies the origin at
 * click time, and sscopBannerShown drives an effect that asks the view model to hide its loading
 * indicator whenever the flag is false. FeaturedDealsSection composes this card for variant C in
 * place of its list layouts.
 */
package com.tornetec.android.totoro.homepage.composable.component.featureddeals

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * If callback is left null, the card still renders, but taps do nothing.
 */
@Composable
fun FeaturedDealsViewAll(
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback? = null
) {
    val topDealsState = homepageViewModel.topDeals.collectAsStateWithLifecycle(null)
    // The flow is collected with false as its initial value, so the state reads false before the
    // first emission.
    val loadingState = homepageViewModel.sscopBannerShown.collectAsStateWithLifecycle(false)

    // Runs again whenever the loading flag changes
    LaunchedEffect(loadingState.value) {
        // Because the state starts false, this branch runs on first composition and hides the
        // indicator at once. A true value does nothing, and a later switch back to false hides it
        // again.
        if (!loadingState.value) {
            homepageViewModel.hideLoadingIndicator()
        }
    }

    // The click handler sits on the outer card modifier, so the whole card is the tap target, not
    // just the chevron.
    val boxModifier =
        Modifier.then(DTFunctionNameModifier("FeaturedDealsViewAll"))
            .fillMaxWidth()
            .height(AeroDimensions.dimension64)
            .background(
                color = TrinityTheme.aeroColors.surface.container,
                shape = RoundedCornerShape(AeroRadius.radius8Alt),
            ).clickableDebounce() {
                // topDealsState is read at tap time. A null callback skips the call, and a null
                // top-deals state passes a null origin.
                callback?.onDestinationLocationSelected(topDealsState.value?.selectedOrigin)
            }.automationTag(
                tag = "featured_deals_view_all_parent_container",
            )

    Column(
        modifier = boxModifier,
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
    ) {
        // The Row fills the card's height, so verticalAlignment centres the icon, text and chevron
        // within it.
        Row(
            modifier = Modifier.then(DTFunctionNameModifier("FeaturedDealsViewAll"))
                .fillMaxSize()
                .padding(horizontal = AeroPaddings.padding12),
            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppIconSquare(
                resId = R.drawable.icon_deals,
                modifier = Modifier.then(DTFunctionNameModifier("FeaturedDealsViewAll"))
                    .automationTag(
                        tag = "featured_deals_deals_icon",
                    ),
                color = TrinityTheme.aeroColors.content.primary,
                size = AeroDimensions.dimension24,
            )

            // weight is a RowScope modifier, so this must stay inside the Row lambda. Weight 1f
            // gives the title all the width left after the two fixed-size icons, which pins the
            // chevron to the trailing edge.
            val textModifier =
                Modifier.then(DTFunctionNameModifier("FeaturedDealsViewAll"))
                    .weight(1f)
                    .automationTag(
                        tag = "featured_deals_deals_title",
                    )

            AppText(
                modifier = textModifier,
                text = stringResource(R.string.homepage_top_deals_lead),
                type = AeroTextType.Body.MD.Bold,
                color = TrinityTheme.aeroColors.content.primary,
            )

            AppIconSquare(
                resId = R.drawable.icon_chevron_right,
                modifier = Modifier.then(DTFunctionNameModifier("FeaturedDealsViewAll"))
                    .automationTag(
                        tag = "featured_deals_right_icon",
                    ),
                color = TrinityTheme.aeroColors.content.primary,
                size = AeroDimensions.dimension24,
            )
        }
    }
}
