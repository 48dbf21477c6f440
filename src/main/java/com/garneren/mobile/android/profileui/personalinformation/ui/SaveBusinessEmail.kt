package com.garneren.mobile.android.profileui.personalinformation.ui

import com.garneren.mobile.android.profileui.personalinformation.model.PersonalInformationData
import kotlin.jvm.internal.Ref

/**
 * Saves the business email through the [PersonalInformationViewModel].
 * @param previousPersonalInformation the old [PersonalInformationData.PersonalInformation]
 * @param newPersonalInformation the new [PersonalInformationData.PersonalInformation]
 * @param exception the [Exception] if any
 * @param dataUpdated boolean to be updated if the data was updated
 */
internal suspend fun saveBusinessEmail(
    model: PersonalInformationViewModel,
    previousPersonalInformation: PersonalInformationData.PersonalInformation,
    newPersonalInformation: PersonalInformationData.PersonalInformation,
    exception: Ref.ObjectRef<Exception?>,
    dataUpdated: Ref.BooleanRef
) {
    // All three links come from the previous data, not the new; errors thrown here are not caught
    // and reach the caller.
    val (businessException, businessDataUpdated) = model.saveEmailInternal(
        previousPersonalInformation.businessEmailAccount,
        newPersonalInformation.businessEmailAccount,
        previousPersonalInformation.addBusinessEmailAccountLink,
        previousPersonalInformation.deleteBusinessEmailAccountLink,
        previousPersonalInformation.updateBusinessEmailAccountLink,
    )
    // Replaces any previously stored exception, also with null.
    exception.element = businessException
    // Never reset to false, so several saves combine.
    if (businessDataUpdated) {
        dataUpdated.element = true
    }
}
