/*
 * Supplies a single miles-and-cash payment option for Compose previews. Five slider steps trade
 * loyalty miles against cash, from 12000 miles with no cash down to 0 miles with 300.00 EUR. They
 * are sorted ascending by loyalty percentage before being wrapped in the slider option. The
 * preselected step repeats the values of the 8000-mile step as a new object, and two ancillary
 * products priced in miles, one selectable and one not, complete the data.
 */
package com.tornetec.android.totoro.checkout.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.travelapi.order.model.response.OrderProductType
import com.tornetec.android.totoro.checkout.models.CheckoutMilesPaymentOptionData
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentAncillariesProduct
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentAncillaryProductOption
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentSliderOption
import com.tornetec.android.totoro.checkout.models.MixedPaymentMode
import com.tornetec.android.totoro.checkout.models.SliderOption

class SampleCheckoutMilesPaymentOptionDataProvider : PreviewParameterProvider<CheckoutMilesPaymentOptionData> {
    override val values: Sequence<CheckoutMilesPaymentOptionData> = run {
            // One currency code shared by every slider step.
            val currency = "EUR"

            // sortedBy turns the array into a list ordered by loyaltyPercentage as 0, 10, 20, 40,
            // 100, so the all-cash step comes first and the all-miles step last, whatever the
            // declaration order.
            val slidersOptions = arrayOf(
                SliderOption(
                    loyalty = 12000L,
                    cash = 0.00,
                    currency = currency,
                    loyaltyPercentage = 100
                ),
                SliderOption(
                    loyalty = 8000L,
                    cash = 75.00,
                    currency = currency,
                    loyaltyPercentage = 40
                ),
                SliderOption(
                    loyalty = 4000L,
                    cash = 150.00,
                    currency = currency,
                    loyaltyPercentage = 20
                ),
                SliderOption(
                    loyalty = 2000L,
                    cash = 225.00,
                    currency = currency,
                    loyaltyPercentage = 10
                ),
                SliderOption(
                    loyalty = 0L,
                    cash = 300.00,
                    currency = currency,
                    loyaltyPercentage = 0
                )
            ).sortedBy { it.loyaltyPercentage }

            // initialAvailableMiles of 12000 equals the largest slider step, so every step's
            // loyalty value is within the available balance in this sample. The mixed payment
            // label is left empty.
            val paymentOptionData = CheckoutMilesPaymentOptionData(
                initialAvailableMiles = 12000L,
                milesMixedPaymentLabel = "",
                milesPaymentMode = MixedPaymentMode.MILES_AND_CASH,
                paymentSliderOption = CheckoutPaymentSliderOption(
                    sliderOptions = slidersOptions,
                    selectedSliderOption = SliderOption(
                        loyalty = 8000,
                        cash = 75.00,
                        currency = "EUR",
                        loyaltyPercentage = 40
                    )
                ),
                paymentAncillaryProductOption = CheckoutPaymentAncillaryProductOption(
                    ancillaryProducts = listOf(
                        CheckoutPaymentAncillariesProduct(
                            isSelectable = false,
                            pricePerTravellerInMiles = 2000L,
                            ancillaryProductType = OrderProductType.BAGGAGE_PRODUCT
                        ),
                        CheckoutPaymentAncillariesProduct(
                            isSelectable = true,
                            pricePerTravellerInMiles = 1500L,
                            ancillaryProductType = OrderProductType.SEAT_PRODUCT
                        )
                    )
                )
            )

            // The sequence holds only one option, so previews that use this provider render once.
            val dataSequence = sequenceOf(paymentOptionData)

            dataSequence
        }
}
