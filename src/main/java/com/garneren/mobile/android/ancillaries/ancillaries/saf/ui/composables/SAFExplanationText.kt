/*
 * Renders an explanation block in Compose: an optional headline title, then each item as a padded
 * row with a bullet when the item asks for one. Both functions add a suffix to the caller's
 * automation tag so tests can find the title and item texts.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.SAFExplanationTextBlock
import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.SAFExplanationTextBlockItem
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
internal fun renderExplanationTextBlock(
    textBlock: SAFExplanationTextBlock,
    automationTag: String
) {
    // A title that fails isNotNullOrEmpty is skipped entirely, so no headline padding is reserved
    // for it.
    if (textBlock.title.isNotNullOrEmpty()) {
        AppText(
            modifier = Modifier.padding(vertical = AeroPaddings.padding16)
                .automationTag(automationTag + "title"),
            type = AeroTextType.Headline.SM,
            text = textBlock.title
        )
    }
    // Items render in list order; an empty list leaves only the title.
    textBlock.items.forEach {
        renderExplanationTextBlockItem(it,automationTag)
    }
}

@Composable
private fun renderExplanationTextBlockItem(
    item: SAFExplanationTextBlockItem,
    automationTag: String
) {
    // Items whose text fails isNotNullOrEmpty render nothing, not even their bullet.
    if (item.text.isNotNullOrEmpty()) {
        Row(
            modifier = Modifier.padding(vertical = AeroPaddings.padding8),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if(item.bulletPoint){
                AppText(
                    modifier = Modifier.padding(end = AeroPaddings.padding16),
                    text = "•"
                )
            }
           
            // The suffix is added without a separator, so a tag "saf_" gives "saf_text_item", and
            // every item shares that tag.
            AppText(
                modifier = Modifier.automationTag(automationTag + "text_item"),
                text =  item.text
            )
        }
    }
}
