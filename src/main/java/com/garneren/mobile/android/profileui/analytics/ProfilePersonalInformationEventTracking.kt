/*
 * Builds flat string maps of analytics parameters for profile screens and the account deletion
 * steps, and hands each map to IFirebaseRepository.sendEvent under the single event name
 * "profile_action". Each method is independent and keeps no state apart from the shared
 * applicationParams map, which is appended last to every map. Where a value depends on a user
 * choice, the class asks ProfilePersonalInformationEventParamUseCase to turn a Boolean, nullable
 * Boolean or PersonalInformationType into the string placed in the map. Screen views, button taps
 * and errors are told apart by the "dl" key rather than by event name, and the save and edit
 * methods also forward an optional ErrorEvent.
 */
package com.garneren.mobile.android.profileui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.profileui.analytics.constants.PersonalInformationType
import com.garneren.mobile.android.profileui.analytics.usecase.ProfilePersonalInformationEventParamUseCase

class ProfilePersonalInformationEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val profilePersonalInformationEventParamUseCase: ProfilePersonalInformationEventParamUseCase
) {
    /**
     * Appended with + at the end of every parameter map. Kotlin's map plus lets right-hand entries
     * win on a duplicate key, so this z_application value would override any same-named key placed
     * earlier in a method's map.
     */
    private val applicationParams = mapOf("z_application" to "profile")

    /**
     * z_eventvalue is not a fixed string but whatever optOutEmailValue returns for the opt-in
     * flag, so the e-mail choice travels with the deletion event.
     */
    fun trackDeleteAccountDeletion(optInEmail: Boolean) {
        val params = mapOf(
            "z_support" to "profile_delete_account_delete",
            "ti" to "profile_delete_account",
            "dl" to "button",
            "z_eventplace" to "profile_delete_my_account",
            "z_eventtype" to "delete_account",
            "z_eventvalue" to profilePersonalInformationEventParamUseCase.optOutEmailValue(optInEmail)
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    fun trackDeleteAccountConfirmationClose() {
        val params = mapOf(
            "z_support" to "profile_delete_account_confirmation_close",
            "ti" to "profile_delete_account_confirmation",
            "dl" to "button",
            "z_eventplace" to "profile_delete_my_account",
            "z_eventtype" to "confirmation",
            "z_eventvalue" to "close"
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    /**
     * Reported as a button event whose z_eventvalue is fixed to "contact_us". The raw errorCode
     * and errorDesc go into z_error_code and z_error_description unchanged, so empty strings are
     * sent as they are.
     */
    fun trackDeleteAccountConfirmationError(errorCode: String, errorDesc: String) {
        val params = mapOf(
            "z_support" to "profile_delete_account_confirmation_error",
            "ti" to "profile_delete_account_confirmation_error",
            "dl" to "button",
            "z_eventplace" to "profile_delete_my_account",
            "z_eventtype" to "error",
            "z_eventvalue" to "contact_us",
            "z_error_code" to errorCode,
            "z_error_severity" to "error",
            "z_error_description" to errorDesc
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    fun trackDeleteAccountLearnMore() {
        val params = mapOf(
            "z_support" to "profile_delete_account_learn_more",
            "ti" to "profile_delete_account",
            "dl" to "button",
            "z_eventplace" to "profile_delete_my_account",
            "z_eventtype" to "delete_account",
            "z_eventvalue" to "learn_more"
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    /**
     * Has the same z_support and z_eventvalue as trackDeleteAccountLearnMore. Here z_eventtype
     * comes from restrictionValue(optInEmail), and that same string is reused as z_impression,
     * with z_impr_status "S".
     */
    fun trackDeleteAccountLearnMoreWithImpression(optInEmail: Boolean) {
        val eventType = profilePersonalInformationEventParamUseCase.restrictionValue(optInEmail)
        val params = mapOf(
            "z_support" to "profile_delete_account_learn_more",
            "ti" to "profile_delete_account",
            "dl" to "button",
            "z_eventplace" to "profile_delete_my_account",
            "z_eventtype" to eventType,
            "z_eventvalue" to "learn_more",
            "z_impression" to eventType,
            "z_impr_status" to "S"
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    fun trackMyProfileScreenView() {
        val params = mapOf(
            "z_support" to "profile_my_profile",
            "ti" to "profile_my_profile",
            "dl" to "screenview"
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    fun trackDeleteAccountValidationScreenView() {
        val params = mapOf(
            "z_support" to "profile_delete_account_validation",
            "ti" to "profile_delete_account_validation",
            "dl" to "screenview"
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    fun trackDeleteAccountConfirmationScreenView() {
        val params = mapOf(
            "z_support" to "profile_delete_account_confirmation",
            "ti" to "profile_delete_account_confirmation",
            "dl" to "screenview"
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    /**
     * Shares z_support and ti with trackDeleteAccountConfirmationError but is sent with dl "error"
     * and copies errorCode into both z_eventvalue and z_error_code. For example, errorCode "500"
     * gives z_eventvalue "500" and z_error_code "500".
     */
    fun trackDeleteAccountConfirmationFailure(errorCode: String, errorDesc: String) {
        val params = mapOf(
            "z_support" to "profile_delete_account_confirmation_error",
            "ti" to "profile_delete_account_confirmation_error",
            "dl" to "error",
            "z_eventplace" to "profile_delete_my_account",
            "z_eventtype" to "error",
            "z_eventvalue" to errorCode,
            "z_error_code" to errorCode,
            "z_error_severity" to "error",
            "z_error_description" to errorDesc
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    /**
     * Same shape and keys as trackDeleteAccountConfirmationFailure, differing only in the
     * z_support and ti strings.
     */
    fun trackDeleteAccountError(errorCode: String, errorDesc: String) {
        val params = mapOf(
            "z_support" to "profile_delete_account_error",
            "ti" to "profile_delete_account_error",
            "dl" to "error",
            "z_eventplace" to "profile_delete_my_account",
            "z_eventtype" to "error",
            "z_eventvalue" to errorCode,
            "z_error_code" to errorCode,
            "z_error_severity" to "error",
            "z_error_description" to errorDesc
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    fun trackDeleteAccountValidation(optInEmail: Boolean) {
        // The string from yesNoValue is used twice: appended to z_support, so a result "x" gives
        // "profile_delete_account_validation_x", and again as z_eventvalue.
        val eventType = profilePersonalInformationEventParamUseCase.yesNoValue(optInEmail)
        val params = mapOf(
            "z_support" to "profile_delete_account_validation_$eventType",
            "ti" to "profile_delete_account_validation",
            "dl" to "button",
            "z_eventplace" to "profile_delete_my_account",
            "z_eventtype" to "validation",
            "z_eventvalue" to eventType
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    /**
     * restriction may be null. When restrictionValue yields null, the impression keys are left out
     * entirely and only the three screen-view keys plus z_application are sent. Otherwise the one
     * string fills both z_impression and z_impr_ref, with z_impr_status "O".
     */
    fun trackDeleteAccountScreenView(restriction: Boolean?) {
        // The parentheses around the ?.let ... ?: emptyMap() part are needed because ?: binds more
        // loosely than +. Without them, applicationParams would be added only on the fallback
        // branch.
        val params = mapOf(
            "z_support" to "profile_delete_account",
            "ti" to "profile_delete_account",
            "dl" to "screenview"
        ) + (profilePersonalInformationEventParamUseCase.restrictionValue(restriction)?.let {
            mapOf(
                "z_impression" to it,
                "z_impr_status" to "O",
                "z_impr_ref" to it
            )
        } ?: emptyMap()) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    fun trackAddressesScreenView() {
        val params = mapOf(
            "z_support" to "profile_addresses",
            "ti" to "profile_addresses",
            "dl" to "screenview"
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    fun trackPersonalDetailsScreenView() {
        val params = mapOf(
            "z_support" to "profile_personal_details",
            "ti" to "profile_personal_details",
            "dl" to "screenview"
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    fun trackPhoneNumbersScreenView() {
        val params = mapOf(
            "z_support" to "profile_phone_numbers",
            "ti" to "profile_phone_numbers",
            "dl" to "screenview"
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    /**
     * Unlike the other delete methods, ti and z_eventplace name the My Profile screen
     * ("profile_my_profile", "profile") rather than the delete-account screen.
     */
    fun trackDeleteAccountClick() {
        val params = mapOf(
            "z_support" to "profile_delete_account",
            "ti" to "profile_my_profile",
            "dl" to "button",
            "z_eventplace" to "profile",
            "z_eventtype" to "account",
            "z_eventvalue" to "delete_account"
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    fun trackPersonalInformationEdit(
        target: PersonalInformationType,
        errorEvent: ErrorEvent? = null
    ) {
        // toAnalyticsPair maps the edited field to two strings. The first is embedded in z_support
        // as profile_<first>_edit and the second becomes z_eventtype, while z_eventvalue stays
        // "edit" for every field.
        val (support, eventValue) = profilePersonalInformationEventParamUseCase.toAnalyticsPair(target)

        val params = mapOf(
            "z_support" to "profile_${support}_edit",
            "ti" to "profile_my_profile",
            "dl" to "button",
            "z_eventplace" to "profile",
            "z_eventtype" to eventValue,
            "z_eventvalue" to "edit"
        ) + applicationParams

        // errorEvent defaults to null and is passed through unchanged to the three-argument
        // sendEvent; this class never inspects it.
        firebaseRepository.sendEvent("profile_action", params, errorEvent)
    }

    /**
     * The save methods share one pattern: fixed strings per section, with the caller's optional
     * ErrorEvent forwarded alongside the map.
     */
    fun trackAddressesSave(errorEvent: ErrorEvent?) {
        val params = mapOf(
            "z_support" to "profile_addresses_save",
            "ti" to "profile_addresses",
            "dl" to "button",
            "z_eventplace" to "profile",
            "z_eventtype" to "address",
            "z_eventvalue" to "save"
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params, errorEvent)
    }

    fun trackPersonalDetailsSave(errorEvent: ErrorEvent?) {
        val params = mapOf(
            "z_support" to "profile_personal_details_save",
            "ti" to "profile_personal_details",
            "dl" to "button",
            "z_eventplace" to "profile",
            "z_eventtype" to "personal_details",
            "z_eventvalue" to "save"
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params, errorEvent)
    }

    fun trackPhoneNumbersSave(errorEvent: ErrorEvent?) {
        val params = mapOf(
            "z_support" to "profile_phone_numbers_save",
            "ti" to "profile_phone_numbers",
            "dl" to "button",
            "z_eventplace" to "profile",
            "z_eventtype" to "phone_number",
            "z_eventvalue" to "save"
        ) + applicationParams

        firebaseRepository.sendEvent("profile_action", params, errorEvent)
    }
}
