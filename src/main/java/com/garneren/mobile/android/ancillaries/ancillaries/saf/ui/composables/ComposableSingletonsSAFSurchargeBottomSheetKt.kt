/*
 * Holds a sample lambda that renders SAFSurchargeBottomSheet from an
 * EnvironmentItem.SAFSurchargeBottomSheet model. The model has a title and five body paragraphs,
 * and an empty string is passed as the second argument.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.composables

import androidx.compose.runtime.Composable

import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.EnvironmentItem

/**
 * The paragraphs are passed as a plain List<String>, so the sheet receives them in the order
 * listed here. The list is rebuilt each time the lambda runs, while the lambda itself is one value
 * shared through this object.
 */
internal object ComposableSingletonsSAFSurchargeBottomSheetKt {
    // Shows the SAF surcharge bottom sheet filled with sample paragraphs.
    val safSurchargeBottomSheetSample: @Composable () -> Unit = {
        SAFSurchargeBottomSheet(
            EnvironmentItem.SAFSurchargeBottomSheet(
                "SAF Surcharge Information",
                listOf(
                    "Since the cost of SAF is significantly higher than that of fossil kerosene, your contributions help us invest even more in these fuels and accelerate their development.",
                    "European regulations require aviation fuel suppliers to include a minimum of 2% SAF in their deliveries to European airports.",
                    "A SAF contribution is already included in the price of all our flights. The amount is specified in your ticket fare details under the line: \"Contribution to sustainable aviation fuels.\"",
                    "With your participation through the Sustainable Aviation Fuel (SAF) option, we can increase the volume of SAF purchased and used.",
                    "Every euro contributed is fully invested in the purchase of SAF no later than 12 months after you"
                )
            ),
            ""
        )
    }
}
