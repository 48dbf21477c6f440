/*
 * Renders a loading placeholder for the ancillaries section: a full-width divider, a loading
 * message taken from a string resource and a bottom spacer, stacked top to bottom in a Column.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AppLoadingText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Declared as an extension of AnimatedVisibilityScope, so it can only be called from inside an
 * AnimatedVisibility content block.
 */
@Composable
private fun AnimatedVisibilityScope.AncillariesContent() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AeroPaddings.padding16, bottom = AeroPaddings.padding24)
        )
        // Modifier.align from the Column scope overrides the Column's Start alignment for this
        // child only, so the text is centred while the divider above stays full width.
        AppLoadingText(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(R.string.timeline_ancillaries_loading)
        )
        Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
    }
}
