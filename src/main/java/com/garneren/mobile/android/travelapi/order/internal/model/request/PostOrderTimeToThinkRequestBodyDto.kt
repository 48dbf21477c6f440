/*
 * Builds a request body with the booking code and an md value, computed once at construction as a
 * SHA-256 digest over code, country and PHRASE.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

import android.util.Base64
import com.google.gson.annotations.SerializedName
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Locale

internal class PostOrderTimeToThinkRequestBodyDto(
    @SerializedName("pnr") val bookingCode: String,
    private val countryCode: String
) {
    @SerializedName("md")
    val md: String

    init {
        val md = MessageDigest.getInstance(HASH)
        // Locale.ROOT upper-casing makes "no" and "NO" hash alike.
        md.update((bookingCode + countryCode.uppercase(Locale.ROOT)).toByteArray())
        md.update(PHRASE.toByteArray())

        val digest: ByteArray = Base64.encode(md.digest(), Base64.NO_WRAP)
        // URL encoding escapes Base64's +, / and = characters.
        this.md = URLEncoder.encode(String(digest), ENCODING)
    }
}
