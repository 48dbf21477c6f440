/*
 * Draws a passenger name in bold extra-large body text, optionally followed by a spaced icon below
 * it in a column. When internalTag is given, the name and the icon each get an automation tag
 * built from it.
 */
package com.garneren.mobile.android.ancillaries.common.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

/**
 * Title of the Passenger with icon
 *
 * @param name - the name of the passenger
 * @param modifier - the modifier
 * @param icon - icon of the passenger
 */
@Composable
fun PaxTitle(name: String, icon: Int?, modifier: Modifier = Modifier, internalTag: String? = null) {
    Column(modifier = modifier) {
        AppText(
            text = name,
            type = AeroTextType.Body.XL.Bold,
            modifier = if (internalTag != null) Modifier.automationTag("${internalTag}_name") else Modifier
        )
        // A null icon drops both the spacer and the image, so the column then holds only the name.
        icon?.let {
            Spacer(modifier = Modifier.size(AeroDimensions.dimension4))
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = if (internalTag != null) Modifier.automationTag("${internalTag}_icon") else Modifier
            )
        }
    }
}
