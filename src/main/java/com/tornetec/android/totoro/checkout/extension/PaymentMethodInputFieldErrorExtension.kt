package com.tornetec.android.totoro.checkout.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

/**
 * The error a payment form field shows under it: none while its value is valid, otherwise the
 * invalid-field message.
 */
@Composable
fun PaymentMethodInputField.asSupportingTextError(): String? =
    if (isValid()) null else stringResource(R.string.checkout_field_invalid_error)
