package com.garneren.mobile.android.travelapi.order.util

/**
 * Enumeration type of adyen action, identified by its code
 */

enum class AdyenActionTypeEnum(val code: String) {
    QRCODE("qrCode"),
    /**
     * WECHAT is matched by the code "sdk", not by its name.
     */
    WECHAT("sdk"),
    REDIRECT("redirect"),
    THREE_DS_CARD("threeDS2")
}
