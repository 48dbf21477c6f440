/*
 * Lays out a login entry card as a vertical stack: a headline, a short description, and a
 * full-width button. The card keeps no state. The only behaviour is the click callback, which the
 * caller supplies and which the button forwards when tapped.
 */
package com.tornetec.android.totoro.logon.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The caller owns the login action. onLoginClick is passed to AppButton unchanged.
 */
@Composable
fun LoginCardComposable(onLoginClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The headline sets the primary text colour explicitly instead of relying on AppText's
        // default colour.
        AppText(
            text = stringResource(R.string.homepage_fb_var_b_title),
            type = AeroTextType.Headline.SM,
            modifier = Modifier.automationTag("login_entry_card_tag_title"),
            color = TrinityTheme.aeroColors.text.primary
        )

        // A 12-unit spacer separates the headline from the description.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
        // The description uses the small regular body style and the same primary colour as the
        // headline.
        AppText(
            type = AeroTextType.Body.SM.Regular,
            text = stringResource(R.string.homepage_fb_var_b_description),
            modifier = Modifier.automationTag("login_entry_card_tag_description"),
            color = TrinityTheme.aeroColors.text.primary
        )

        // A slightly larger 16-unit gap separates the text block from the button.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        // fillMaxWidth stretches the button across the whole column. This is the width the parent
        // gives, not the width of the text.
        AppButton(
            onClick = onLoginClick,
            text = stringResource(R.string.homepage_fb_var_b_button),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
