/*
 * Shows an indeterminate circular progress indicator in a padded, full-width box, centred and
 * tinted with the theme's accent content colour. The branch on semanticsDescription decides
 * whether accessibility services announce the indicator or skip it.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * A spinning loading indicator centred in a full-width row. With a null [semanticsDescription]
 * the indicator says nothing to accessibility services.
 */
@Composable
fun AnimatedLoading(semanticsDescription: String?) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AeroPaddings.padding16),
        contentAlignment = Alignment.Center
    ) {
        // The size modifier fixes the indicator's diameter, and the semantics modifier is chained
        // after it with then.
        CircularProgressIndicator(
            modifier = Modifier
                .size(AeroDimensions.dimension24)
                .then(
                    if (semanticsDescription != null) {
                        // semantics merges the given text as a content description into what the
                        // indicator already reports, so screen readers read that text.
                        Modifier.semantics { contentDescription = semanticsDescription }
                    } else {
                        // clearAndSetSemantics with an empty block removes every semantics
                        // property of the indicator, so accessibility services skip it entirely.
                        Modifier.clearAndSetSemantics { }
                    }
                ),
            color = TrinityTheme.aeroColors.content.accent
        )
    }
}
