package com.garneren.mobile.android.checkin_api.newcheckin.external.model

/**
 * Enum class listing the RJF types.
 *
 * @param code [String] code of an enum value.
 */
enum class RjfType(val code: String) {
    /**
     * Enum value for the type of a RJF being a link.
     */
    LINK("LINK"),

    /**
     * Enum value for any other type.
     */
    OTHER("other")
}
