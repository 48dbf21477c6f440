/*
 * Chooses which homepage deals content to render from the disabled flag, the deals title and the
 * campaign offers: a tabbed view pairing featured deals with holiday offers, holiday offers alone,
 * or featured deals alone. DealsHolidayOffersSection works out that choice on each composition
 * through shouldShowHolidayOffers and hands the tabbed case to DealsHolidayOffersTabView. Every
 * path sends offer clicks and view-all links to IMainActivityCallback, and origin selection always
 * calls onSelectOriginClicked with false. The caller supplies the selected tab index and only
 * receives tab changes back, so the caller owns that state.
 */
package com.tornetec.android.totoro.homepage.composable.component.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.homepage.composable.HPDealsHolidayOffersTab
import com.tornetec.android.totoro.homepage.composable.component.featureddeals.FeaturedDealsSection
import com.tornetec.android.totoro.homepage.composable.component.holidayoffers.HolidayOffersScreen
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HolidayOffersData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

/**
 * Shows Destinations only if [isDisabled] is false AND [dealsTitle] is not null or empty
 * AND [holidayOffersData] contains campaign offers
 */
private fun shouldShowHolidayOffers(
    isDisabled: Boolean,
    dealsTitle: String?,
    holidayOffersData: HolidayOffersData,
) = !isDisabled && dealsTitle.isNotNullOrEmpty() && holidayOffersData.campaignOffers.isNotEmptyCollection()

/**
 * Holds no state of its own. When onItemIndexClicked is null, tab selections are silently dropped.
 */
@Composable
fun DealsHolidayOffersSection(
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback,
    dealsTitle: String?,
    holidayOffersTabTitle: String,
    holidayOffersData: HolidayOffersData,
    isDisabled: Boolean,
    selectedTabIndex: Int,
    onSelectOriginClicked: (Boolean) -> Unit,
    onItemIndexClicked: ((Int) -> Unit)? = null,
) {
    // Example: isDisabled false, dealsTitle empty and two campaign offers gives false here, so the
    // else-if branch shows holiday offers without tabs. Empty campaignOffers always falls through
    // to featured deals, whatever the other inputs are.
    val showOffers = shouldShowHolidayOffers(
        isDisabled = isDisabled,
        dealsTitle = dealsTitle,
        holidayOffersData = holidayOffersData,
    )

    // The horizontal padding wraps all three branches, so each layout gets the same side insets.
    Column(Modifier.padding(horizontal = AeroPaddings.padding16)) {
        if (showOffers) {
            // We will show destinations with Holiday offers
            AppText(
                modifier = Modifier.automationTag("deals_destination_title"),
                type = AeroTextType.Headline.LG,
                text = stringResource(R.string.homepage_top_deal_holiday_title),
            )

            // Separates the headline from the tab row. It appears only in the tabbed branch.
            Spacer(modifier = Modifier.height(AeroSpacings.spacing12))

            // The nullable callback is wrapped in a non-null lambda using a safe call, so the tab
            // view always gets a handler even when the caller passes null.
            DealsHolidayOffersTabView(
                homepageViewModel = homepageViewModel,
                callback = callback,
                dealsTitle = dealsTitle,
                holidayOffersTabTitle = holidayOffersTabTitle,
                holidayOffersData = holidayOffersData,
                isDisabled = isDisabled,
                selectedTabIndex = selectedTabIndex,
                onSelectOriginClicked = onSelectOriginClicked,
                onItemIndexClicked = { index -> onItemIndexClicked?.invoke(index) },
            )
        } else if (holidayOffersData.campaignOffers.isNotEmptyCollection()) {
            // Only Holiday Offers section is displayed
            HolidayOffersScreen(
                data = holidayOffersData,
                onOfferClicked = { offer, index ->
                    offer.redirectionUrl?.let {
                        // Offers without a redirectionUrl are ignored on click; the index passed
                        // is the one HolidayOffersScreen reports.
                        callback.onItemClicked(it, index)
                    }
                },
                onOfferLinkClicked = { viewAllUrl ->
                    callback.onUrlClicked(viewAllUrl)
                },
            )
        } else {
            // Only FeaturedDeals is displayed
            FeaturedDealsSection(
                homepageViewModel = homepageViewModel,
                callback = callback,
                variant = dealsTitle,
                showDealsSection = isDisabled,
                holidayOffersData = holidayOffersData,
                onSelectDealOriginClicked = { onSelectOriginClicked(false) },
            )
        }
    }
}

/**
 * Puts the same two content blocks used by the non-tabbed branches side by side, so changes to
 * their arguments must be made in both places.
 */
@Composable
private fun DealsHolidayOffersTabView(
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback,
    dealsTitle: String?,
    holidayOffersTabTitle: String,
    holidayOffersData: HolidayOffersData,
    isDisabled: Boolean,
    selectedTabIndex: Int,
    onSelectOriginClicked: (Boolean) -> Unit,
    onItemIndexClicked: ((Int) -> Unit)? = null,
) {
    // The first tab title comes from a string resource, while the second comes from the caller.
    // The first tab hosts featured deals and the second hosts holiday offers.
    HPDealsHolidayOffersTab(
        firstTabTitle = stringResource(R.string.homepage_top_deal_holiday_deals_button),
        secondTabTitle = holidayOffersTabTitle,
        selectedTab = selectedTabIndex,
        callback = callback,
        firstTabContent = {
            FeaturedDealsSection(
                homepageViewModel = homepageViewModel,
                callback = callback,
                variant = dealsTitle,
                showDealsSection = isDisabled,
                holidayOffersData = holidayOffersData,
                onSelectDealOriginClicked = { onSelectOriginClicked(false) },
            )
        },
        secondTabContent = {
            HolidayOffersScreen(
                data = holidayOffersData,
                onOfferClicked = { offer, index ->
                    offer.redirectionUrl?.let {
                        // The same null-URL guard as the standalone holiday offers branch, so
                        // clicks behave the same whether or not tabs are shown.
                        callback.onItemClicked(it, index)
                    }
                },
                onOfferLinkClicked = { viewAllUrl -> callback.onUrlClicked(viewAllUrl) },
            )
        },
        onTabSelected = { index -> onItemIndexClicked?.invoke(index) },
    )
}
