package com.garneren.mobile.android.bookingflow_ui.paxdetails.constant
