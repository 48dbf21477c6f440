package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.model.Airline
import com.garneren.mobile.android.ui.base.model.TravelClass

/**
 * Displays the cabin class logo when available, otherwise falls back to the provided label.
 *
 * @param modifier Modifier applied to the underlying composable.
 * @param airlineCode Code of the airline, used to resolve a [com.garneren.mobile.android.ui.base.model.TravelClass] instance.
 * @param travelClassCode Raw travel class code to resolve the cabin class.
 * @param label Optional label/abbreviation displayed when no logo is available.
 */
@Composable
fun CabinClass(
    modifier: Modifier = Modifier,
    airlineCode: String?,
    travelClassCode: String?,
    label: String?
) {
    // Airline is only resolved when a class code exists. Without both codes there is no logo and
    // the text fallback is shown.
    val airline = if (travelClassCode != null) airlineCode?.let { Airline.fromCode(it) } else null
    // A TravelClass needs both the airline and the code to resolve. Either one missing yields
    // null.
    val travelClass = travelClassCode
        ?.let { code -> airline?.let { TravelClass.fromAirlineAndCode(it, code) } }

    val iconRes = travelClass?.logoResId
    // The label takes priority over the raw code in the description. With neither, orDash supplies
    // the value.
    val accessibilityDescription = stringResource(R.string.cabin_class_content_description,  label ?: travelClassCode.orDash())


    // The logo grows with the font scale but is never shrunk below its original size
    val context = LocalConfiguration.current
    // Keyed on fontScale so the value updates on a settings change. For example, 1.3 stays 1.3 and
    // 0.85 becomes 1.0.
    val fontScale = remember(context.fontScale) { context.fontScale.coerceAtLeast(1f) }

    if (iconRes != null) {
        // Scaling from the left edge at mid-height makes the logo grow rightwards. graphicsLayer
        // does not change the measured size, so a scaled logo can extend past its bounds.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = accessibilityDescription,
            modifier = modifier.graphicsLayer(
                scaleX = fontScale,
                scaleY = fontScale,
                transformOrigin = TransformOrigin(0f, 0.5f)
            )
        )
    } else {
        AppText(
            type = AeroTextType.Body.SM.Medium,
            text = label ?: "XXXXXXXXXX",
            modifier = modifier.semantics {
                // The abbreviation is announced with the same description as the logo.
                this.contentDescription = accessibilityDescription
            }
        )
    }
}
