package com.garneren.mobile.android.checkin_ui.viewmodel

class PersonalEmailLoader(
    private val viewModel: CheckinConfirmationViewModel
) {
    // Any failure while loading leaves the email unknown.
    suspend fun load(): String? =
        try {
            // setEmail runs only when an email was found, so a null result leaves the stored email
            // untouched.
            viewModel.getCustomerComponent().getCurrentPersonalInformation(false)?.email?.also { email ->
                viewModel.setEmail(email)
            }
        } catch (e: Exception) {
            null
        }
}
