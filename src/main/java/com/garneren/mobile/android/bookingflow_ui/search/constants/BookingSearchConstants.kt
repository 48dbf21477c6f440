/*
 * Defines two shared icon sizes in dp, 28 and 22.
 */
package com.garneren.mobile.android.bookingflow_ui.search.constants

import androidx.compose.ui.unit.dp

val largeIconSize = 28.dp

val smallIconSize = 22.dp
