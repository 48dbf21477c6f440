package com.tornetec.android.totoro.contacts.helpers

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Calls the contact centre numbers shown on the contact screens.
 */
object ContactSupportHelper {

    /**
     * Places the call to [phoneNumber] straight away; callers hold the CALL_PHONE permission.
     */
    fun dial(activity: Activity, phoneNumber: String) {
        val intent = Intent(Intent.ACTION_CALL).apply {
            data = Uri.parse("tel:$phoneNumber")
        }
        activity.startActivity(intent)
    }
}
