package com.garneren.mobile.android.travelapi.ancillaryoffer.util.constants
