package com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet
