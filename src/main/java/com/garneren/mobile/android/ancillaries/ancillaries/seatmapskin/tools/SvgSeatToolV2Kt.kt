package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools
