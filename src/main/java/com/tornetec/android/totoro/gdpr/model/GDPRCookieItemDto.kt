/*
 * One cookie policy entry read from JSON, keyed by country and language, with its URL. Country
 * falls back to "DEFAULT" when not supplied.
 */
package com.tornetec.android.totoro.gdpr.model

import com.google.gson.annotations.SerializedName

class GDPRCookieItemDto(@SerializedName("country")
                        val country: String = "DEFAULT",
                        @SerializedName("language")
                        val language: String? = null,
                        @SerializedName("url")
                        val url: String? = null) {
}
