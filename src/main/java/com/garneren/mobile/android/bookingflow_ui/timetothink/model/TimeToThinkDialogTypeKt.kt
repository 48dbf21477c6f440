package com.garneren.mobile.android.bookingflow_ui.timetothink.model
