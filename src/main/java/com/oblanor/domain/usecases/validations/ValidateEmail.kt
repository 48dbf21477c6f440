/*
 * Asks a remote endpoint on the given host whether an email is a business address, and reduces the
 * repository response to a Boolean.
 */
package com.oblanor.domain.usecases.validations

import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.repos.network.ValidationsRepository

class ValidateEmail(
    private val validationsRepository: ValidationsRepository,
) {

    suspend fun isBusinessEmail(
        host: String,
        email: String,
    ): Boolean {
        val url = "https://${host}/survey/public/validate-business-email"

        val source = validationsRepository.validateEmail(url, email)
        // An error response of any cause yields false; only Success yields true, whatever it
        // carries.
        return when (source) {
            is ResponseSource.Error -> false
            is ResponseSource.Success -> true
        }
    }

}
