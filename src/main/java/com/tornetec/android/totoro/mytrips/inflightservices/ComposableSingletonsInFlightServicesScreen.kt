/*
 * Keeps fixed composable lambdas for the in-flight services screen. One draws a shimmering service
 * card placeholder for a lazy list item. One draws a full-width shimmering box inside a column.
 * One renders the screen content with three sample amenities for preview. Each lambda is a val
 * created once with the object, so every reference to it gives the same instance.
 */
package com.tornetec.android.totoro.mytrips.inflightservices

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.travelapi.inspire.entity.Amenity
import com.garneren.mobile.android.travelapi.inspire.entity.Category
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.mytrips.inflightservices.data.InFlightServicesState

internal object ComposableSingletonsInFlightServicesScreen {

    /**
     * Item content for a lazy list; each call draws one shimmering service card placeholder.
     */
    val itemsLambda: @Composable LazyItemScope.(Int) -> Unit = { index ->
        itemContent(index)
    }
    /**
     * Column slot content that shows only a shimmering bar.
     */
    val appCardLambda: @Composable ColumnScope.() -> Unit = {
        appCardContent()
    }
    /**
     * Renders the screen content with fixed sample data, for preview.
     */
    private val previewLambda: @Composable () -> Unit = {
        previewScreen()
    }

    @Composable
    private fun LazyItemScope.itemContent(i: Int) {
        // The bottom padding separates stacked placeholder cards and the second padding adds the
        // side inset. Vertical is 0 dp, so the gap between cards comes only from the bottom
        // padding.
        ServiceCardShimmering(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding16)
                .padding(
                    horizontal = AeroPaddings.padding16,
                    vertical = 0.dp,
                ),
        )
    }

    @Composable
    private fun ColumnScope.appCardContent() {
        // The box has no children, so only the full width and the shimmer modifier, set to
        // visible, shape what it draws.
        Box(
            modifier = Modifier
                .fillMaxWidth().shimmer(visible = true),
        )
    }

    @Composable
    private fun previewScreen() {
        // Three sample amenities that all share one EQUIPMENT category. In each one, imageUrl and
        // filepath hold the same value.
        val amenities = listOf(
            Amenity(
                code = "WIFI",
                label = "WiFi",
                imageUrl = "https://img.cdn.example/images/meta/IDname/picto-siege-duo",
                description = "Connect to WiFi on board to browse the Internet on your smartphone, tablet or laptop computer.",
                category = Category(
                    code = "EQUIPMENT",
                    label = "Equipment",
                ),
                filepath = "https://img.cdn.example/images/meta/IDname/picto-siege-duo",
            ),
            Amenity(
                code = "PRESS",
                label = "Newspapers and magazines",
                imageUrl = "https://img.cdn.example/images/meta/IDname/picto-presse",
                description = "With the Nimbus Media app, you can download your favorite digital press onto your tablet or smartphone, free of charge, starting from 30 hours before your flight.",
                category = Category(
                    code = "EQUIPMENT",
                    label = "Equipment",
                ),
                filepath = "https://img.cdn.example/images/meta/IDname/picto-presse",
            ),
            Amenity(
                code = "MEALS",
                label = "Meals and refreshments",
                imageUrl = "https://img.cdn.example/images/meta/IDname/picto-restauration",
                description = "Enjoy a delicious 3-course meal : appetizer, hot meal and dessert.",
                category = Category(
                    code = "EQUIPMENT",
                    label = "Equipment",
                ),
                filepath = "https://img.cdn.example/images/meta/IDname/picto-restauration",
            ),
        )
        // The list is wrapped in Success so the content shows its loaded branch rather than a
        // loading placeholder. The back callback does nothing.
        InFlightServicesContent(
            departureDate = "Paris",
            departureTime = "New-York",
            headerImageRandom = R.drawable.ic_bg_flight_economy,
            amenities = InFlightServicesState.Success(amenities),
            popBackStackCallback = {},
        )
    }
}
