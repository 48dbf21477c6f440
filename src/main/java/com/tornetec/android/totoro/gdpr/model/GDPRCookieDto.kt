/*
 * Gson holder for a JSON list of per-country cookie policy entries.
 */
package com.tornetec.android.totoro.gdpr.model

import com.google.gson.annotations.SerializedName

class GDPRCookieDto(@SerializedName("gdprcookies")
                    val gdprCookieList: List<GDPRCookieItemDto>? = null) {
}
