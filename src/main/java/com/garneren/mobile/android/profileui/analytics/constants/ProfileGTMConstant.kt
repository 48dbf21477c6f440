/*
 * Groups profile analytics names into one singleton object per area, such as settings, account
 * deletion, travel documents, emergency contacts and vouchers.
 */
package com.garneren.mobile.android.profileui.analytics.constants

object ProfileGTMConstant {
    object EventValues {
    }

    object ProfileOptions {
    }

    object Settings {
    }

    object DeleteAccount {
    }

    object AccessibilityServices {
    }

    object TravelDoc {
    }

    object EmergencyContact {
    }

    object Vouchers {
    }

    object Common {
    }

    /**
     * This is an ordinary nested object that happens to be named Companion, not a companion
     * object.
     */
    object Companion {
    }
}
