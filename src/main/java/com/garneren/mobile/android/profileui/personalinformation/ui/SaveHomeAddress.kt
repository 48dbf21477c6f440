package com.garneren.mobile.android.profileui.personalinformation.ui

import com.garneren.mobile.android.profileui.personalinformation.model.PersonalInformationData
import kotlin.jvm.internal.Ref

/**
 * Saves the home address through the [PersonalInformationViewModel].
 * @param addresses the [PersonalInformationData.Addresses] to save
 * @param exception the [Exception] if any
 * @param model the [PersonalInformationViewModel] instance
 * @param previousAddress the previous [PersonalInformationData.Addresses]
 * @param dataUpdated boolean to be updated if the data was updated
 */
internal suspend fun saveHomeAddress(
    addresses: PersonalInformationData.Addresses,
    exception: Ref.ObjectRef<Exception?>,
    model: PersonalInformationViewModel,
    previousAddress: PersonalInformationData.Addresses,
    dataUpdated: Ref.BooleanRef
) {
    // Thrown errors are stored in exception, not rethrown.
    try {
        // No home address, or a null result from saveAddressInternal, leaves both refs unchanged.
        addresses.homeAddress?.let {
            val (privateException, businessDataUpdated) = model.saveAddressInternal(
                previousAddress.homeAddress,
                addresses.homeAddress,
                model.addressAddLinks?.homeAddressAddLink,
            ) ?: return@let
            // Replaces any previously stored exception, also with null.
            exception.element = privateException
            // Never reset to false, so several saves combine as an OR.
            if (businessDataUpdated) {
                dataUpdated.element = true
            }
        }
    } catch (tr: Exception) {
        exception.element = tr
    }
}
