/*
 * Holds composable lambdas as static values grouped by screen, so each lambda is created once and
 * reused rather than rebuilt on every composition. One group holds a notice lambda that shows a
 * non-dismissible information card. The other holds a cross icon and the login screen.
 */
package com.tornetec.android.totoro.onboarding.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

internal object ComposableSingletons{

    internal object OnboardingMarketSelectorScreenKt{

        /**
         * The card has 16 padding at the sides and 12 at the bottom. OnboardingMarketScreen shows
         * the same text in its own NotificationCard instead of using this lambda.
         */
        @JvmStatic
        val noticeLambda: @Composable() () -> Unit = {
            NotificationCard(
                severity = Severity.Information,
                modifier = Modifier
                    .padding(
                        start = AeroPaddings.padding16,
                        end = AeroPaddings.padding16,
                        bottom = AeroPaddings.padding12
                    )
                    .automationTag("onboarding_market_selector_notification"),
                text = stringResource(R.string.settings_international_country_overseas_information),
                isDismissible = false,
                isIconDisplayed = true
            )
        }
    }

    internal object OnBoardingLoginScreenParts{

        /**
         * The icon color is read from TrinityTheme inside the lambda, so it is resolved when the
         * lambda is composed.
         */
        @JvmStatic
        val iconCrossLambda: @Composable() () -> Unit = { AppIconSquare(resId = R.drawable.icon_cross, color = TrinityTheme.aeroColors.icon.primary) }

        /**
         * OnBoardingLoginScreen is called with no arguments, so it runs on its own parameter
         * defaults.
         */
        @JvmStatic
        val loginScreenLambda: @Composable() () -> Unit =
            { OnBoardingLoginScreen() }
    }

}
