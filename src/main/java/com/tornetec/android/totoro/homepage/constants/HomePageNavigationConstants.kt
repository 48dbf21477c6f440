/*
 * Declares HomePageNavigationConstants as a singleton object with an empty body.
 */
package com.tornetec.android.totoro.homepage.constants

object HomePageNavigationConstants
