/*
 * Holds a ready-made composable lambda that shows UmnrDetailsScreen filled with fixed sample data,
 * for use as preview content.
 */
package com.garneren.mobile.android.checkin_ui.compose.umnr

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.cul.umnr.model.UmnrPerson
import com.garneren.mobile.android.cul.umnr.model.UmnrPersonType

/**
 * The object is internal, so the sample lambda is visible only within this module. All four
 * callback arguments do nothing and the final flag is passed as true, so using the preview changes
 * no state.
 */
internal object ComposableSingletonsUmnrDetailsScreenKt {
    // Preview content: the details screen filled with a sample drop-off person and no-op callbacks
    val umnrDetailsScreenPreviewLambda: @Composable () -> Unit = {
        UmnrDetailsScreen(
            UmnrPerson(
                umnrPersonType = UmnrPersonType.DROPOFF,
                travelerId = 1,
                segmentId = 1,
                firstName = "Jane",
                lastName = "Doe",
                phoneNumber = "+1234567890",
                street = "123 Main St",
                city = "Amsterdam",
                countryCode = "NL",
                countryLabel = "Netherlands",
                postCode = "1000AA",
            ),
            {},
            {},
            { _ -> },
            {},
            true,
        )
    }
}
