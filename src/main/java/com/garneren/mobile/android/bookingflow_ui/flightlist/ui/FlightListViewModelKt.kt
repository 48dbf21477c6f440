package com.garneren.mobile.android.bookingflow_ui.flightlist.ui
