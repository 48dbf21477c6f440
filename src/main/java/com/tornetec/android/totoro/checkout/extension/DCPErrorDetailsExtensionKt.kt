package com.tornetec.android.totoro.checkout.extension

import com.tornetec.android.totoro.checkout.data.dcp.DCPErrorDetails
import com.tornetec.android.totoro.checkout.enums.DcpActionTypeEnum
import com.tornetec.android.totoro.checkout.enums.DcpErrorTypeEnum

/**
 * Extension function to determine if the error is resettable.
 * An error is resettable if its next action is either Reset or CheckStatus, or if it's a SessionTimeout.
 *
 * @return True if the error is resettable, false otherwise.
 */
fun DCPErrorDetails.isResettable(): Boolean {
    // Either condition is enough, so a SESSION_TIMEOUT error is resettable whatever its nextAction
    // is.
    return this.nextAction in listOf(
        DcpActionTypeEnum.RESET,
        DcpActionTypeEnum.CHECK_STATUS
    ) || this.errorType == DcpErrorTypeEnum.SESSION_TIMEOUT
}
