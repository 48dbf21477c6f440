/*
 * Callbacks a GDPR consent screen reports to its host: a cookie more-info request, dismissal and
 * confirmation.
 */
package com.tornetec.android.totoro.gdpr.interfaces

import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum

interface GDPRActionListener {
    fun onCookieMoreInfoClicked(type: GDPRCookieMoreInfoContentTypeEnum)
    fun onDismiss()
    fun onConfirm()
}
