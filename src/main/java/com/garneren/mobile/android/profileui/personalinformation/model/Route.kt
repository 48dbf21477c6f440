/*
 * Names the screens of the flow, each paired with its string value.
 */
package com.garneren.mobile.android.profileui.personalinformation.model

internal enum class Route(val value: String) {
    PersonalInformation("PERSONAL_INFORMATION"),
    EmailEdition("EMAIL_EDITION"),
    PhoneEdition("PHONE_EDITION"),
    AddressEdition("ADDRESS_EDITION")
}
