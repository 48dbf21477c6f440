/*
 * Draws the Conciergerie footer as an optional headline, then, for each data block, an optional
 * paragraph followed by rounded line cards that each start with an icon. Every element gets an
 * automation tag built from the caller's prefix plus the block index and, for lines, the line
 * index, so tags stay unique and stable as long as the list order stays the same.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.model.ConciergerieData
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The prefix is added without a separator, so a prefix of "conc_" gives "conc_footer_title".
 */
@Composable
internal fun ConciergerieFooter(
    footer: ConciergerieData.Footer,
    automationPrefix: String
) {
    Column(
        modifier = Modifier.padding(AeroPaddings.padding16)
    ) {
        // A null title draws no headline and leaves no gap in its place.
        footer.title?.let { title ->
            AppText(
                modifier = Modifier.automationTag(automationPrefix + "footer_title"),
                type = AeroTextType.Headline.MD,
                text = title
            )
        }
        // Example: with automationPrefix "p_", the second block's first line gets icon tag
        // "p_footer_data_1_line_0_icon" and text tag "p_footer_data_1_line_0_text".
        footer.data.forEachIndexed { dataIndex, data ->
            data.text?.let { text ->
                if (dataIndex > 0) {
                    Spacer(modifier = Modifier.size(AeroSpacings.spacing16))
                }
                AppText(
                    modifier = Modifier.automationTag(
                        automationPrefix + "footer_data_" + dataIndex + "_text"
                    ),
                    text = text
                )
            }
            // An 8dp spacer comes before every line, the first one included, which separates the
            // first card from the block text or from the previous block.
            data.lines.forEachIndexed { lineIndex, line ->
                Spacer(modifier = Modifier.size(AeroSpacings.spacing8))
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(AeroRadius.radius8),
                    color = TrinityTheme.aeroColors.surface.background
                ) {
                    Row(
                        modifier = Modifier.padding(AeroPaddings.padding12),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon has a null content description, so the line text is the card's
                        // only readable label.
                        AppIconSquare(
                            modifier = Modifier.automationTag(
                                automationPrefix + "footer_data_" + dataIndex + "_line_" + lineIndex + "_icon"
                            ),
                            resId = R.drawable.ic_footer_line,
                            contentDescription = null,
                            color = TrinityTheme.aeroColors.content.primary
                        )
                        AppText(
                            modifier = Modifier.padding(start = AeroPaddings.padding8)
                                .automationTag(
                                    automationPrefix + "footer_data_" +
                                            dataIndex + "_line_" + lineIndex + "_text"
                                ),
                            text = line
                        )
                    }
                }
            }
        }
    }
}
