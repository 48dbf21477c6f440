/*
 * Navigation destinations, each paired with the string used as its route.
 */
package com.garneren.mobile.android.profileui.common.model

enum class Route(val value: String) {
    ProfileList("PROFILE_LIST"),
    ProfileEdition("PROFILE_EDITION")
}
