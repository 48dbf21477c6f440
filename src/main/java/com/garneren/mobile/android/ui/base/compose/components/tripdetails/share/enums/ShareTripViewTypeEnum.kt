package com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.enums

/**
 * Enum class representing different types of share trip views.
 *
 * This enum is used to specify the type of view in which a trip can be shared.
 */
enum class ShareTripViewTypeEnum {
    /**
     * Default view type of ShareTripData when no type is given.
     */
    TICKET_VIEW,
    CAMERA_FRAME_VIEW,
    BOTTOM_BACKGROUND_COLOR_VIEW,
    ROTATE_VIEW
}
