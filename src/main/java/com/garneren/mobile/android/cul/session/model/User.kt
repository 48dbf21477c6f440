/*
 * Holds a user's profile and membership codes, the type exposed by the session repository's user
 * and userState. The gin and eGin values are fixed at construction, while the other fields stay
 * mutable.
 */
package com.garneren.mobile.android.cul.session.model

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toTitleCase

/** User is a class used to store the user fields.
 */
data class User(
    val gin: String? = null,
    val eGin: String? = null,

    var identifier: String? = null,
    var memberships: List<String> = emptyList(),

    var civilityCode: String? = null,
    var civilityLabel: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var tierLevelCode: String? = null,
    var isHippocampe: Boolean = false,
    var birthDate: Long? = null,
    var homeCountry: String? = null,
    var homeCountryCode: String? = null,
) {
    /**
     * Null or empty name parts are dropped, so a user with only lastName gets just that name, with
     * no leading space.
     */
    val fullName: String
        get() = listOfNotNull(firstName.takeIf(String?::isNotNullOrEmpty), lastName.takeIf(String?::isNotNullOrEmpty))
            .joinToString(" ")
            .toTitleCase()

    /**
     * Null and empty gin both count as empty.
     */
    fun isGinEmpty(): Boolean = gin.isNullOrEmpty()

    /**
     * Matches the exact code "FB" against each entry, case-sensitively.
     */
    fun hasFbMembership(): Boolean = memberships.any { it == "FB" }

    fun hasMyaMembership(): Boolean = memberships.any { it == "MYA" }
}
