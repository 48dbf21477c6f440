/*
 * Resolves an airline's logo drawable from its code, turns it into a bitmap and draws it in a flow
 * row, showing the airline name as text when no logo resolves. The bitmap is rebuilt only when the
 * context, configuration, code or dark-theme flag changes. For dark theme it is read from a
 * night-mode copy of the current configuration. The row carries a content description built from
 * the airline name, and an optional operated-by label comes before the logo or name.
 */
package com.garneren.mobile.android.ui.base.compose.components.widget

import android.content.res.Configuration
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.core.graphics.drawable.toBitmap
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.util.clearSemantics
import com.garneren.mobile.android.ui.base.model.Airline

/**
 * Renders an airline logo, falling back to the airline name when no logo is available.
 *
 * The logo can be prefixed by an operated-by label when [showOperatedBy] is true.
 *
 * @param modifier Layout modifier.
 * @param airlineCode Airline code used to resolve the logo asset.
 * @param airlineName Display name used for accessibility, tooltip and fallback text.
 * @param showOperatedBy Whether the operated-by label should be displayed before the logo.
 * @param isDarkTheme Whether to resolve dark theme logo variants.
 * @param type Typography type for accompanying text.
 * @param automationTagPrefix Prefix used for QA automation tags.
 */
@Composable
fun AirlineLogo(
    modifier: Modifier = Modifier,
    airlineCode: String?,
    airlineName: String?,
    showOperatedBy: Boolean = false,
    isDarkTheme: Boolean = false,
    type: AeroTextType = AeroTextType.Body.SM.Medium,
    automationTagPrefix: String
) {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    // The logo grows with larger font scales but never shrinks below its natural size: 0.85
    // becomes 1.0, while 1.3 stays 1.3.
    val fontScale = remember(configuration.fontScale) {
        configuration.fontScale.coerceAtLeast(1.0f)
    }
    // Copies the current configuration with night mode forced on, so drawables come from
    // night-qualified resources whatever the system mode is. It is rebuilt only when the context
    // or configuration changes, and it is created even when isDarkTheme is false.
    val darkContext = remember(context, configuration) {
        val darkConfiguration = Configuration(configuration).apply {
            // Inverting the mask clears only the existing night bits and keeps the UI mode type
            // bits, then NIGHT_YES is set. For example, NIGHT_NO becomes NIGHT_YES.
            uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
                Configuration.UI_MODE_NIGHT_YES
        }
        context.createConfigurationContext(darkConfiguration)
    }

    // The logo is null if any step in the chain gives null: a null code, a null from fromCode, a
    // null logoRes, or no drawable. A null logo makes the composable show the fallback text below.
    val airlineLogoBitmap = remember(context, configuration, airlineCode, isDarkTheme) {
        airlineCode
            ?.let(Airline.Companion::fromCode)
            ?.logoRes
            ?.let {
                // Use dark context if theme is dark, otherwise use current context.
                val drawable = if (isDarkTheme) {
                    AppCompatResources.getDrawable(darkContext, it)
                } else {
                    AppCompatResources.getDrawable(context, it)
                }
                // toBitmap rasterizes the drawable, by default at its intrinsic size.
                drawable?.toBitmap()?.asImageBitmap()
            }
    }

    // One label for the whole row; orDash is applied to the name before it is formatted into the
    // string.
    val airlineLogoLabel: String = stringResource(R.string.airline_logo_content_description, airlineName.orDash())

    FlowRow(
        modifier = modifier
            .semantics {
                contentDescription = airlineLogoLabel
            }
            .focusable()
            .automationTag("${automationTagPrefix}airline_logo_wrapper"),
        verticalArrangement = Arrangement.Center
    ) {
        // The label is shown only when a logo or a non-empty name follows it. With neither, only
        // the fallback text appears.
        if (showOperatedBy && (airlineLogoBitmap != null || airlineName.isNotNullOrEmpty())) {
            AppText(
                modifier = Modifier
                    .automationTag("${automationTagPrefix}operated_by_label")
                    .align(Alignment.CenterVertically)
                    .padding(end = AeroPaddings.padding8)
                    .clearSemantics(),
                type = type,
                text = stringResource(R.string.operated_by)
            )
        }
        if (airlineLogoBitmap != null) {
            Box(
                modifier = Modifier.align(Alignment.CenterVertically),
                contentAlignment = Alignment.Center
            ) {
                // Tooltip receives an empty string when airlineName is null.
                Tooltip(airlineName.orEmpty()) {
                    // The content description is null because the row's semantics already gives
                    // the description. Scaling pivots on the left edge at vertical centre, so a
                    // larger logo extends rightward and stays vertically centred. graphicsLayer
                    // scaling does not change the measured layout size.
                    Image(
                        bitmap = airlineLogoBitmap,
                        contentDescription = null,
                        modifier = Modifier
                            .graphicsLayer(
                                scaleX = fontScale,
                                scaleY = fontScale,
                                transformOrigin = TransformOrigin(
                                    pivotFractionX = 0f,
                                    pivotFractionY = 0.5f
                                )
                            )
                            .automationTag("${automationTagPrefix}airline_logo")
                    )
                }
            }
        } else {
            AppText(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .automationTag("${automationTagPrefix}airline_logo_fallback")
                    .clearSemantics(),
                type = type,
                text = airlineName?.takeIf { it.isNotNullOrEmpty() }.orDash()
            )
        }
    }
}
