package com.garneren.mobile.android.bookingflow_ui.common.extension
