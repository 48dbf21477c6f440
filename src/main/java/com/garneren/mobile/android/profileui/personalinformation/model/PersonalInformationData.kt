package com.garneren.mobile.android.profileui.personalinformation.model

import androidx.compose.runtime.Stable

/**
 * Represents different types of personal information data that can be displayed in the UI.
 *
 * This sealed class defines the structure for different categories of personal data,
 * including addresses, identity information, and phone numbers.
 */
sealed class PersonalInformationData {

    /**
     * Core identity information
     *
     * @property civility contains string specifying the civility
     * @property firstName holds user's first name string
     * @property lastName holds user's last name string
     * @property dateOfBirth contains user's date of birth string
     * @property personalEmailAccount holds user's personal email string
     * @property businessEmailAccount holds user's business email string
     * @property addPrivateEmailAccountLink where to handle/add additional private email
     * @property updatePrivateEmailAccountLink where to handle/edit private email
     * @property deletePrivateEmailAccountLink where to handle/delete private email
     * @property addBusinessEmailAccountLink where to manage/add additional business account
     * @property updateBusinessEmailAccountLink where to manage/edit business email
     * @property deleteBusinessEmailAccountLink where to manage/delete business account
     */
    data class PersonalInformation(
        val civility: String? = null,
        val firstName: String? = null,
        val lastName: String? = null,
        val dateOfBirth: String? = null,
        val personalEmailAccount: String? = null,
        val businessEmailAccount: String? = null,
        val addPrivateEmailAccountLink: String? = null,
        val updatePrivateEmailAccountLink: String? = null,
        val deletePrivateEmailAccountLink: String? = null,
        val addBusinessEmailAccountLink: String? = null,
        val updateBusinessEmailAccountLink: String? = null,
        val deleteBusinessEmailAccountLink: String? = null,
    ) : PersonalInformationData()

    /**
     * Represents address information data
     *
     * @property homeAddress user's home address
     * @property businessAddress user's business address
     */
    @Stable
    data class Addresses(
        val homeAddress: Address? = null,
        val businessAddress: Address? = null,
    ) : PersonalInformationData() {
        /**
         * contains different address lines required for complete picture of the address
         *
         * @property completeAddress all address lines
         * @property corporateName name of the company for business address
         * @property address address line 1
         * @property additionalInformation address line 2
         * @property postalCode zip code for address
         * @property city name of the city
         * @property countryName this are full country names like Poland, Netherlands
         * @property countryCode country code
         * @property stateName full name of the state
         * @property stateCode code of the state
         * @property updateAddressLink where to update address
         * @property deleteAddressLink where to delete address
         */
        data class Address(
            val completeAddress: List<String> = emptyList(),
            val corporateName: String? = null,
            val address: String? = null,
            val additionalInformation: String? = null,
            val postalCode: String? = null,
            val city: String? = null,
            val countryName: String? = null,
            val countryCode: String? = null,
            val stateName: String? = null,
            val stateCode: String? = null,
            val updateAddressLink: String? = null,
            val deleteAddressLink: String? = null,
        )
    }

    /**
     * Contains list of phone number data and functionality of finding specific number
     * from contact details
     *
     * @property phoneNumbers user phone number data
     */
    @Stable
    data class PhoneNumbers(
        val phoneNumbers: List<PhoneNumber> = emptyList(),
    ) : PersonalInformationData() {
        /**
         * phone number data
         *
         * @property usage usage of the number
         * @property type kind of the number
         * @property internationalNumber number that should be dialled
         * @property number portion of the number
         * @property phonePrefix phone prefix
         * @property countryName this are full country names like Poland, Netherlands
         * @property countryCode country code
         * @property deletePhoneNumberLink where to manage/delete number
         * @property updatePhoneNumberLink where to manage/update number
         */
        data class PhoneNumber(
            val usage: String,
            val type: String,
            val internationalNumber: String = "",
            val number: String = "",
            val phonePrefix: String? = null,
            val countryName: String = "",
            val countryCode: String = "",
            val deletePhoneNumberLink: String? = null,
            val updatePhoneNumberLink: String? = null,
        )

        /**
         * Finds the first phone number matching the given usage and type
         *
         * @param usage usage of the number
         * @param type the kind of the number
         * @return matching number object, or null if none matches
         */
        fun findPhoneNumber(usage: String, type: String): PhoneNumber? = phoneNumbers.find { it.usage == usage && it.type == type }
    }
}
