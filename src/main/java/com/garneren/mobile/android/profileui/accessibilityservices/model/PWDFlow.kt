package com.garneren.mobile.android.profileui.accessibilityservices.model

/**
 * Next step of the accessibility flow: either a screen to show or its end.
 * @see Screen
 * @see End
 */
sealed class PWDFlow {
    data class Screen(val components: List<PWDFlowScreenComponent>, val additionalHandicapCode: String?) : PWDFlow()
    /**
     * End holds no state, so one shared object instance suffices.
     */
    object End : PWDFlow()
}
