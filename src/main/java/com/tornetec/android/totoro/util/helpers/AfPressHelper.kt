package com.tornetec.android.totoro.util.helpers

import android.content.Intent
import android.net.Uri
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository

/**
 * Builds the intent that opens the AF Press reading page. The address comes from the application
 * config (remote value, else the bundled string), the timeline's by default and the trip detail's
 * when asked.
 */
class AfPressHelper(
    private val applicationConfigRepository: IApplicationConfigRepository
) {
    fun getIntent(isTripDetail: Boolean = false): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(applicationConfigRepository.getServerUrl(isTripDetail)))
}
