package com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.usecase

import com.tornetec.android.totoro.dashboard.screens.options.model.OptionItemType

/**
 * UseCase responsible for building event parameter values for profile and account menu.
 */
class ProfileAccountMenuEventParamUseCase {

    /**
     * Gets the option label for analytics from the OptionItemType enum.
     *
     * @param optionItemType The type-safe option item enum
     * @return The corresponding label for analytics
     */
    fun getOptionLabel(optionItemType: OptionItemType): String {
        // This when has no else branch, so a new OptionItemType constant will not compile until it
        // gets a label here. Each label is sent in both trackers, so renaming one changes reported
        // values.
        return when (optionItemType) {
            OptionItemType.PROFILE -> "my_profile"
            OptionItemType.TRAVEL_DOCUMENT -> "travel_documents"
            // CONTRACTS is reported as "discount_pass", not a name derived from the constant.
            OptionItemType.CONTRACTS -> "discount_pass"
            OptionItemType.PAYMENT_METHOD -> "payment_methods"
            OptionItemType.TRAVEL_COMPANION -> "travel_companions"
            OptionItemType.EMERGENCY_CONTACTS -> "emergency_contacts"
            OptionItemType.VOUCHERS -> "vouchers"
            OptionItemType.RATE -> "rate_the_app"
            OptionItemType.SETTINGS -> "settings"
            OptionItemType.LEGAL_INFO -> "legal_info"
            OptionItemType.ACCESSIBILITY_STATEMENT -> "accessibility_statement"
            OptionItemType.LOGOUT -> "log_out"
            OptionItemType.CONTACT_US -> "contact_us"
            OptionItemType.ACCESSIBILITY_SERVICES -> "accessibility_services"
        }
    }
}
