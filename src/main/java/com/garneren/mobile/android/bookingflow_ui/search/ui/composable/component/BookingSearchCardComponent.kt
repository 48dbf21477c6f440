package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.component
