/*
 * Holds one reusable composable lambda. It shows the save-as-preference checkbox inside a padded,
 * full-size column. The field state is fixed, with no error, and any input event is discarded.
 */
package com.tornetec.android.totoro.checkout.composable.dcpform

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.checkout.composable.dcpform.event.DCPBillingFormInputEvent
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

object DCPSaveCardComposableSingletons {
    /**
     * The lambda is stored once as a property of the object, so every caller gets the same
     * instance.
     */
    internal val saveCardContent: @Composable () -> Unit = {
        val fieldState = PaymentMethodInputField.SaveAsPreferenceField(
            id = "saveAsPreference",
            error = false,
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(AeroPaddings.padding16)
        ) {
            // The no-op onEvent drops every DCPBillingFormInputEvent, so interactions never feed
            // back into fieldState. fieldState is rebuilt on each composition anyway.
            SaveCardCheckbox(
                field = fieldState,
                onEvent = { _: DCPBillingFormInputEvent -> }
            )
        }
    }
}
