package com.garneren.mobile.android.ui.base.compose.components.card

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import java.time.LocalDate
import org.koin.compose.koinInject

// Base width of the tab before font scaling
private val TabBaseWidth = AeroDimensions.dimension120

/**
 * A tab-shaped card used to display date like information on flights.
 *
 * The tab shows an optional date and delegates any further content to the caller via [content].
 * When the tab is colored, it is drawn taller, with a ribbon background behind it and smaller
 * bottom corners; otherwise a spacer is shown above the tab.
 * Width and spacing grow with the font scale (never below the base size).
 *
 * @param minHeight Height of the tab (extended by the spacing when the tab is colored).
 * @param highlighted If true, a shimmer is shown on the tab; if false and [isColored] is true, the tab is colored.
 * @param isColored If true (and [highlighted] is false), uses a colored tab background; also colors the date text.
 * @param date Optional date to display.
 * @param automationTag Prefix for the automation/test tags attached on elements.
 * @param onClick Callback invoked when the tab is clicked.
 * @param content Optional composable slot rendered below the date inside the tab.
 *
 * @see AppCard For the underlying card container.
 */
@Composable
fun FlightListRibbonInfoTabView(
    minHeight: Dp = AeroDimensions.dimension64,
    highlighted: Boolean? = false,
    isColored: Boolean,
    date: LocalDate? = null,
    automationTag: String,
    onClick: () -> Unit = {},
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // Only an explicit false for highlighted allows the colored look; both null and true turn it
    // off, and true also shows the shimmer.
    val isColoredCard = highlighted == false && isColored
    val configuration = LocalConfiguration.current

    // Clamped at a font scale of 1, so smaller fonts keep the base width. For example, a scale of
    // 1.3 gives 1.3 times TabBaseWidth, and 0.85 gives TabBaseWidth. Keyed on the configuration so
    // it recomputes when the font scale changes.
    val scaledMinWidth by remember(configuration) {
        derivedStateOf { TabBaseWidth * configuration.fontScale.coerceAtLeast(1f) }
    }
    // Scales like the width, with the same floor at 1.
    val scaledSpacing by remember(configuration) {
        derivedStateOf { AeroDimensions.dimension8 * configuration.fontScale.coerceAtLeast(1f) }
    }

    // The date formatter is resolved through Koin, so a definition must be available in the
    // composition.
    val formatter: AppDateFormatter = koinInject()

    Column(
        verticalArrangement = Arrangement.Top,
    ) {
        // The spacer and the colored card's extra height are both scaledSpacing. Either way the
        // column is minHeight plus scaledSpacing tall, so tabs stay aligned when they switch
        // state.
        AnimatedVisibility(!isColoredCard) {
            Spacer(Modifier.height(scaledSpacing))
        }

        // The ribbon and the colored card share this color, so the card blends into the ribbon
        // drawn behind it.
        val backgroundColor = TrinityTheme.aeroColors.ribbon.ribbonBackgroundIndigo

        val baseModifier = Modifier
            .wrapContentSize(Alignment.Center)

        // These offsets are raw pixels, not dp, so they do not scale with density. The rectangle
        // starts 15px down and is size.height minus 10 tall, so it ends 5px below the box. For a
        // 200px box it spans y 15 to 220.
        val backgroundModifier = if (isColoredCard) Modifier.drawBehind {
            val cornerRadius = 15f
            val rectHeight = size.height - 10f

            drawRoundRect(
                color = backgroundColor,
                topLeft = Offset(0f, 15f),
                size = Size(size.width, rectHeight),
                cornerRadius = CornerRadius(cornerRadius)
            )
        } else Modifier

        Box(
            modifier = baseModifier then backgroundModifier,
            contentAlignment = Alignment.Center
        ) {
            // The shimmer uses minHeight without the spacing. It only runs when highlighted is
            // true, and then the card is never colored, so this matches the card height.
            AppCard(
                modifier = Modifier
                    .semantics { role = Role.Button }
                    .automationTag(
                        "$automationTag" + "card"
                    )
                    .animateContentSize()
                    .size(
                        width = scaledMinWidth,
                        height = if (isColoredCard) minHeight + scaledSpacing else minHeight
                    )
                    .clickableDebounce {
                        onClick()
                    }
                    .shimmer(
                        highlighted == true,
                        height = minHeight,
                        width = scaledMinWidth
                    ),
                type = if (isColoredCard) AppCardType.COLORED else AppCardType.DEFAULT,
                elevationDp = AeroElevations.elevation0,
                shape = RoundedCornerShape(
                    topStart = AeroRadius.radius8,
                    topEnd = AeroRadius.radius8,
                    bottomEnd = if (isColoredCard) AeroRadius.radius4 else AeroRadius.radius8,
                    bottomStart = if (isColoredCard) AeroRadius.radius4 else AeroRadius.radius8,
                ),
                color = if (isColoredCard) TrinityTheme.aeroColors.border.borderAccent else TrinityTheme.aeroColors.border.borderDefault,
                backgroundColor = if (isColoredCard) backgroundColor else TrinityTheme.aeroColors.background.backgroundCard,
                showBorder = true,
                vertical = Arrangement.Center,
            ) {
                Column(
                    modifier = Modifier
                        .width(scaledMinWidth)
                        .heightIn(min = minHeight)
                        .padding(
                            vertical = AeroPaddings.padding0
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The text color follows isColored rather than the colored-card state. A
                    // highlighted tab with isColored set still gets the ribbon text color on the
                    // default background. A null date shows a dash.
                    AppText(
                        modifier = Modifier
                            .automationTag(
                                "$automationTag" + "date"
                            ),
                        text = date?.let { formatter.formatLocalDate(it, AppDateFormatType.ShortDayMonthNoSeparator) }.orDash(),
                        type = AeroTextType.Label.MD.Regular,
                        textAlign = TextAlign.Center,
                        color = if (isColored) TrinityTheme.aeroColors.ribbon.ribbonText else null,
                    )
                    // Runs in the inner column's scope, so caller content stacks under the date
                    // and is centered horizontally.
                    content?.invoke(this)
                }
            }
        }
    }
}
