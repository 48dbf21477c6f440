package com.garneren.mobile.android.profileui.emergencycontact.model

/**
 * EmergencyContact local data model
 *
 * @property id ID associated to the emergency contact
 * @property firstName first name (empty if not defined)
 * @property lastName last name (empty if not defined)
 * @property email email (empty if not defined)
 * @property phoneNumber phone number (empty if not defined)
 * @property deleteLink hateoas route to delete the emergency contact
 * @property updateLink hateoas route to update the emergency contact
 */
data class EmergencyContactData(
    // Profile personal info
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phoneNumber: String,
    val deleteLink: String? = null,
    val updateLink: String? = null
)
