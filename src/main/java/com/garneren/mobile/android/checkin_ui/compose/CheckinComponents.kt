/*
 * Compose pieces for check-in document screens: a tappable section header, an "add document" card,
 * and a card that shows a chosen value with a chevron. None of them holds state. Callers pass in
 * text, flags and click lambdas, and taps come back through those lambdas. The header's leading
 * icon takes its drawable and tint from the two helpers at the bottom, which get the same flag, so
 * icon and colour always match. Each root gets the caller's automation tag, and the selector
 * builds its children's tags by adding suffixes to it.
 */
package com.garneren.mobile.android.checkin_ui.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * The leading icon uses !displayLarge as its active flag. So displayLarge = false gives the active
 * drawable with the highlight tint, and displayLarge = true gives the inactive pair.
 * incompleteItem only blanks the tint.
 */
@Composable
fun CheckinAdcDocumentHeader(
    displayLarge: Boolean,
    incompleteItem: Boolean = false,
    userIsInEdition: Boolean,
    @StringRes titleRes: Int,
    onHeaderClick: () -> Unit,
    automationTag: String
) {
    // The debounced click covers the whole row, so a tap on the title or on either icon calls
    // onHeaderClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableDebounce { onHeaderClick() }
            .automationTag(automationTag),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Incomplete items keep the leading icon's space but render it transparent
        AppIconSquare(
            resId = getLeadingResource(!displayLarge),
            modifier = Modifier.padding(end = AeroPaddings.padding8),
            color = if (incompleteItem) Color.Transparent else getLeadingColour(!displayLarge)
        )

        // Weight with fill = false measures the title after both icons, so it can use at most the
        // space they leave. A long title wraps or shrinks instead of pushing the trailing icon off
        // the row.
        AppText(
            text = stringResource(titleRes),
            type = AeroTextType.Body.MD.Medium,
            modifier = Modifier
                .padding(vertical = AeroPaddings.padding16)
                .weight(weight = 1f, fill = false)
        )

        // The trailing icon depends only on userIsInEdition: a plus while editing, a down arrow
        // otherwise.
        AppIconSquare(
            resId = if (userIsInEdition) R.drawable.ic_plus else R.drawable.ic_arrow_down,
            modifier = Modifier.padding(start = AeroPaddings.padding8),
            color = TrinityTheme.aeroColors.icon.primary
        )
    }
}

/**
 * The AppCard takes the click, so the whole card calls onClick. The image has a null
 * contentDescription, so buttonText is the only label the button gets.
 */
@Composable
fun CheckinAddDocumentButton(automationTag: String, buttonText: String, onClick: () -> Unit) {
    AppCard(
        modifier = Modifier
            .wrapContentSize()
            .fillMaxWidth()
            .automationTag(automationTag),
        onClick = onClick,
    ) {
        Row(
            modifier = Modifier.padding(AeroPaddings.padding16),
            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The image tint and the label text share one colour, so the icon and text always
            // match.
            val arrowColour = TrinityTheme.aeroColors.content.link

            Image(
                painter = painterResource(id = R.drawable.ic_add_document),
                contentDescription = null,
                modifier = Modifier.size(AeroPaddings.padding16),
                colorFilter = ColorFilter.tint(arrowColour)
            )
            AppText(
                text = buttonText,
                color = arrowColour,
                type = AeroTextType.Body.MD.Medium
            )
        }
    }
}

/**
 * The card handles the click for the whole selector. Child tags are the caller's tag plus a
 * suffix, so tests can find the text and the chevron apart from the card.
 */
@Composable
fun CheckinItemSelector(automationTag: String, displayText: String, onItemClick: () -> Unit) {
    AppCard(
        modifier = Modifier
            .wrapContentSize()
            .fillMaxWidth()
            .automationTag(automationTag),
        onClick = onItemClick,
    ) {
        Row(
            modifier = Modifier.padding(AeroPaddings.padding16),
            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Because fill is false, a short text takes only its own width, and the chevron sits
            // 16 after it rather than at the card's far edge.
            AppText(
                text = displayText,
                type = AeroTextType.Body.SM.Regular,
                modifier = Modifier
                    .weight(1f, false)
                    .automationTag(automationTag + "_text")
            )

            AppIconSquare(
                resId = R.drawable.ic_chevron,
                color = TrinityTheme.aeroColors.icon.primary,
                modifier = Modifier.automationTag(automationTag + "_chevrom"),
                size = AeroDimensions.dimension16
            )
        }
    }
}

/**
 * This must be composable because it reads TrinityTheme colours. true gives highlight, false gives
 * inactive.
 */
@Composable
fun getLeadingColour(isActive: Boolean): Color {
    return if (isActive) TrinityTheme.aeroColors.content.highlight else TrinityTheme.aeroColors.content.inactive
}

/**
 * Pairs with getLeadingColour and takes the same flag, so the drawable and the tint it gets always
 * agree.
 */
@Composable
fun getLeadingResource(isActive: Boolean): Int {
    return if (isActive) R.drawable.ic_leading_active else R.drawable.ic_leading_inactive
}
