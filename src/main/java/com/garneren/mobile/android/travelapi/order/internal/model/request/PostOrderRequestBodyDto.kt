/*
 * Builds an order request body whose "md" field is a SHA-256 digest derived from the booking code,
 * upper-cased country code and a fixed salt.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

import android.util.Base64
import com.google.gson.annotations.SerializedName
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Locale

internal class PostOrderRequestBodyDto(bookingCode: String, countryCode: String) {

    @SerializedName("pnr")
    val bookingCode: String
    @SerializedName("md")
    val md: String

    private val countryCode: String

    init {
        this.bookingCode = bookingCode
        this.countryCode = countryCode
        val md = MessageDigest.getInstance("SHA-256")
        md.update((bookingCode + countryCode.uppercase(Locale.ROOT)).toByteArray())
        md.update("SALT_PLACEHOLDER".toByteArray())
        // Base64 without line breaks, then URL-encoded, so '+', '/' and '=' turn into percent
        // escapes.
        this.md = URLEncoder.encode(String(Base64.encode(md.digest(), Base64.NO_WRAP)), "UTF-8")
    }
}
