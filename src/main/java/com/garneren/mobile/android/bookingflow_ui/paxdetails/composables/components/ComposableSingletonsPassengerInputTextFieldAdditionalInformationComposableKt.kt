/*
 * Holds a single composable lambda that renders an empty phone number field and an empty email
 * address field, both flagged as element and without automatic completion.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.components

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider

internal object ComposableSingletonsPassengerInputTextFieldAdditionalInformationComposableKt {
    // Column of the additional information fields, each followed by a divider
    val additionalInformationFields: @Composable () -> Unit = {
        Column {
            // Each key is passed unchanged as the field type, so list order sets screen order:
            // phone first, then email.
            val passengerTypeList = listOf<String>("phoneNumberFirst", "emailAddress")

            passengerTypeList.forEach { type ->
                PassengerInputTextFieldAdditionalInformationComposable(
                    type = type,
                    element = true,
                    hasAutomaticCompletion = false,
                    value = "",
                )
                AppDivider()
            }
        }
    }
}
