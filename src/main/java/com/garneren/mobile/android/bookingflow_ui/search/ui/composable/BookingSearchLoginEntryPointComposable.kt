/*
 * Renders five alternative login prompts, each a stateless composable that only lays out text, an
 * icon and a tap target, and hands every tap to the caller's onLoginClick lambda. Variants B and F
 * put the tap on an AppButton, while C, D and E make a whole Row clickable through
 * clickableDebounce. Each composable and each of its children chains a DTFunctionNameModifier
 * carrying that variant's name, and most children also get an automationTag whose string repeats
 * across variants. Only B, C and D accept a caller modifier, so E and F can't be sized or
 * positioned from outside.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/*
Variant B
 */
@Composable
fun LoginEntryPointVariantB(
    modifier: Modifier = Modifier,
    onLoginClick: () -> Unit
) {
    // The caller's modifier comes first in the chain, so its constraints wrap the whole stack;
    // children are centred horizontally and separated by spacing12, with no extra space after the
    // last one.
    Column(
        modifier = modifier.then(DTFunctionNameModifier("LoginEntryPointVariantB")),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Title and description read their strings from resources at composition time, so they
        // follow the active locale; the 'login_entry_tag_title' tag is reused by C and D for their
        // titles too.
        AppText(
            modifier = Modifier
                .then(DTFunctionNameModifier("LoginEntryPointVariantB"))
                .automationTag("login_entry_tag_title"),
            type = AeroTextType.Headline.MD,
            text = stringResource(id = R.string.X0)
        )
        AppText(
            modifier = Modifier
                .then(DTFunctionNameModifier("LoginEntryPointVariantB"))
                .automationTag("login_entry_tag_description"),
            type = AeroTextType.Body.MD.Regular,
            text = stringResource(id = R.string.W0)
        )
        // The callback is passed straight through, so a tap here calls onLoginClick without the
        // clickableDebounce wrapper that the clickable rows in C, D and E use.
        AppButton(
            modifier = Modifier
                .then(DTFunctionNameModifier("LoginEntryPointVariantB"))
                .automationTag("login_entry_tag_login_button"),
            text = stringResource(R.string.V0),
            style = AppButtonStyle.SECONDARY,
            onClick = onLoginClick,
            icon = R.drawable.u
        )
    }
}

/*
Variant C
 */
@Composable
fun LoginEntryPointVariantC(
    modifier: Modifier = Modifier,
    onLoginClick: () -> Unit
) {
    // Same outer stack as B, but the login action lives in a full-width tappable row instead of a
    // button.
    Column(
        modifier = modifier.then(DTFunctionNameModifier("LoginEntryPointVariantC")),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppText(
            modifier = Modifier
                .then(DTFunctionNameModifier("LoginEntryPointVariantC"))
                .automationTag("login_entry_tag_title"),
            type = AeroTextType.Headline.MD,
            text = stringResource(id = R.string.Z0)
        )
        // Modifier order matters here: clip precedes background so the fill takes the radius4
        // corners, and clickableDebounce precedes padding so the 16 padding lies inside the
        // tappable area; moving padding before the click modifier would shrink the target and
        // leave a margin that ignores taps.
        Row(
            modifier = Modifier
                .then(DTFunctionNameModifier("LoginEntryPointVariantC"))
                .fillMaxWidth()
                .automationTag("login_entry_tag_wrapper")
                .clip(RoundedCornerShape(AeroRadius.radius4))
                .background(color = TrinityTheme.aeroColors.background.primary)
                .clickableDebounce(onClick = onLoginClick)
                .padding(AeroPaddings.padding16),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Icon and label share content.primary, matching the primary background, and the end
            // padding of 8 separates the icon from the label.
            AppIconSquare(
                modifier = Modifier
                    .then(DTFunctionNameModifier("LoginEntryPointVariantC"))
                    .padding(end = AeroPaddings.padding8),
                resId = R.drawable.u,
                color = TrinityTheme.aeroColors.content.primary
            )
            AppText(
                modifier = Modifier
                    .then(DTFunctionNameModifier("LoginEntryPointVariantC"))
                    .automationTag("login_entry_tag_login"),
                type = AeroTextType.Body.MD.Medium,
                color = TrinityTheme.aeroColors.content.primary,
                text = stringResource(id = R.string.Y0)
            )
        }
    }
}

