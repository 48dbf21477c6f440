package com.synofen.android.trinity.bookingflow_ui.flightlist.ui.composable
