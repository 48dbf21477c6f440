package com.tornetec.android.totoro.gdpr.analytics.constants

/**
 * GDPR constants for GTM tracking
 */
object GDPRGTMConstant {

}
