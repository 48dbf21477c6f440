package com.garneren.mobile.android.travelapi.disruptioncertificate.model

/**
 * Exception thrown for Disruption Certificate API.
 *
 * @property code the error code
 */
class DisruptionCertificateApiException(private val code: Int, message: String?) : Exception(message)
