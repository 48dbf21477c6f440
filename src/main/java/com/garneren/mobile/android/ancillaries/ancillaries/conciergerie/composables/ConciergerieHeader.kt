/*
 * Shows the Conciergerie header as a full-width column holding one headline, whose text comes from
 * the header's string resource id. Also provides a preview that draws the header inside a padded
 * Box.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.model.ConciergerieData
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Header of the Conciergerie content, showing its main title
 */
@Composable
internal fun ConciergerieHeader(
    header: ConciergerieData.Header,
    automationPrefix: String,
) {
    // Padding is set on the top and sides only, so the space below the title depends on what
    // follows it.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = AeroPaddings.padding16)
                .padding(
                    horizontal = AeroPaddings.padding16
                ),
    ) {
        // mainTitle is a resource id that stringResource resolves during composition, so the text
        // follows the current locale; the tag is the prefix plus "header_title".
        AppText(
            modifier = Modifier.automationTag(automationPrefix + "header_title"),
            type = AeroTextType.Headline.MD,
            text = stringResource(header.mainTitle),
        )
    }
}

@Preview
@Composable
private fun ConciergerieHeaderPreview() {
    Box(
        modifier = Modifier.padding(AeroPaddings.padding16)
    ) {
        // Of the header's fields, only mainTitle affects what this preview draws.
        ConciergerieHeader(
            header = ConciergerieData.Header(
                mainTitle = R.string.header_title,
                imageTitle = "Conciergerie",
                imageUrl = null
            ),
            automationPrefix = "preview_"
        )
    }
}
