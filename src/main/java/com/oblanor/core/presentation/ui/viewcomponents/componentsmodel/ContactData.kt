package com.oblanor.core.presentation.ui.viewcomponents.componentsmodel

/**
 * The fields of a contact question as typed: the title, the first and last name or the full name
 * of a combined name field, the email, the phone number (message) and the alternate phone number
 * (subjectName).
 */
data class ContactData(
    val subjectName: String? = null,
    val email: String? = null,
    val fullName: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val message: String? = null,
    val title: String? = null,
    val hasValidationError: Boolean = false,
    val isSingleNameField: Boolean = false,
)
