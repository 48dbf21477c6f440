/*
 * Cabin tabs sit above a lazy list that shows the cabin at the selected index. The index is held
 * in state that is remembered against the current tabs and subtitle, and tab clicks change it.
 * Each time the index changes, the list looks up the cabin again by position in cabins, so tabs
 * and cabins are paired only by index. When no cabin exists at that index, for example while
 * cabins is still empty, a single placeholder item replaces all of the cabin content.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.onboardexperience

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.OnboardCabinInformation
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingDetailTabInformation
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabs
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * The onboard experience of one flight: a tab per cabin, opened on the cabin whose code is
 * [subtitle] (else the first), and below it the chosen cabin's picture, its categories and the
 * other amenities. Until the cabins are loaded a shimmer stands in their place.
 */
@Composable
internal fun OnboardExperienceDetails(
    subtitle: String?,
    tabs: List<BookingDetailTabInformation>,
    cabins: List<OnboardCabinInformation>,
) {
    // Because remember is keyed on tabs and subtitle, a new tab list or a new subtitle recreates
    // the state and drops the user's tab pick. indexOfFirst gives -1 when no tab carries that
    // code, and coerceAtLeast turns that into 0. For example, with codes [W, M], subtitle M gives
    // 1 and subtitle X gives 0.
    var selectedTab by remember(tabs, subtitle) {
        mutableIntStateOf(tabs.indexOfFirst { it.cabinCode == subtitle }.coerceAtLeast(0))
    }
    Column(modifier = Modifier.fillMaxSize()) {
        // With no tabs the bar is left out, but selectedTab stays 0, so the first cabin still
        // shows if cabins has one.
        if (tabs.isNotEmpty()) {
            TrinityTabs(
                tabs = tabs.map { TrinityTabData(title = it.label) },
                modifier = Modifier.automationTag("onboard_experience_tabs"),
                index = selectedTab,
                onTabClick = { selectedTab = it },
            )
        }
        // Tab indices follow the order of the cabins, as the view model builds both lists from
        // the same cabins.
        val cabin = cabins.getOrNull(selectedTab)
        LazyColumn(modifier = Modifier.fillMaxWidth().padding(horizontal = AeroPaddings.padding16)) {
            item(content = ComposableSingletonsOnboardExperienceDetailsComposableKt.spacerItemContent)
            // getOrNull returns null both while cabins is empty and when the selected index is
            // past the end of cabins.
            if (cabin == null) {
                item(content = ComposableSingletonsOnboardExperienceDetailsComposableKt.shimmerItemContent)
            } else {
                // The image and the item after it are added only when the cabin has an image URL.
                cabin.cabinImageUrl?.let { url ->
                    item {
                        ImgStaticUrlImage(
                            url = url,
                            placeholderRes = null,
                            modifier = Modifier.fillMaxWidth().automationTag("onboard_experience_cabin_image"),
                        )
                    }
                    item(content = ComposableSingletonsOnboardExperienceDetailsComposableKt.spacerItemContent)
                }
                // Each category forms one list item, tagged with the lowercased name of its code.
                items(cabin.categories) { category ->
                    Column(modifier = Modifier.automationTag("onboard_experience_category_${category.code.name.lowercase()}")) {
                        AppText(text = category.title, type = AeroTextType.Headline.XS)
                        category.description?.let { AppText(text = it) }
                    }
                    // The item content is called directly with this item's scope, so it is drawn
                    // inside the category's item, below the text, rather than as a separate list
                    // item.
                    ComposableSingletonsOnboardExperienceDetailsComposableKt.spacerItemContent(this)
                }
                // Amenities without a title are dropped before the list is built, so they produce
                // no row.
                items(cabin.amenities.mapNotNull { it.title }) { title ->
                    AppText(text = title, modifier = Modifier.padding(bottom = AeroPaddings.padding8))
                }
            }
        }
    }
}
