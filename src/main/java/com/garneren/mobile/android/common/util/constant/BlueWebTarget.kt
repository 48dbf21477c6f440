/*
 * Pairs each web target constant with its string key in value; every key starts with profile_.
 */
package com.garneren.mobile.android.common.util.constant

enum class BlueWebTarget(val value: String) {

    CONTRACTS("profile_contracts"),

    PAYMENT_METHODS("profile_payment_methods"),

    FLYINGBLUE_FAMILY("profile_flyingblue_family"),

    FLYINGBLUE_CHOICE_BENEFITS("profile_benefits")
}
