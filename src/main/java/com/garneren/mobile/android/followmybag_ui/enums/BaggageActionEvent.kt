package com.garneren.mobile.android.followmybag_ui.enums

/**
 * Enum representing different actions related to baggage events.
 */
enum class BaggageActionEvent {
    /**
     * Declaration order fixes each ordinal, so reordering changes every ordinal.
     */
    DECLARE,

    TRACK,

    DAMAGE,

    MISSING,

    CONTACT_US
}
