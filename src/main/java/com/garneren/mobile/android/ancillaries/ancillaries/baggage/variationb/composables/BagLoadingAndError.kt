/*
 * Draws two full-screen states for a bag flow: an error state with a reload button and a loading
 * state with an endlessly repeating animation. Both public composables pass their back callback
 * and a content lambda to the private SetupScreen. SetupScreen puts an app bar with one shared
 * title string above a padded, centered column that holds that content. No state is kept here;
 * callers own the reload and back actions and choose which screen to show.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.lottie.TrinityLottie
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import androidx.compose.ui.graphics.Color
import com.airbnb.lottie.compose.LottieConstants

/**
 * Fixed height for the loader animation, whose width fills the column.
 */
private val illustrationSize = 176.dp

/**
 * The error content stacks a title, a description and a button, separated by spacing8 and then
 * spacing16 gaps. The button only forwards to onReloadClick, so retry logic stays with the caller.
 */
@Composable
fun BagErrorScreen(
    onReloadClick: () -> Unit,
    onBackPressed: () -> Unit
) = SetupScreen(
    onBackPressed = onBackPressed,
    content = {
        AppText(
            modifier = Modifier.automationTag("bag_error_title"),
            type = AeroTextType.Headline.MD,
            text = stringResource(R.string.C),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.size(AeroSpacings.spacing8))
        AppText(
            modifier = Modifier.automationTag("bag_error_desc"),
            text = stringResource(R.string.B),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.size(AeroSpacings.spacing16))
        AppButton(
            modifier = Modifier.automationTag("bag_error_button"),
            text = stringResource(R.string.A),
            icon = R.drawable.c0,
            onClick = { onReloadClick() }
        )
    }
)


/**
 * The loading state offers back navigation but no retry, and IterateForever keeps the animation
 * running until the caller replaces this screen. Padding comes before height in the modifier
 * chain, so the animation box itself is illustrationSize tall and the item takes illustrationSize
 * plus two spacing24 gaps in total.
 */
@Composable
fun BagLoadingScreen(
    onBackPressed: () -> Unit
) = SetupScreen(
    onBackPressed = onBackPressed,
    content = {
        TrinityLottie(
            modifier = Modifier
                .background(Color.Transparent)
                .fillMaxWidth()
                .padding(vertical = AeroSpacings.spacing24)
                .height(illustrationSize),
            resId = R.raw.loader,
            iterations = LottieConstants.IterateForever
        )
    }
)

/**
 * Sets the app bar so that its navigation click runs onBackPressed, and holds the layout that both
 * states share.
 */
@Composable
private fun SetupScreen(
    onBackPressed: () -> Unit,
    content: @Composable () -> Unit,
) = AppScaffold(
    topBar = {
        TrinityAppBar(
            title = stringResource(R.string.z),
            onNavigationClick = onBackPressed
        )
    },
    content = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The column's arrangement and alignment center the content both vertically and
            // horizontally.
            content()
        }
    }
)
