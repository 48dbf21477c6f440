/*
 * Fetches the current personal email from the customer component and, when one is present, also
 * caches it on the view model.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

class PersonalEmailLoader(
    private val viewModel: CheckinConfirmationViewModel
) {
    // Any failure while loading leaves the email unknown.
    suspend fun load(): String? =
        try {
            // A null result or a missing email returns null and leaves viewModel.email unchanged.
            viewModel.customerComponent.getCurrentPersonalInformation(false)?.personalEmailAccount?.also { email ->
                viewModel.email = email
            }
        } catch (e: Exception) {
            null
        }
}
