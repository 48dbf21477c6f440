/*
 * Shows the market selection step of onboarding. It reads the locale configuration flow from
 * OnboardingMarketViewModel, shows the selected country name, and lets the user open a country
 * picker or continue. The continue button passes the country code to onContinue, and it is enabled
 * only when that code passes isNotNullOrEmpty. An information banner appears when the view model's
 * isFrenchOrDutchMarket check returns true for the code. Landing on the screen asks the view model
 * to track the onboarding view.
 */
package com.tornetec.android.totoro.onboarding.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.onboarding.viewmodel.OnboardingMarketViewModel

/**
 * The selected country reaches this screen only through the view model's locale flow. For the
 * field to change, onCountrySelectorClick has to lead to an update of that flow.
 */
@Composable
fun OnboardingMarketScreen(
    viewModel: OnboardingMarketViewModel,
    onCountrySelectorClick: () -> Unit,
    onContinue: (String) -> Unit
) {
    // With its default setting, collectAsStateWithLifecycle collects only while the lifecycle is
    // at least STARTED, so changes made in the background show on return.
    val state = viewModel.getLocaleConfig().collectAsStateWithLifecycle()
    val countryName = state.value.country.name
    val countryCode = state.value.country.countryCode
    // The remember is keyed on countryCode because derivedStateOf cannot observe a plain String
    // parameter. When the code changes, the old derived state is dropped and the check reruns for
    // the new code.
    val isFrenchOrDutchMarket = remember(countryCode) {
        derivedStateOf { isCountrySupported(viewModel, countryCode) }
    }

    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = { viewModel.trackOnboardingShown() })

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Logo
        Spacer(modifier = Modifier.height(AeroSpacings.spacing64))

        Image(
            painter = painterResource(id = R.drawable.airline_logo),
            contentDescription = stringResource(id = R.string.app_name),
            modifier = Modifier.automationTag("onboarding_market_screen_logo")
        )

        Spacer(modifier = Modifier.height(AeroSpacings.spacing24))

        // Subtitle
        AppText(
            text = stringResource(R.string.onboarding_market_welcome_subtitle),
            type = AeroTextType.Body.XL.Regular,
            modifier = Modifier.automationTag("onboarding_market_screen_subtitle")
        )

        Spacer(modifier = Modifier.height(AeroSpacings.spacing8))

        // Title
        AppText(
            text = stringResource(R.string.onboarding_market_title),
            type = AeroTextType.Headline.LG,
            modifier = Modifier.automationTag("onboarding_market_screen_title")
        )

        Spacer(modifier = Modifier.height(AeroSpacings.spacing24))

        // Country selector
        AppTextField(
            trailingIcon = R.drawable.icon_chevron_down,
            text = countryName,
            automationTag = "onboarding_market_screen_country_selector",
            label = stringResource(R.string.onboarding_market_textbox_help),
            onClick = onCountrySelectorClick,
        )

        Spacer(modifier = Modifier.height(AeroSpacings.spacing4))

        // Country info
        AppText(
            text = stringResource(R.string.onboarding_market_textbox_information),
            type = AeroTextType.Body.SM.Regular,
            color = TrinityTheme.aeroColors.text.information,
            modifier = Modifier.automationTag("onboarding_market_screen_information")
        )

        Spacer(modifier = Modifier.height(AeroSpacings.spacing24))

        if (isNotificationBannerVisible(isFrenchOrDutchMarket)) {
            NotificationCard(
                modifier = Modifier.automationTag("onboarding_market_screen_notification_banner"),
                severity = Severity.Information,
                text = stringResource(R.string.settings_international_country_overseas_information),
                isDismissible = false,
                isIconDisplayed = true
            )
        }

        // This weighted spacer takes all leftover height, which keeps the button at the bottom.
        // Showing or hiding the banner changes only this spacer's size.
        Spacer(modifier = Modifier.weight(1f))

        // The click uses the countryCode from the latest composition. For example, after "NL" is
        // selected, onContinue receives "NL".
        AppButton(
            text = stringResource(id = R.string.onboarding_market_action),
            onClick = { onContinue(countryCode) },
            enabled = countryCode.isNotNullOrEmpty(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = AeroPaddings.padding32)
                .automationTag("onboarding_market_screen_continue_button")
        )
    }
}

/**
 * Reading the State's value here makes the screen recompose when the derived result changes.
 */
private fun isNotificationBannerVisible(isFrenchOrDutchMarket: State<Boolean>) =
    isFrenchOrDutchMarket.value

/**
 * Delegates to the view model. The caller wraps the result in derivedStateOf.
 */
private fun isCountrySupported(
    viewModel: OnboardingMarketViewModel,
    countryCode: String
) = viewModel.isFrenchOrDutchMarket(countryCode)
