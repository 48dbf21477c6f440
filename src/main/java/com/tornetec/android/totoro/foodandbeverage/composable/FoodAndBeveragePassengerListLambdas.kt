package com.tornetec.android.totoro.foodandbeverage.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.FnBUiPassenger

// Composable lambdas kept as singletons so every composition reuses the same instance.
object `ComposableSingletons$FoodAndBeveragePassengerListKt` {
    internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -289195121,
        tracked = false,
        block = @Composable {

            // Three fixed passengers. The third has long first and last names, so the list is
            // shown with text that may not fit on one row.
            val test: List<FnBUiPassenger> = listOf(
                FnBUiPassenger("65643456", "Chandler", "Bing", 12),
                FnBUiPassenger("34534256", "Monica", "Geller", 23),
                FnBUiPassenger("32452345", "Constantinopelus", "VerylongnamusInstantaneous", 16)
            )

            // EUR is an ISO 4217 currency code. Both callbacks are no-ops, so the all-vouchers action
            // and passenger taps do nothing.
            FNBPassengersList(
                data = test,
                currencySymbol = "EUR",
                onPassengerClick = {},
                onAllVouchersClick = {}
            )

        }
    ) as Function2<Composer, Int, Unit>
}
