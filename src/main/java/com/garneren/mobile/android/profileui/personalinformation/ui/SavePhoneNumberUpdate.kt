/*
 * Reconciles one edited phone number with the entry stored in phoneNumbersState under the same
 * usage and type, then issues at most one add, remove or update call through CustomerComponent.
 * Results go back through the two Ref parameters rather than a return value. The when branches are
 * checked in order, and only the first match runs.
 */
package com.garneren.mobile.android.profileui.personalinformation.ui

import com.garneren.mobile.android.profileui.personalinformation.model.PersonalInformationData
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import kotlin.jvm.internal.Ref

/**
 * Adds, removes or updates the given phone number depending on how it differs from the stored one.
 * Any failure of the remote call is handed back through [exception].
 */
internal suspend fun PersonalInformationViewModel.savePhoneNumberUpdate(
    newPhoneNumber: PersonalInformationData.PhoneNumbers.PhoneNumber?,
    dataUpdated: Ref.BooleanRef,
    exception: Ref.ObjectRef<Exception?>
) {
    // A null input or an unknown country code leaves both refs untouched, and even a deletion is
    // skipped.
    if (newPhoneNumber == null) return
    val countrySelected =
        countriesFlow.value.find { country -> country.code == newPhoneNumber.countryCode }
            ?: return

    val phoneNumberObject = phoneNumbersState.value.findPhoneNumber(
        usage = newPhoneNumber.usage,
        type = newPhoneNumber.type
    )

    try {
        when {
            // This is the add case: no stored entry exists and the new number is non-empty.
            phoneNumberObject == null && newPhoneNumber.number.length > 0 -> {
                phoneAddLinks?.findAddLink(
                    newPhoneNumber.usage,
                    newPhoneNumber.type
                )?.let { addLink ->
                    CustomerComponent.addPhoneNumber(
                        addLink,
                        newPhoneNumber.number,
                        countrySelected
                    )
                }
                // The flag is set even when findAddLink returns null and no call is made. Because
                // it is set after the call, a throwing call leaves it unchanged.
                dataUpdated.element = true
            }

            // This is the remove case: the new number is empty while the stored one is not. The
            // delete link comes from the edited object, not from the stored one.
            newPhoneNumber.number.isEmpty() && phoneNumberObject?.number?.isNotEmpty() == true -> {
                newPhoneNumber.deletePhoneNumberLink?.let { deleteLink ->
                    CustomerComponent.removePhoneNumber(deleteLink)
                }
                dataUpdated.element = true
            }

            // This is the update case. For example, stored "612" with country FR and new "612"
            // with BE takes this branch. If there is no stored entry and the new number is empty,
            // no branch matches.
            phoneNumberObject != null && (newPhoneNumber.number != phoneNumberObject.number || countrySelected.code != phoneNumberObject.countryCode) -> {
                newPhoneNumber.updatePhoneNumberLink?.let { updateLink ->
                    CustomerComponent.updatePhoneNumber(
                        updateLink,
                        newPhoneNumber.number,
                        countrySelected
                    )
                }
                dataUpdated.element = true
            }
        }
    } catch (e: Exception) {
        // Any Exception from the calls is caught here and stored for the caller, including a
        // coroutine cancellation.
        exception.element = e
    }
}
