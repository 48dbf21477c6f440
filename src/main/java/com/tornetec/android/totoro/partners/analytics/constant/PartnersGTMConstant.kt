/*
 * Declares an empty singleton object that holds no constants or members.
 */
package com.tornetec.android.totoro.partners.analytics.constant

object PartnersGTMConstant
