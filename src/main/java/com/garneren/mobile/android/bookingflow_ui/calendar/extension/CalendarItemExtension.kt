package com.garneren.mobile.android.bookingflow_ui.calendar.extension
