/*
 * Draws one partner as a tappable card holding a row with the partner image and a title of up to
 * two lines, cut with an ellipsis. The tap is enabled only when the item has a non-blank
 * redirection URL or a type, and it hands the whole item to the caller's onClick. The card carries
 * an accessibility description built from the title and a localized partner-button string.
 * Automation tags for the image and title are built from the caller's prefix.
 */
package com.tornetec.android.totoro.partners.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.homepage.composable.component.partners.PartnersImageView
import com.tornetec.android.totoro.partners.model.PartnerItem

@Composable
fun PartnerTile(
    modifier: Modifier,
    partnerItem: PartnerItem,
    automationPrefix: String,
    onClick: (PartnerItem) -> Unit
) {
    // A null title leaves the description starting with " . " before the localized string.
    val contentDescriptionText =
        partnerItem.title.orEmpty() + " . " + stringResource(id = R.string.a11y_checkout_conf_partner_button)
    // As an example of the enabled rule, a whitespace-only redirectionUrl with a null type leaves
    // the card not clickable, while any non-null type enables it even without a URL.
    AppCard(
        modifier = modifier
            .clickableDebounce(
                enabled = !partnerItem.redirectionUrl.isNullOrBlank() || partnerItem.type != null,
                onClick = { onClick(partnerItem) }
            )
            .semantics {
                contentDescription = contentDescriptionText
            },
        shape = RoundedCornerShape(AeroRadius.radius8Alt),
        backgroundColor = TrinityTheme.aeroColors.background.card,
        elevationDp = AeroElevations.elevation0
    ) {
        Row(
            modifier = Modifier.padding(AeroPaddings.padding8),
            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon URL is used when present, falling back to imageLink; eventValue is passed
            // through as the image type.
            PartnersImageView(
                imageUrl = partnerItem.partnerItemIconUrl ?: partnerItem.imageLink,
                imageType = partnerItem.eventValue,
                automationTag = automationPrefix + "partner_image"
            )
            // Weight with fill = false lets the title use at most the width left after the image
            // and shrink to its text otherwise. A long title therefore wraps and ellipsizes at two
            // lines instead of pushing the image out.
            AppText(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .automationTag(automationPrefix + "partner_title"),
                text = partnerItem.title.orEmpty(),
                textType = AeroTextType.Body.SM.Medium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
