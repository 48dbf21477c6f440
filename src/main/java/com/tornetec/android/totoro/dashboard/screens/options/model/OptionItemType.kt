/*
 * Lists the fixed set of options, each tied to a string resource for its title and a drawable
 * resource for its icon. Entry order matters: position is derived from where an entry sits in the
 * declaration, so moving or inserting an entry shifts the position of every entry after it.
 */
package com.tornetec.android.totoro.dashboard.screens.options.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garneren.mobile.android.gomobile.klm.R

/**
 * The annotations let lint check that only string and drawable resource IDs are passed in.
 */
enum class OptionItemType(
    @StringRes val titleId: Int,
    @DrawableRes val iconId: Int
) {
    PROFILE(
        titleId = R.string.dashboard_profile_title,
        iconId = R.drawable.icon_profile
    ),
    PAYMENT_METHOD(
        titleId = R.string.dashboard_payment_title,
        iconId = R.drawable.icon_payment_method
    ),
    EMERGENCY_CONTACTS(
        titleId = R.string.dashboard_emergency_contacts,
        iconId = R.drawable.icon_exclamation
    ),
    ACCESSIBILITY_SERVICES(
        titleId = R.string.profile_settings_accessibility_entry,
        iconId = R.drawable.icon_accessibility_services
    ),
    CONTRACTS(
        titleId = R.string.dashboard_my_profile_contract_title,
        iconId = R.drawable.icon_deals
    ),
    TRAVEL_DOCUMENT(
        titleId = R.string.dashboard_documents_title,
        iconId = R.drawable.icon_passport
    ),
    TRAVEL_COMPANION(
        titleId = R.string.dashboard_my_profile_travel_companions_title,
        iconId = R.drawable.icon_enrolment
    ),
    VOUCHERS(
        titleId = R.string.dashboard_vouchers,
        iconId = R.drawable.icon_voucher
    ),
    SETTINGS(
        titleId = R.string.menu_parameters,
        iconId = R.drawable.icon_settings
    ),
    RATE(
        titleId = R.string.contact_rate_app,
        iconId = R.drawable.icon_star
    ),
    LEGAL_INFO(
        titleId = R.string.menu_legal_notice,
        iconId = R.drawable.icon_information
    ),
    ACCESSIBILITY_STATEMENT(
        titleId = R.string.profile_accessibility_statement_title,
        iconId = R.drawable.icon_accessibility
    ),
    LOGOUT(
        titleId = R.string.menu_logout,
        iconId = R.drawable.icon_cross_round
    ),
    CONTACT_US(
        titleId = R.string.menu_contact,
        iconId = R.drawable.icon_contact
    );

    /**
     * Looks up this entry's index in entries, which follows declaration order, so PROFILE gives 0
     * and CONTACT_US, the last of fourteen, gives 13; the lookup scans the list on each call.
     */
    val position: Int
        get() = entries.indexOf(this)
}
