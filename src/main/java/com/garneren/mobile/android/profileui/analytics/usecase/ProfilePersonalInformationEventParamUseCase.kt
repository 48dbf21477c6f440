/*
 * Maps personal-information inputs to the string values sent with analytics events; every method
 * is a pure mapping with no shared state, so calls may come in any order.
 */
package com.garneren.mobile.android.profileui.analytics.usecase

import com.garneren.mobile.android.profileui.analytics.constants.PersonalInformationType

/**
 * Builds the Personal Information analytics event values
 */
class ProfilePersonalInformationEventParamUseCase {
    /**
     * Only EmailAddress yields two different strings; the other types repeat one value in both
     * halves of the pair.
     */
    fun toAnalyticsPair(target: PersonalInformationType): Pair<String, String> = when (target) {
        PersonalInformationType.EmailAddress -> "personal_info" to "personal_details"
        PersonalInformationType.PhoneNumbers -> "phone_numbers" to "phone_numbers"
        PersonalInformationType.PostalAddress -> "address" to "address"
    }

    /**
     * True gives "soft_restriction" and false gives "hard_restriction"; null skips the ?.let
     * suffix and stays null.
     */
    fun restrictionValue(softRestriction: Boolean?): String? =
        when (softRestriction) {
            true -> "soft"
            false -> "hard"
            null -> null
        }?.let { "${it}_restriction" }

    fun yesNoValue(value: Boolean): String =
        when (value) {
            true -> "yes"
            false -> "no"
        }

    /**
     * True gives "opt_out_email_on" and false gives "opt_out_email_off".
     */
    fun optOutEmailValue(optOut: Boolean): String =
        "opt_out_email_" +
            when (optOut) {
                true -> "on"
                false -> "off"
            }
}
