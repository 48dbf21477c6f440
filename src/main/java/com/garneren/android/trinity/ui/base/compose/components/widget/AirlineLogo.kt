/*
 * Shows an airline's logo, looked up from its code, and falls back to the airline's name as text
 * when no logo resource resolves. A label can lead the row when showName is set, but only if a
 * logo or name follows it. Row alignment depends on whether a logo was found: centered for an
 * image, baseline-aligned for text.
 */
package com.garneren.android.trinity.ui.base.compose.components.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.garneren.android.trinity.ui.base.compose.R
import com.garneren.android.trinity.ui.base.compose.components.text.TextComponents
import com.garneren.android.trinity.ui.base.compose.components.text.TextType
import com.garneren.android.trinity.ui.base.compose.theme.Dimens
import com.garneren.android.trinity.ui.base.compose.theme.Theme
import com.tornetec.android.totoro.common.util.extension.isNotNullOrBlank
import com.synofen.android.trinity.ui.base.model.Airline

@Composable
fun AirlineLogo(
    modifier: Modifier = Modifier,
    airlineCode: String? = null,
    airlineName: String? = null,
    showName: Boolean = false
) {
    // Keyed on airlineCode, so the lookup reruns only when the code changes; a null code or a
    // lookup that yields null leaves logo.value null and selects the text path.
    val logo = remember(airlineCode) {
        derivedStateOf {
            airlineCode?.let { code ->
                Airline.fromCode(code)?.logoRes()
            }
        }
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = if (logo.value != null) Alignment.CenterVertically else Alignment.Top
    ) {

        // Showing the label needs something after it; with showName true, no logo and a blank
        // name, nothing renders.
        if (showName && (logo.value != null || airlineName.isNotNullOrBlank())) {
            // Baseline alignment applies only when the name text follows, so the label and the
            // name share a baseline; next to a logo, the row's vertical centering applies instead.
            TextComponents(
                modifier = (if (logo.value != null) Modifier else Modifier.alignByBaseline()).padding(end = Dimens.spacingHorizontal),
                text = stringResource(id = R.string.airline_logo_label),
                type = TextType.Body.Body2Medium
            )
        }

        if (logo.value != null) {
            Image(
                painter = painterResource(id = logo.value ?: -1),
                contentDescription = ""
            )
        } else if (airlineName.isNotNullOrBlank()) {
            // This fallback is reached only when no logo resolved and the name is non-blank.
            TextComponents(
                modifier = Modifier.alignByBaseline(),
                text = airlineName,
                type = TextType.Body.Body2Medium
            )
        }
    }
}

@Composable
@Preview
private fun AirlineLogoPreview() {
    Theme {
        // With both inputs null and showName defaulting to false, this preview shows the empty
        // state: a row with no children.
        AirlineLogo(
            airlineCode = null,
            airlineName = null
        )
    }
}
