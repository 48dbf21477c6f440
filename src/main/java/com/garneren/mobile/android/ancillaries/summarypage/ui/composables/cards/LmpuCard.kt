/*
 * Renders one full-width clickable card for an LMPU ancillary: a header picture chosen by cabin
 * and by whether the product has a visual, then a title row with the cabin label and a chevron. A
 * click anywhere on the card goes through notifyClick, which hands only the cabin code to the
 * caller. Each child gets a tag made of tagPrefix plus a fixed suffix (_image, _icon, _title or
 * _chevron).
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui.composables.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.summarypage.model.Ancillary
import com.garneren.mobile.android.ui.base.compose.components.text.Text
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.tagExtension
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.R as UiBaseR

/**
 * The whole card surface is the single click target, so the images, title and chevron have no
 * handlers of their own.
 */
@Composable
fun LmpuCard(
    product: Ancillary.LmpuAncillary,
    tagPrefix: String,
    onClick: (String?) -> Unit
) = AppCard(
    modifier = Modifier.fillMaxWidth(),
    onClick = { notifyClick(onClick, product) }
) {
    Column {
        // hasVisual selects between a full-width picture scaled to the card width and a 96 dp icon
        // centred on a padded, surface-coloured band.
        if (product.hasVisual) {
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .tagExtension("${tagPrefix}_image"),
                painter = painterResource(
                    id = when (product.cabin) {
                        // This when has no else branch and is used as a value, so it must cover
                        // every LmpuCabin; adding a cabin fails to compile here and in the icon
                        // branch below.
                        Ancillary.LmpuAncillary.LmpuCabin.LMPU_BUSINESS -> UiBaseR.drawable.B0
                        Ancillary.LmpuAncillary.LmpuCabin.LMPU_PREMIUM -> UiBaseR.drawable.D0
                    }
                ),
                contentDescription = null,
                contentScale = ContentScale.FillWidth
            )
        } else {
            // Background comes before padding in the modifier chain, so the coloured band also
            // fills the vertical margin around the icon.
            Box(
                modifier = Modifier
                    .background(TrinityTheme.colors.surfaceBackground)
                    .padding(vertical = Dimens.marginMedium)
                    .fillMaxWidth()
            ) {
                // Every image in the card has a null contentDescription, so the title text is the
                // only part that describes the card.
                Image(
                    modifier = Modifier
                        .size(96.dp)
                        .align(Alignment.Center)
                        .tagExtension("${tagPrefix}_icon"),
                    painter = painterResource(
                        id = when (product.cabin) {
                            Ancillary.LmpuAncillary.LmpuCabin.LMPU_BUSINESS -> UiBaseR.drawable.A0
                            Ancillary.LmpuAncillary.LmpuCabin.LMPU_PREMIUM -> UiBaseR.drawable.C0
                        }
                    ),
                    contentDescription = null
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.marginMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) measures the chevron first and gives the title only the width that
            // remains, so a long cabin label cannot push the chevron out of the row.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .tagExtension("${tagPrefix}_title"),
                text = stringResource(R.string.x0, product.cabinLabel),
                type = TextType.Header.Title3Bold
            )
            Image(
                modifier = Modifier
                    .tagExtension("${tagPrefix}_chevron")
                    .padding(start = Dimens.marginMedium),
                painter = painterResource(id = UiBaseR.drawable.d1),
                contentDescription = null
            )
        }
    }
}

/**
 * Only cabinCode is passed back, not the product; the callback's String? parameter lets a null
 * code reach the caller unchanged.
 */
private fun notifyClick(
    onClick: (String?) -> Unit,
    product: Ancillary.LmpuAncillary
) = onClick(product.cabinCode)
