/*
 * Renders one dashboard card from a DashboardCardItem inside an AppCard that forwards taps to
 * onClick. The card can show a top image, a centred title, a description, a bulleted description
 * list and a link-coloured call-to-action row. Accessibility is handled once at card level: a
 * spoken description and a click label are built from the item before layout, and each visible
 * text child clears its own semantics so screen readers announce the card as one element. Each
 * child gets an automation tag made of item.idPrefix plus a fixed suffix.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clearSemantics
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardCardItem

/**
 * A generic card for the Dashboard.
 *
 * This component renders a card with a vertical layout (image/title/description/cta),
 * based on [AppCard].
 *
 * Layout rules:
 * - When [DashboardCardItem.imageUrl] or [DashboardCardItem.badgeCount] is not null,
 *   the card shows an image at the top.
 * - If both are present, [DashboardCardItem.imageUrl] wins.
 *
 * The image container is rounded.
 *
 * Click handling:
 * - The entire card is clickable and forwards the click to [onClick].
 *
 * @param modifier Modifier to apply to the generic card container.
 * @param ctaRes Optional localized CTA text to use for the generic card Accessibility behavior.
 * @param item Data model for the card content (title/description and optional cta).
 * @param onClick Called when the user clicks on the card.
 */
@Composable
fun DashboardGenericCard(
    modifier: Modifier = Modifier,
    @StringRes ctaRes: Int? = null,
    item: DashboardCardItem,
    onClick: () -> Unit,
) {
    // A null title becomes an empty string here and in the fallback click label, so the formatted
    // strings never receive null.
    val a11yLabel = item.title.orEmpty()
    // The description slot uses description when present and otherwise joins descriptionList with
    // commas. For example, a null description with the list ["Wi-Fi", "Meals"] gives "Wi-Fi,
    // Meals", and an empty list gives an empty string.
    val a11yDescription = stringResource(
        R.string.a11y_fbdashboard_card_description,
        a11yLabel,
        item.description ?: item.descriptionList.joinToString(", "),
    )
    // An explicit ctaRes wins; otherwise the label is the generic app hint formatted with the
    // title. It is resolved here because stringResource is composable and cannot be called inside
    // the semantics block.
    val a11yCtaApp = ctaRes?.let { stringResource(it) }
        ?: stringResource(R.string.a11y_fbdashboard_card_cta_app_hint, item.title.orEmpty())

    AppCard(
        modifier = modifier.semantics(mergeDescendants = false) {
            contentDescription = a11yDescription

            // Only the accessibility label of the click action is set, with no action of its own;
            // the tap itself reaches the caller through the onClick passed to AppCard.
            this.onClick(
                label = a11yCtaApp,
                action = null,
            )
        },
        elevationDp = AeroElevations.elevation0,
        onClick = onClick,
    ) {
        Column(
            modifier = Modifier.padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Surface clips the image to its rounded shape. When the item has neither imageUrl
            // nor badgeCount, it is still emitted with no content.
            Surface(
                shape = RoundedCornerShape(AeroRadius.radius8Alt),
            ) {
                // The image URL takes precedence over the drawable resource
                when {
                    // Remote images fill the width and are cropped to the given aspect ratio. Here
                    // orEmpty only converts the type, since this branch runs only when imageUrl is
                    // non-null.
                    item.imageUrl != null -> ImgStaticUrlImage(
                        modifier = Modifier
                            .fillMaxWidth()
                            .automationTag(item.idPrefix + "image"),
                        url = item.imageUrl.orEmpty(),
                        placeholderRes = null,
                        scale = ContentScale.Crop,
                        aspectRatio = 0.625f,
                    )
                    // badgeCount is passed to painterResource, so it must hold a drawable resource
                    // id. The drawable keeps its own proportions with ContentScale.Fit and has no
                    // content description.
                    item.badgeCount != null -> item.badgeCount?.let {
                        Image(
                            modifier = Modifier
                                .fillMaxWidth()
                                .automationTag(item.idPrefix + "image"),
                            painter = painterResource(id = it),
                            contentDescription = null,
                            contentScale = ContentScale.Fit,
                        )
                    }
                }
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Title and description render only when non-null. clearSemantics keeps them out
                // of the accessibility tree because their text is already part of the card's
                // content description.
                item.title?.let {
                    AppText(
                        modifier = Modifier
                            .automationTag(item.idPrefix + "title")
                            .clearSemantics(),
                        type = AeroTextType.Headline.MD,
                        text = it,
                    )
                }

                item.description?.let {
                    AppText(
                        modifier = Modifier
                            .automationTag(item.idPrefix + "description")
                            .clearSemantics(),
                        text = it,
                    )
                }

                // This inner Column stacks the bullets from the top without the spacing of the
                // enclosing Column.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Each entry becomes its own bullet line tagged with its index; for example,
                    // idPrefix "x_" gives "x_description_0", "x_description_1". An empty list
                    // renders nothing.
                    item.descriptionList.forEachIndexed { i, text ->
                        AppText(
                            modifier = Modifier
                                .automationTag(item.idPrefix + "description_$i")
                                .clearSemantics(),
                            text = "• $text",
                        )
                    }
                }
            }

            // The call-to-action row appears only when cta is non-null, with text and arrow in the
            // link colour. The arrow is decorative and the text is hidden from accessibility,
            // since the action is announced through the click label set above.
            item.cta?.let {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AppText(
                        modifier = Modifier
                            .automationTag(item.idPrefix + "cta")
                            .clearSemantics(),
                        text = it,
                        color = TrinityTheme.aeroColors.content.link,
                    )

                    Icon(
                        painter = painterResource(id = R.drawable.icon_arrow_right),
                        tint = TrinityTheme.aeroColors.content.link,
                        contentDescription = null,
                        modifier = Modifier
                            .automationTag(item.idPrefix + "cta_icon"),
                    )
                }
            }
        }
    }
}
