package com.garneren.mobile.android.profileui.analytics.constants

/**
 * Profile screen types
 */
enum class ProfileScreenType {
    /**
     * Screen listing the profile information
     */
    ListScreen,

    /**
     * Screen where the profile information is edited
     */
    EditionScreen,
}
