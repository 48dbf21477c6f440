/*
 * Namespace grouping homepage GTM constants into common, timeline and inspire sections.
 */
package com.tornetec.android.totoro.homepage.analytics.constant

object HomepageGTMConstant {

    object Common

    object Timeline

    object Inspire
}
