/*
 * Supplies sample partner lists to Compose previews through PreviewParameterProvider. Each item
 * has a title, an empty subtitle and a drawable resource, and the first and last items use the
 * same drawable.
 */
package com.tornetec.android.totoro.checkout.composable.confirmation

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.partners.model.PartnerItem

class PartnerListPreviewProvider : PreviewParameterProvider<List<PartnerItem>> {
    /**
     * Each list in this sequence becomes one preview case. There is only one list here, so a
     * preview that uses this provider renders once, with five partners.
     */
    override val values = sequenceOf(

        listOf(
            PartnerItem(
                title = "AIR FRANCE KLM - AMERICAN EXPRESS",
                subtitle = "",
                image = R.drawable.ic_budget_all
            ),
            PartnerItem(
                title = "Looking for your next stay?",
                subtitle = "",
                image = R.drawable.ic_business
            ),
            PartnerItem(
                title = "Rent a car with Hertz",
                subtitle = "",
                image = R.drawable.ic_hertz
            ),
            PartnerItem(
                title = "Create meaningful memories",
                subtitle = "",
                image = 2131231818
            ),
            PartnerItem(
                title = "Earn Miles with Uber",
                subtitle = "",
                image = R.drawable.ic_budget_all
            )
        ),
    )
}
