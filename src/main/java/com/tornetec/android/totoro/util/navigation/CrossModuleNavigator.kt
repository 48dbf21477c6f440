/*
 * Implements MainPageNavigation with an empty body, so every member comes from the interface's own
 * implementations.
 */
package com.tornetec.android.totoro.util.navigation

import com.garneren.mobile.android.common.navigation.MainPageNavigation

class CrossModuleNavigator : MainPageNavigation
