/*
 * Declares the ContactUsGTMConstant singleton object, which defines no members.
 */
package com.tornetec.android.totoro.contacts.analytics.constant

object ContactUsGTMConstant
