package com.belritra.datacapture.core.ui.notification

enum class NotificationStyle {
    /** <p> Indicates a successful operation. </p> */
    SUCCESS,

    /** <p> Indicates an informational message. </p> */
    INFO,

    /** <p> Indicates a warning. </p> */
    WARNING,

    /** <p> Indicates an error. </p> */
    ERROR,

    ;
}
