/*
 * Declares an empty marker interface with no members for main-page navigation.
 */
package com.garneren.mobile.android.common.navigation

interface MainPageNavigation
