/*
 * Provides one fixed composable lambda that renders DCPErrorScreen for a single case. Its
 * DCPErrorDetails pair a network error with payment status FAILURE and next action RESET.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.checkout.data.dcp.DCPErrorDetails
import com.tornetec.android.totoro.checkout.enums.DcpActionTypeEnum
import com.tornetec.android.totoro.checkout.enums.DcpErrorTypeEnum
import com.tornetec.android.totoro.checkout.enums.DcpStatusTypeEnum

internal object ComposableSingletonsDCPErrorScreenComposableKt  {
    /**
     * Both onSdkError and backHandler are empty lambdas, so neither an SDK error nor a back press
     * does anything here.
     */
    internal val dcpErrorScreenLambda: @Composable () -> Unit = {
        DCPErrorScreen(
            errorDetails = DCPErrorDetails(
                errorType = DcpErrorTypeEnum.NETWORK_ERROR,
                paymentStatus = DcpStatusTypeEnum.FAILURE,
                nextAction = DcpActionTypeEnum.RESET
            ),
            onSdkError = {  },
            backHandler = {  }
        )
    }
}
