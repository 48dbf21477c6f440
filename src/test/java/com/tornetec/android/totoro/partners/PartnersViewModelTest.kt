/*
 * Checks how the partners view model builds its checkout partner list from the commercial banners
 * and the shop's own partner offers. Both repositories are dynamic proxies: the Apollo one answers
 * only getCommercialBanners, with a mutable state flow, and the Firebase one records the first
 * argument of each sendEvent call. The test fills the banner flow, builds the model, passes the
 * shop offers through updatePartners, then drains the main looper before reading the Success
 * state's list.
 */
package com.tornetec.android.totoro.partners

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerItem
import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerQueryData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.partners.analytics.usecase.PartnerEventParamUseCase
import com.tornetec.android.totoro.partners.model.EntryPoint
import com.tornetec.android.totoro.partners.model.PartnerItem
import com.tornetec.android.totoro.partners.state.PartnerUiDataState
import com.tornetec.android.totoro.partners.viewmodel.PartnersViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class PartnersViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Every dispatcher is Main, so the model's coroutines run on the Robolectric main looper and
     * finish only when partners() idles it.
     */
    private val dispatchers = object : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.Main
        override val defaultDispatcher: CoroutineDispatcher get() = Dispatchers.Main
        override val ioDispatcher: CoroutineDispatcher get() = Dispatchers.Main
    }

    /**
     * Starts with empty query data; the test sets its value before building the model, so the
     * model's first read of the flow already holds the four banners.
     */
    private val banners = MutableStateFlow(CommercialBannerQueryData())

    /** The inspiration content: only the commercial banners are read here. */
    private val apollo = Proxy.newProxyInstance(
        IApolloFeatureRepository::class.java.classLoader, arrayOf(IApolloFeatureRepository::class.java)
    ) { _, method, _ -> if (method.name == "getCommercialBanners") banners else null } as IApolloFeatureRepository

    private val events = mutableListOf<String>()
    /**
     * The handler returns null for every method, sendEvent included, and only records the event
     * name passed as the first argument, in call order.
     */
    private val firebase = Proxy.newProxyInstance(
        IFirebaseRepository::class.java.classLoader, arrayOf(IFirebaseRepository::class.java)
    ) { _, method, args -> if (method.name == "sendEvent") events += args[0] as String; null } as IFirebaseRepository

    private fun banner(eventValue: String, title: String, image: String = "") =
        CommercialBannerItem(id = title, title = title, description = "", eventValue = eventValue,
            redirectionUrl = "https://partner.example/$eventValue", imageUrl = image, altImageUrl = "")

    /**
     * Idling runs the queued main-thread work first; if the state is still not Success, the cast
     * throws and the test fails.
     */
    private fun PartnersViewModel.partners(): List<PartnerItem> {
        shadowOf(Looper.getMainLooper()).idle()
        return (uiState.value.partnerData as PartnerUiDataState.Success).partnerList
    }

    /**
     * The checkout confirmation's partners: each banner partner is shown as the shop's matching
     * partner offer, a card partner only with its picture, and a banner without a match drops out.
     */
    @Test
    fun confirmationPartnersMergeBannersWithTheShopOffers() {
        // Two banners share the event value "payment_card" and differ only in having an image;
        // "parking" has no matching shop offer.
        banners.value = CommercialBannerQueryData(partners = listOf(
            banner("car services", "Rent a car"),
            banner("payment_card", "Card with picture", image = "https://img.example/card.png"),
            banner("payment_card", "Card without picture"),
            banner("parking", "Parking without offer"),
        ))
        val model = PartnersViewModel(StringProvider(app), EntryPoint.CHECKOUT, apollo, PartnerEventTracking(firebase, PartnerEventParamUseCase()), dispatchers)
        val shopCar = PartnerItem(title = "Car from the shop", eventValue = "car services", redirectionUrl = "https://cars.example")
        // The only shop offer shares the event value "car services" with the first banner.
        model.updatePartners(listOf(shopCar))

        // Traced: "car services" is replaced by the shop offer's title, the pictured card stays,
        // the card without an image and "parking" drop out, and banner order is kept.
        assertEquals(listOf("Car from the shop", "Card with picture"), model.partners().map { it.title })
    }
}