/*
Variant D
 */
@Composable
fun LoginEntryPointVariantD(
    modifier: Modifier = Modifier,
    onLoginClick: () -> Unit
) {
    // Same structure as C, differing only in the title and label strings and in using the
    // secondary background and content colors.
    Column(
        modifier = modifier.then(DTFunctionNameModifier("LoginEntryPointVariantD")),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppText(
            modifier = Modifier
                .then(DTFunctionNameModifier("LoginEntryPointVariantD"))
                .automationTag("login_entry_tag_title"),
            type = AeroTextType.Headline.MD,
            text = stringResource(id = R.string.b1)
        )
        // Keep clip before background and clickableDebounce before padding, as in C, or the
        // rounded fill and the full-size tap area are lost.
        Row(
            modifier = Modifier
                .then(DTFunctionNameModifier("LoginEntryPointVariantD"))
                .fillMaxWidth()
                .automationTag("login_entry_tag_wrapper")
                .clip(RoundedCornerShape(AeroRadius.radius4))
                .background(color = TrinityTheme.aeroColors.background.secondary)
                .clickableDebounce(onClick = onLoginClick)
                .padding(AeroPaddings.padding16),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppIconSquare(
                modifier = Modifier
                    .then(DTFunctionNameModifier("LoginEntryPointVariantD"))
                    .padding(end = AeroPaddings.padding8),
                resId = R.drawable.u,
                color = TrinityTheme.aeroColors.content.secondary
            )
            AppText(
                modifier = Modifier
                    .then(DTFunctionNameModifier("LoginEntryPointVariantD"))
                    .automationTag("login_entry_tag_login"),
                type = AeroTextType.Body.MD.Medium,
                color = TrinityTheme.aeroColors.content.secondary,
                text = stringResource(id = R.string.a1)
            )
        }
    }
}

/*
Variant E
 */
@Composable
fun LoginEntryPointVariantE(
    onLoginClick: () -> Unit
) {
    // Unlike C and D, padding is applied before fillMaxWidth and clickableDebounce, so the
    // tappable area excludes the outer 16 padding on each side; there is no clip or background,
    // and no caller modifier is accepted.
    Row(
        modifier = Modifier
            .then(DTFunctionNameModifier("LoginEntryPointVariantE"))
            .automationTag("login_entry_tag_wrapper")
            .padding(AeroPaddings.padding16)
            .fillMaxWidth()
            .clickableDebounce(onClick = onLoginClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Uses a different drawable from the other variants, tinted with content.tertiary like the
        // label next to it.
        AppIconSquare(
            modifier = Modifier
                .then(DTFunctionNameModifier("LoginEntryPointVariantE"))
                .padding(end = AeroPaddings.padding8),
            resId = R.drawable.t,
            color = TrinityTheme.aeroColors.content.tertiary
        )
        // TextAlign.Center only positions wrapped lines within the text's own width; inside a Row
        // with Arrangement.Start the label still sits directly after the icon.
        AppText(
            modifier = Modifier
                .then(DTFunctionNameModifier("LoginEntryPointVariantE"))
                .automationTag("login_entry_tag_login"),
            type = AeroTextType.Body.MD.Bold,
            color = TrinityTheme.aeroColors.content.tertiary,
            text = stringResource(id = R.string.c1),
            textAlign = TextAlign.Center
        )
    }
}

/*
Variant F
 */
@Composable
fun LoginEntryPointVariantF(
    onLoginClick: () -> Unit
) {
    // The Box adds 16 horizontal padding and centres the button within whatever width the parent
    // gives, so placement is left entirely to the parent's layout.
    Box(
        modifier = Modifier
            .then(DTFunctionNameModifier("LoginEntryPointVariantF"))
            .padding(horizontal = AeroPaddings.padding16),
        contentAlignment = Alignment.Center
    ) {
        // Tertiary style with the same icon as B's secondary button, and the same
        // 'login_entry_tag_login_button' tag, so a lookup by that tag matches whichever of the two
        // variants is shown.
        AppButton(
            modifier = Modifier
                .then(DTFunctionNameModifier("LoginEntryPointVariantF"))
                .automationTag("login_entry_tag_login_button"),
            text = stringResource(R.string.d1),
            style = AppButtonStyle.TERTIARY,
            onClick = onLoginClick,
            icon = R.drawable.u
        )
    }
}
