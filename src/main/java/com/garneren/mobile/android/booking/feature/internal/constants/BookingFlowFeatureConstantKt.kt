package com.garneren.mobile.android.booking.feature.internal.constants
