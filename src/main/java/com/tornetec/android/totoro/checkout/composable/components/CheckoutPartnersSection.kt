/*
 * Shows a checkout section of third-party partners that is driven by a PartnersViewModel built for
 * the checkout entry point. The incoming partner list is passed to the view model, and the
 * composable draws from the uiState it collects, not from the list directly. A title and a
 * horizontal partner list appear only while partner data is loading or has loaded with at least
 * one partner. A click records the partner's event value, then opens its redirection URL in a
 * custom tab if one exists.
 */
package com.tornetec.android.totoro.checkout.composable.components

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.partners.composable.PartnersHorizontalView
import com.tornetec.android.totoro.partners.model.EntryPoint
import com.tornetec.android.totoro.partners.model.PartnerItem
import com.tornetec.android.totoro.partners.state.PartnerUiDataState
import com.tornetec.android.totoro.partners.viewmodel.PartnersViewModel
import com.tornetec.android.totoro.util.helpers.openCustomTab
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun CheckoutPartnersSection(
    modifier: Modifier = Modifier,
    thirdPartyPartnersAncillaries: List<PartnerItem>
) {
    val context = LocalContext.current
    // Koin passes EntryPoint.CHECKOUT as a parameter when it creates the view model.
    val viewModel: PartnersViewModel = koinViewModel {
        parametersOf(EntryPoint.CHECKOUT)
    }
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val partnerText = uiState.partnerData

    // Keyed on the list, so updatePartners runs again only when a different list arrives, not on
    // every recomposition.
    LaunchedEffect(thirdPartyPartnersAncillaries) {
        viewModel.updatePartners(thirdPartyPartnersAncillaries)
    }
    // Because && binds tighter than ||, this reads (Success with items) or Loading, so an empty
    // Success or any other state hides the whole section, title included.
    val displayPartnersComposable =
        partnerText is PartnerUiDataState.Success && partnerText.partnerList.isNotEmpty() ||
                partnerText is PartnerUiDataState.Loading

    if (displayPartnersComposable) {
        Column(modifier = modifier.fillMaxWidth()) {
            PartnersTitle()
            // A click on an item whose redirectionUrl is null is still tracked but opens nothing.
            PartnersHorizontalView(
                partnerUiDataState = partnerText,
                automationPrefix = "booking_confirmation_",
                onClick = { partnerItem ->
                    viewModel.trackPartnerSelection(partnerItem.eventValue)
                    partnerItem.redirectionUrl?.let { url ->
                        context.openCustomTab(Uri.parse(url))
                    }
                }
            )
        }
    }
}

@Composable
private fun PartnersTitle() {
    // The spacers above and below the title set its gap from the content before it and from the
    // partner list after it.
    Spacer(modifier = Modifier.height(AeroSpacings.spacing32))
    AppText(
        modifier = Modifier
            .padding(start = AeroPaddings.padding16)
            .padding(vertical = AeroPaddings.padding8)
            .automationTag("booking_confirmation_partners_title"),
        text = stringResource(R.string.checkout_conf_partner_title),
        type = AeroTextType.Headline.XS,
    )
    Spacer(modifier = Modifier.height(AeroSpacings.spacing8))
}
