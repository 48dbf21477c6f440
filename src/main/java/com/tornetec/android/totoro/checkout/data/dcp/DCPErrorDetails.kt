/*
 * Describes an error; omitted type and status default to TECHNICAL and UNKNOWN.
 */
package com.tornetec.android.totoro.checkout.data.dcp

import com.tornetec.android.totoro.checkout.enums.DcpActionTypeEnum
import com.tornetec.android.totoro.checkout.enums.DcpErrorTypeEnum
import com.tornetec.android.totoro.checkout.enums.DcpStatusTypeEnum

/**
 * nextAction has no default, so callers must pass it, even as null.
 */
data class DCPErrorDetails(
    val errorType: DcpErrorTypeEnum = DcpErrorTypeEnum.TECHNICAL,
    val paymentStatus: DcpStatusTypeEnum = DcpStatusTypeEnum.UNKNOWN,
    val nextAction: DcpActionTypeEnum?
)
