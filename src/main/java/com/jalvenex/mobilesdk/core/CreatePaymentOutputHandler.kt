/*
 * Acts as a function on NVOutput that resets the source application to direct Android mode and
 * then passes the output to a typed Callback. Any output that is not an NVCreatePaymentOutput is
 * replaced with an internal-error result.
 */
package com.jalvenex.mobilesdk.core

import com.jalvenex.mobilesdk.core.model.Error
import com.jalvenex.mobilesdk.core.model.NVCreatePaymentOutput
import com.jalvenex.mobilesdk.core.model.NVOutput
import com.jalvenex.mobilesdk.core.network.ApiClient

internal class CreatePaymentOutputHandler(
    private val callback: Callback<NVCreatePaymentOutput>
) : (NVOutput) -> Unit {

    override fun invoke(output: NVOutput) {
        handleOutput(output)
    }

    private fun handleOutput(output: NVOutput) {
        Jalvenex.sourceApplication = "NATIVE_SDK_ANDROID_DIRECT"
        // Copies the reset value into ApiClient before the callback runs.
        ApiClient.setSourceApplication(Jalvenex.sourceApplication)
        if (output is NVCreatePaymentOutput) {
            callback.onComplete(output)
        } else {
            // Keeps the callback typed. It uses result "ERROR" and INTERNAL_ERROR, with a note
            // added to the description.
            callback.onComplete(
                NVCreatePaymentOutput("ERROR", errorCode = Error.INTERNAL_ERROR.errorCode,
                    errorDescription = "${Error.INTERNAL_ERROR.errorDescription}, Wrong output object")
            )

        }
    }
}
