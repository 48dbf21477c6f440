/*
 * Declares a navigation target identified by a single route string.
 */
package com.tornetec.android.totoro.homepage.composable

interface NavigationDestination {
    val route: String
}
