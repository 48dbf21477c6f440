/*
 * Groups voucher analytics names into tag, TI and common singleton objects.
 */
package com.garneren.mobile.android.profileui.analytics.constants

object ProfileVouchersEventConstant {
    object TagNameValues {
    }

    object TIValues {
    }

    object Common {
    }
}
