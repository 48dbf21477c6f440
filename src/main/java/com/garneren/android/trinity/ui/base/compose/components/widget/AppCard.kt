package com.garneren.android.trinity.ui.base.compose.components.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garneren.android.trinity.ui.base.compose.theme.Dimens
import com.garneren.android.trinity.ui.base.compose.theme.Theme
import com.garneren.android.trinity.ui.base.compose.theme.TrinityTheme

/**
 * A [AppCard] is a surface wrapper containing a column.
 *
 * @param modifier the modifier to be applied to the card.
 * @param type the type of card to display.
 * @param elevation the default elevation or the one to apply when selected.
 * @param shape the shape of the card.
 * @param backgroundColor the card background color.
 * @param borderColor the card border color, or null to use the selected or the theme border color.
 * @param enabled control the enabled state.
 * @param wrapWidth if set to false, the card occupies the maximum width.
 * Otherwise the card's width depends on its content.
 * @param verticalArrangement the vertical arrangement of the content.
 * @param horizontalAlignment the horizontal alignment of the content.
 * @param onClick the on click callback.
 * @param content the card content.
 */
@ExperimentalMaterial3Api
@Composable
fun AppCard(
    modifier: Modifier = Modifier,
    type: AppCardType = AppCardType.DEFAULT,
    elevation: Dp = Dimens.cardElevation,
    shape: Shape = RoundedCornerShape(Dimens.cardRadius),
    backgroundColor: Color = TrinityTheme.colors.cardBackground,
    borderColor: Color? = null,
    enabled: Boolean = true,
    wrapWidth: Boolean = false,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // card color (check if it is a different preset than the default one)
    val cardColor = when (type) {
        // DEFAULT and FLIGHT_LIST_CARD take their color from the theme, so backgroundColor only
        // has an effect for other types.
        AppCardType.DEFAULT -> TrinityTheme.colors.cardDefault
        AppCardType.FLIGHT_LIST_CARD -> TrinityTheme.colors.cardFlightList
        else -> backgroundColor
    }

    // card border
    val border = listOf(
        borderColor,
        TrinityTheme.colors.selectedBorder.takeIf { elevation == Dimens.selectedElevation },
        TrinityTheme.colors.cardBorder
    )
        .filterNotNull()
        .firstOrNull()
        ?.let { strokeColor ->
            BorderStroke(Dimens.borderWidth, strokeColor)
        }

    // fillMaxWidth is chained after the caller's modifier, so caller padding is applied first and
    // the card fills the width that remains.
    val contentModifier = if (!wrapWidth) modifier.then(Modifier.fillMaxWidth()) else modifier
    // Shared by both Surface branches so the content is declared only once.
    val column = @Composable {
        Column(
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            content = content
        )
    }
    // A card given onClick but disabled goes to the plain Surface, so it shows no click feedback
    // and carries no click semantics.
    if (onClick != null && enabled) {
        // Tonal elevation is fixed at selectedElevation in both branches, and only the shadow
        // follows the elevation parameter. The interaction source is remembered only while this
        // branch is composed.
        Surface(
            onClick = onClick,
            modifier = contentModifier,
            shape = shape,
            color = cardColor,
            tonalElevation = Dimens.selectedElevation,
            shadowElevation = elevation,
            border = border,
            interactionSource = remember { MutableInteractionSource() }
        ) {
            column()
        }
    } else {
        // Non-clickable Surface, used when onClick is null or enabled is false.
        Surface(
            modifier = contentModifier,
            shape = shape,
            color = cardColor,
            tonalElevation = Dimens.selectedElevation,
            shadowElevation = elevation,
            border = border
        ) {
            column()
        }
    }
}

/**
 * Opt-in is required because AppCard is marked with ExperimentalMaterial3Api.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun AppCardPreview() {
    @Composable
    fun dummyContent() {
        Headline1(
            modifier = Modifier.padding(Dimens.paddingMedium),
            text = "Card's content"
        )
    }

    Theme {
        Column {
            Box(Modifier.padding(top = 24.dp, start = 16.dp, end = 16.dp)) {
                AppCard {
                    dummyContent()
                }
            }
            Box(Modifier.padding(top = 24.dp, start = 16.dp, end = 16.dp)) {
                AppCard(type = AppCardType.FLIGHT_LIST_CARD) {
                    dummyContent()
                }
            }
            Box(Modifier.padding(top = 24.dp, start = 16.dp, end = 16.dp)) {
                // An empty callback is enough to take the clickable branch.
                AppCard(onClick = {}) {
                    dummyContent()
                }
            }
            Box(Modifier.padding(top = 24.dp, start = 16.dp, end = 16.dp)) {
                // Shows that enabled = false wins over a given onClick.
                AppCard(enabled = false, onClick = {}) {
                    dummyContent()
                }
            }
            Column(Modifier.padding(24.dp)) {
                Text("Wrap width example")
                // With wrapWidth the card is only as wide as its content. The top padding comes
                // first in the modifier chain, so it lies outside the card.
                AppCard(
                    modifier = Modifier.padding(top = 16.dp),
                    wrapWidth = true,
                    backgroundColor = TrinityTheme.colors.background,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    dummyContent()
                }
            }
        }
    }
}
