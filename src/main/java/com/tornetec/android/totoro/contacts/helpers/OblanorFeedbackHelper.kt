package com.tornetec.android.totoro.contacts.helpers

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.garneren.mobile.android.common.util.helper.DeviceOsInfoProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.oblanor.oblanor_android_sdk.Oblanor
import com.oblanor.oblanor_android_sdk.viewstate.FormState
import java.util.Locale

object OblanorFeedbackHelper {

    /**
     * Process-wide values read each time showFeedback runs; set them beforehand. Null is sent as
     * an empty string.
     */
    private var correlationId: String? = null
    private var deviceMarket: String? = null

    /**
     * Callback for the form state reported by the Oblanor SDK; the state is ignored.
     *
     * @param feedback the [FormState] reported by the SDK.
     */
    private fun onFormStateReceived(feedback: FormState) {
    }

    /**
     * Shows a feedback form to the user
     * @param activity The [AppCompatActivity] instance that will be used to show the feedback form.
     */
    fun showFeedback(activity: AppCompatActivity) {
        // Any exception from creating or showing the form is recorded in Crashlytics instead of
        // reaching the caller.
        try {
            val oblanor = Oblanor(
                activity
            )

            // The language code comes from the default locale when the form opens.
            oblanor.setMetadata("lang", Locale.getDefault().language)

            oblanor.setMetadata("correlation_id", correlationId ?: "")
            oblanor.setMetadata("device_model", "${Build.MANUFACTURER} ${Build.MODEL}")
            oblanor.setMetadata("device_os", DeviceOsInfoProvider.getOsInfo())
            oblanor.setMetadata("device_market", deviceMarket ?: "")
            oblanor.setMetadata("app_version", "16.11.0")

            // The second parameter keeps its default value
            oblanor.triggerEvent("_button") { state -> onFormStateReceived(state) }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun setCorrelationId(correlationId: String?) {
        this.correlationId = correlationId
    }

    fun setMarket(deviceMarket: String?) {
        this.deviceMarket = deviceMarket
    }
}
