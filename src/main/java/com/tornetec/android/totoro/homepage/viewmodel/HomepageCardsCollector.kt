/*
 * Rewrites each home card list before handing it to the wrapped collector: partner cards get their
 * partners remapped through the view model, and other cards pass through unchanged and in order.
 */
package com.tornetec.android.totoro.homepage.viewmodel

import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerItem
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.PartnersHomeCard
import kotlinx.coroutines.flow.FlowCollector

class HomepageCardsCollector(private val collector: FlowCollector<List<HomeCard>>, private val model: HomepageViewModel) : FlowCollector<List<HomeCard>> {

    override suspend fun emit(value: List<HomeCard>) {
        // Partner cards get their banners rebuilt from the mapped carousel items
        val results = value.map {
            // Cards whose partners list is null stay as they are, so an absent list never turns
            // into an empty one.
            if (it is PartnersHomeCard && it.partners != null) {
                val items = model.mapPartnersToCarouselItems(it.partners ?: emptyList())
                val mapped = items.map { i ->
                    CommercialBannerItem(
                        id = i.cardId ?: "",
                        title = i.title ?: "",
                        description = i.description ?: "",
                        eventValue = i.cardId ?: "",
                        redirectionUrl = i.redirectionUrl ?: "",

                        imageUrl = i.imageUrl ?: "",
                        altImageUrl = ""
                    )
                }
                it.copy(partners = mapped)
            } else it
        }
        collector.emit(results)
    }
}
